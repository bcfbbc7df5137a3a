/*
 * Carries a notification's title, body and picture Uri between Android components as a Parcelable.
 * writeToParcel, the Parcel constructor and readFromParcel all use the order title, body, then the
 * Uri, and a change to one must be mirrored in the others.
 */
package com.taltalia.publico.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class QvNotificationInfo implements Parcelable {

    public static final String NAME = "qv_notification";

    private String title;
    private String body;
    private Uri pictureUrl;

    public QvNotificationInfo() {
    }

    public String getBody() {
        return body;
    }

    public Uri getPictureUrl() {
        return pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Refills an existing object from a parcel in the order writeToParcel writes, overwriting all
     * three fields.
     */
    public void readFromParcel(Parcel source) {
        this.title = source.readString();
        this.body = source.readString();
        this.pictureUrl= source.readParcelable(Uri.class.getClassLoader());
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPictureUrl(Uri pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "QvNotificationInfo{" +
                "title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", pictureUrl=" + pictureUrl +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.body);
        // flags are passed through to the Uri's own parcelling.
        dest.writeParcelable(this.pictureUrl, flags);
    }


    protected QvNotificationInfo(Parcel in) {
        this.title = in.readString();
        this.body = in.readString();
        this.pictureUrl = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild objects through the Parcel constructor;
     * newArray only allocates.
     */
    public static final Parcelable.Creator<QvNotificationInfo> CREATOR = new Parcelable.Creator<QvNotificationInfo>() {
        @Override
        public QvNotificationInfo createFromParcel(Parcel source) {
            return new QvNotificationInfo(source);
        }

        @Override
        public QvNotificationInfo[] newArray(int size) {
            return new QvNotificationInfo[size];
        }
    };
}
