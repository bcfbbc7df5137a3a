/*
 * Models a device share and its grants, and moves it between components as a Parcelable. Powers
 * live in two places: the allPermission flag and the comma-separated powers string. getPermission
 * treats either the flag or POWER_ALL in the string as granting everything. setPermission turns an
 * all-powers share into an explicit list before changing one code. getPowers reports POWER_ALL
 * whenever the flag is set, whatever the string holds, and toString prints through it.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taltalia.publico.entity.QvShareInviteInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A share of a device: the invitation (code, page, owner, OEM, expiry, uses left) and the powers
 * it grants, comma-separated codes as the server keeps them ("9999" grants all).
 * type is the login mode the share was made in (0 account, 1 no login).
 */
public class DeviceShareInfo implements Parcelable {
    /**
     * These are the codes as stored in the powers string; POWER_PREVIEW is used only when an
     * all-powers share is expanded.
     */
    private static final String POWER_ALL = "9999";
    private static final String POWER_PREVIEW = "1";
    private static final String POWER_PLAYBACK = "3";
    private static final String POWER_ALARM = "4";
    private static final String POWER_UNLOCK = "1001";

    private String uid;
    private String id;
    private String name;
    private String shareCode;
    private String url;
    private String ownerId;
    private String oemId;
    private String appVersion;
    private String from;
    private String powers;
    private boolean allPermission;
    private String expireTime;
    private String expireMinutes;
    private int count;
    private int limits;
    private int type;

    public DeviceShareInfo() {
    }

    /**
     * Copies only the invite's page, code, owner and expiry minutes. Every other field keeps its
     * default (null or 0), and allPermission stays false.
     */
    public DeviceShareInfo(String uid, QvShareInviteInfo inviteInfo) {
        this.uid = uid;
        this.url = inviteInfo.getInvitePage();
        this.shareCode = inviteInfo.getInviteCode();
        this.ownerId = inviteInfo.getOwnerId();
        this.expireMinutes = inviteInfo.getExpireMinutes();
    }

    /**
     * Reads in write order; any mismatch would shift every later field.
     */
    protected DeviceShareInfo(Parcel in) {
        uid = in.readString();
        id = in.readString();
        name = in.readString();
        shareCode = in.readString();
        url = in.readString();
        ownerId = in.readString();
        oemId = in.readString();
        appVersion = in.readString();
        from = in.readString();
        powers = in.readString();
        // allPermission travels as an int, 1 or 0, because writeToParcel writes it with writeInt.
        allPermission = in.readInt() != 0;
        expireTime = in.readString();
        expireMinutes = in.readString();
        count = in.readInt();
        limits = in.readInt();
        type = in.readInt();
    }

    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel in) {
            return new DeviceShareInfo(in);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(shareCode);
        dest.writeString(url);
        dest.writeString(ownerId);
        dest.writeString(oemId);
        dest.writeString(appVersion);
        dest.writeString(from);
        dest.writeString(powers);
        dest.writeInt(allPermission ? 1 : 0);
        dest.writeString(expireTime);
        dest.writeString(expireMinutes);
        dest.writeInt(count);
        dest.writeInt(limits);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Splits powers on commas into a new mutable list. Null or empty powers give an empty list
     * rather than the single empty string that split would return for "".
     */
    private List<String> getPowerList() {
        return TextUtils.isEmpty(powers) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(powers.split(",")));
    }

    /**
     * Grants when the flag is set, when the list holds POWER_ALL, or when it holds the code
     * itself. For example, powers "1,3" grants playback but not alarm.
     */
    private boolean getPermission(String power) {
        List<String> list = getPowerList();
        return allPermission || list.contains(POWER_ALL) || list.contains(power);
    }

    /**
     * Taking one power from an all-powers share first spells the share's powers out.
     */
    private void setPermission(String power, boolean permission) {
        List<String> list = getPowerList();
        // Example: with powers "9999", setPermissionAlarm(false) expands the list to 1, 3, 4,
        // 1001, then removes 4, so powers ends as "1,3,1001". The flag is cleared so getPowers no
        // longer masks the string.
        if (allPermission || list.contains(POWER_ALL)) {
            list.remove(POWER_ALL);
            for (String p : new String[]{POWER_PREVIEW, POWER_PLAYBACK, POWER_ALARM, POWER_UNLOCK}) {
                if (!list.contains(p)) list.add(p);
            }
            allPermission = false;
        }
        // Removing before adding keeps a code from appearing twice. For example, granting playback
        // on "3,1" gives "1,3".
        list.remove(power);
        if (permission) list.add(power);
        // TextUtils.join on an empty list yields an empty string, which getPowerList reads back as
        // no powers.
        powers = TextUtils.join(",", list);
    }

    public boolean getPermissionAlarm() {
        return getPermission(POWER_ALARM);
    }

    public void setPermissionAlarm(boolean permission) {
        setPermission(POWER_ALARM, permission);
    }

    public boolean getPermissionPlayback() {
        return getPermission(POWER_PLAYBACK);
    }

    public void setPermissionPlayback(boolean permission) {
        setPermission(POWER_PLAYBACK, permission);
    }

    public boolean getPermissionUnlock() {
        return getPermission(POWER_UNLOCK);
    }

    public void setPermissionUnlock(boolean permission) {
        setPermission(POWER_UNLOCK, permission);
    }

    public boolean isAllPermission() {
        return allPermission;
    }

    /**
     * Changes only the flag and keeps the powers string, so clearing the flag again exposes
     * whatever codes it held before.
     */
    public void setAllPermission(boolean allPermission) {
        this.allPermission = allPermission;
    }

    /**
     * With the flag true and powers "1,3" this returns "9999"; with the flag false it returns
     * powers as stored, possibly null.
     */
    public String getPowers() {
        return allPermission ? POWER_ALL : powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Shows powers through getPowers, so a share with the flag set prints 9999.
     */
    @Override
    public String toString() {
        return "DeviceShareInfo{uid=" + uid + ", id=" + id + ", name=" + name + ", shareCode=" + shareCode + ", url=" + url
                + ", ownerId=" + ownerId + ", oemId=" + oemId + ", appVersion=" + appVersion + ", from=" + from
                + ", powers=" + getPowers() + ", expireTime=" + expireTime + ", expireMinutes=" + expireMinutes
                + ", count=" + count + ", limits=" + limits + ", type=" + type + "}";
    }
}
