/*
 * Holds how one device kind is added and carries it between Android components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, so both
 * must change together. configSupport is a bit set filled only through setSupport. The
 * six-argument constructor leaves it at 0, meaning no way is supported until bits are set.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a device kind is added: its model (1 VDP, 2 IOT, 3 VSU), category, type and alias, its
 * picture, the default Wi-Fi config way (2 sound wave "A", 1 AP hot spot "B", 0 other, -1 none)
 * and the ways it supports, one bit per way.
 */
public class DeviceConfigInfo implements Parcelable {
    private int model;
    private int category;
    private String type;
    private String alias;
    private String url;
    private int configDefault;
    private int configSupport;

    public DeviceConfigInfo() {
    }

    public DeviceConfigInfo(int model, int category, String type, String alias, String url, int configDefault) {
        this.model = model;
        this.category = category;
        this.type = type;
        this.alias = alias;
        this.url = url;
        this.configDefault = configDefault;
    }

    protected DeviceConfigInfo(Parcel in) {
        model = in.readInt();
        category = in.readInt();
        type = in.readString();
        alias = in.readString();
        url = in.readString();
        configDefault = in.readInt();
        configSupport = in.readInt();
    }

    public static final Creator<DeviceConfigInfo> CREATOR = new Creator<DeviceConfigInfo>() {
        @Override
        public DeviceConfigInfo createFromParcel(Parcel in) {
            return new DeviceConfigInfo(in);
        }

        @Override
        public DeviceConfigInfo[] newArray(int size) {
            return new DeviceConfigInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(model);
        dest.writeInt(category);
        dest.writeString(type);
        dest.writeString(alias);
        dest.writeString(url);
        dest.writeInt(configDefault);
        dest.writeInt(configSupport);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getConfigDefault() {
        return configDefault;
    }

    public void setConfigDefault(int configDefault) {
        this.configDefault = configDefault;
    }

    /**
     * Sets or clears bit number way. For example, setSupport(2, true) on 0 gives 4, and
     * setSupport(1, false) on 6 gives 4. Java uses only the low five bits of a shift count, so way
     * 32 lands on bit 0 and way -1 on bit 31.
     */
    public void setSupport(int way, boolean support) {
        if (support) {
            configSupport |= 1 << way;
        } else {
            configSupport &= ~(1 << way);
        }
    }

    /**
     * Prints configSupport as the raw integer, for example 6 when ways 1 and 2 are set.
     */
    @Override
    public String toString() {
        return "DeviceConfigInfo{model=" + model + ", category=" + category + ", type=" + type + ", alias=" + alias
                + ", url=" + url + ", configDefault=" + configDefault + ", configSupport=" + configSupport + "}";
    }
}
