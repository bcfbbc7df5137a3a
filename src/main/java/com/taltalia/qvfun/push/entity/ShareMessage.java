/*
 * Carries a share push's eight fields between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in exactly that order. The first constructor builds the message from values passed in;
 * all fields are final and set once.
 */
package com.taltalia.qvfun.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The content of a share push: who shares which device with whom, the kind of request and when.
 */
public class ShareMessage implements Parcelable {
    private final String destName;
    private final String srcAccountId;
    private final String srcName;
    private final int requestType;
    private final String devInfo;
    private final int notReadCount;
    private final String additionalInfo;
    private final String requestTime;

    public ShareMessage(String destName, String srcAccountId, String srcName, int requestType, String devInfo,
                        int notReadCount, String additionalInfo, String requestTime) {
        this.destName = destName;
        this.srcAccountId = srcAccountId;
        this.srcName = srcName;
        this.requestType = requestType;
        this.devInfo = devInfo;
        this.notReadCount = notReadCount;
        this.additionalInfo = additionalInfo;
        this.requestTime = requestTime;
    }

    /**
     * Reads must mirror writeToParcel field for field and type for type; adding, removing or
     * reordering a field in only one of them shifts every later value.
     */
    protected ShareMessage(Parcel in) {
        destName = in.readString();
        srcAccountId = in.readString();
        srcName = in.readString();
        requestType = in.readInt();
        devInfo = in.readString();
        notReadCount = in.readInt();
        additionalInfo = in.readString();
        requestTime = in.readString();
    }

    /**
     * The framework looks up this public static field by the name CREATOR to rebuild instances, so
     * it must keep that name.
     */
    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            return new ShareMessage(in);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };

    /**
     * Any of the strings may be null; writeString and readString carry null through unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destName);
        dest.writeString(srcAccountId);
        dest.writeString(srcName);
        dest.writeInt(requestType);
        dest.writeString(devInfo);
        dest.writeInt(notReadCount);
        dest.writeString(additionalInfo);
        dest.writeString(requestTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
}
