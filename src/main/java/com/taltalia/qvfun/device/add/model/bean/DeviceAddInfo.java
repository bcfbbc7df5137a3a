/*
 * Holds the settings gathered while adding a device and carries them between Android components as
 * a Parcelable. Callers fill it through the constructors and setters. writeToParcel flattens every
 * field in one fixed order, and both the Parcel constructor and readFromParcel read the fields
 * back in that same order, so all three must change together. getLottieQueryRes maps the category
 * of the held DeviceConfigInfo to a raw animation resource id.
 */
package com.taltalia.qvfun.device.add.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;

public class DeviceAddInfo implements Parcelable {
    public static final String TYPE_ADD = "type_add";
    public static final String NAME = "device_add_info";
    public static final int TYPE_ADD_AP = 1;
    public static final int TYPE_ADD_VOICE = 2;

    /**
     * Android rebuilds instances through this field when reading a Parcel. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<DeviceAddInfo> CREATOR = new Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel in) {
            return new DeviceAddInfo(in);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };

    private String uid;
    private String authCode;
    private String name;
    private String username;
    private int userCameraNum;
    private int userCctvNum;
    /**
     * Starts at 1 for instances built by the Java constructors. A Parcel read overwrites it with
     * whatever value was written.
     */
    private int retryCount = 1;
    private boolean isConfigDevice;
    private String apName;
    private String apPassword;
    private String type;
    /**
     * Defaults to a placeholder with category -1, so getLottieQueryRes has an object to read
     * before any setter runs. Category -1 falls to the default branch there.
     */
    private DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo(-1, -1, "", "", "", 0);
    private String targetName;
    private String targetPassword;

    public DeviceAddInfo(){

    }

    /**
     * authString is stored as authCode, and every other field keeps its default.
     */
    public DeviceAddInfo(String uid,String authString,String name){
        this.uid = uid;
        this.authCode = authString;
        this.name = name;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reading them in any other
     * order would shift values into the wrong fields.
     */
    protected DeviceAddInfo(Parcel in) {
        apName = in.readString();
        apPassword = in.readString();
        uid = in.readString();
        authCode = in.readString();
        type = in.readString();
        targetName = in.readString();
        targetPassword = in.readString();
        name = in.readString();
        username = in.readString();
        userCameraNum = in.readInt();
        userCctvNum = in.readInt();
        retryCount = in.readInt();
        // The boolean travels as one byte, and any nonzero byte counts as true.
        isConfigDevice = in.readByte() != 0;
        // The class loader of DeviceConfigInfo is passed so the nested Parcelable's class can be
        // resolved. If a null was written on the other side, it comes back as null here.
        deviceConfigInfo = in.readParcelable(DeviceConfigInfo.class.getClassLoader());
    }

    public String getApName() {
        return apName;
    }

    public String getApPassword() {
        return apPassword;
    }

    public String getAuthCode() {
        return authCode;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    /**
     * Picks a raw resource id from the category of the held DeviceConfigInfo. For example,
     * category 7 falls in the 6 to 10 group and returns the ipc resource. The -1 of the default
     * placeholder, or any unlisted value, returns the iot resource. A null deviceConfigInfo, which
     * only a Parcel read can leave, would throw NullPointerException here.
     */
    public int getLottieQueryRes(){
        switch (getDeviceConfigInfo().getCategory()){
            case 5:
            case 11:
                return R.raw.lottie_device_query_xvr;

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return R.raw.lottie_device_query_ipc;

            case 12:
                return R.raw.lottie_device_query_box;

            case -100:
            case 2:
                return R.raw.lottie_device_query_ids;

            case 13:
                return R.raw.lottie_device_query_ods;

            default:
                return R.raw.lottie_device_query_iot;
        }
    }

    public String getName() {
        return name;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetPassword() {
        return targetPassword;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUserCameraNum() {
        return userCameraNum;
    }

    public int getUserCctvNum() {
        return userCctvNum;
    }

    public String getUsername() {
        return username;
    }

    public boolean isConfigDevice() {
        return isConfigDevice;
    }

    /**
     * Uses the same field order as the Parcel constructor, but refills an existing instance; keep
     * it in step with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        apName = in.readString();
        apPassword = in.readString();
        uid = in.readString();
        authCode = in.readString();
        type = in.readString();
        targetName = in.readString();
        targetPassword = in.readString();
        name = in.readString();
        username = in.readString();
        userCameraNum = in.readInt();
        userCctvNum = in.readInt();
        retryCount = in.readInt();
        isConfigDevice = in.readByte() != 0;
        deviceConfigInfo = in.readParcelable(DeviceConfigInfo.class.getClassLoader());
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setConfigDevice(boolean configDevice) {
        isConfigDevice = configDevice;
    }

    public void setDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        // A null argument is ignored, so the previous value, at first the placeholder, stays in
        // place.
        if(deviceConfigInfo == null) return;
        this.deviceConfigInfo = deviceConfigInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetPassword(String targetPassword) {
        this.targetPassword = targetPassword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserCameraNum(int userCameraNum) {
        this.userCameraNum = userCameraNum;
    }

    public void setUserCctvNum(int userCctvNum) {
        this.userCctvNum = userCctvNum;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "DeviceAddInfo{" +
                "apName='" + apName + '\'' +
                ", apPassword='" + apPassword + '\'' +
                ", uid='" + uid + '\'' +
                ", authCode='" + authCode + '\'' +
                ", type='" + type + '\'' +
                ", targetName='" + targetName + '\'' +
                ", targetPassword='" + targetPassword + '\'' +
                ", name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", userCameraNum=" + userCameraNum +
                ", userCctvNum=" + userCctvNum +
                ", retryCount=" + retryCount +
                ", isConfigDevice=" + isConfigDevice +
                ", deviceConfigInfo=" + deviceConfigInfo +
                '}';
    }

    @Override
    public int describeContents() {
        // None of the fields carries special objects such as file descriptors, so no content flags
        // are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the Parcel layout that both readers depend on.
        dest.writeString(apName);
        dest.writeString(apPassword);
        dest.writeString(uid);
        dest.writeString(authCode);
        dest.writeString(type);
        dest.writeString(targetName);
        dest.writeString(targetPassword);
        dest.writeString(name);
        dest.writeString(username);
        dest.writeInt(userCameraNum);
        dest.writeInt(userCctvNum);
        dest.writeInt(retryCount);
        dest.writeByte((byte) (isConfigDevice ? 1 : 0));
        // flags are passed on so the nested object is written under the same context.
        dest.writeParcelable(deviceConfigInfo, flags);
    }
}
