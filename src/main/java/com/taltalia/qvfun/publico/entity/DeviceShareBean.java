/*
 * Carries one device-share entry: a uid, a permission string, weekday and period strings, and a
 * snapshot thumbnail name. It can be passed between Android components as a Parcelable.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceShareBean implements Parcelable {
    private String uid;
    private String permission;
    private String weekday;
    private String periods;
    private String snapThumbnailName;

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getSnapThumbnailName() {
        return snapThumbnailName;
    }

    public void setSnapThumbnailName(String snapThumbnailName) {
        this.snapThumbnailName = snapThumbnailName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads values back strictly in sequence, so this order must match the Parcel
        // constructor exactly. A new field needs the same position in both.
        dest.writeString(this.uid);
        dest.writeString(this.permission);
        dest.writeString(this.weekday);
        dest.writeString(this.periods);
        dest.writeString(this.snapThumbnailName);
    }

    public DeviceShareBean() {
    }

    protected DeviceShareBean(Parcel in) {
        // Reads in the same order writeToParcel wrote: uid, permission, weekday, periods,
        // snapThumbnailName.
        this.uid = in.readString();
        this.permission = in.readString();
        this.weekday = in.readString();
        this.periods = in.readString();
        this.snapThumbnailName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<DeviceShareBean> CREATOR = new Creator<DeviceShareBean>() {
        @Override
        public DeviceShareBean createFromParcel(Parcel source) {
            return new DeviceShareBean(source);
        }

        @Override
        public DeviceShareBean[] newArray(int size) {
            return new DeviceShareBean[size];
        }
    };
}
