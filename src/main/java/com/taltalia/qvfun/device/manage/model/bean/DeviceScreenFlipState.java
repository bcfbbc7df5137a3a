/*
 * Wraps one integer screen-flip state so Android can move it through a Parcel. writeToParcel
 * writes the single int and the Parcel constructor reads it back, so if fields are added, both
 * must keep the same order.
 */
package com.taltalia.qvfun.device.manage.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceScreenFlipState implements Parcelable {
    private int state;

    public DeviceScreenFlipState() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
    }

    public DeviceScreenFlipState(int state) {
        this.state = state;
    }

    protected DeviceScreenFlipState(Parcel in) {
        this.state = in.readInt();
    }

    /**
     * Android rebuilds the object through this public static CREATOR field, which delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceScreenFlipState> CREATOR = new Parcelable.Creator<DeviceScreenFlipState>() {
        @Override
        public DeviceScreenFlipState createFromParcel(Parcel source) {
            return new DeviceScreenFlipState(source);
        }

        @Override
        public DeviceScreenFlipState[] newArray(int size) {
            return new DeviceScreenFlipState[size];
        }
    };
}
