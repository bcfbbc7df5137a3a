/*
 * Value object built once per device answer from the LAN search. Its fields never change except
 * count. equals compares every answer field, so a repeated answer matches an existing entry.
 * hashCode hashes a subset of those fields, so equal objects still hash alike. count is the one
 * value a caller changes over time, through setCount. Neither method reads it, so changing it
 * leaves an entry's place in a hash set as it was.
 */
package com.taltalia.publico.entity;

import java.util.Objects;

/**
 * A device found by the LAN search, as the search library fills it in. count is the number of
 * search rounds the entry still lives without being seen again.
 */
public class QvLanSearchInfo {
    private String uid;
    /**
     * Public as well as readable through getOemId, so outside code can change it without a setter.
     */
    public String oemId;
    private String type;
    private String ipInfo;
    private int cgiPort;
    private int cloudType;
    private int directMode;
    private int adminPasswordSHA256;
    private int category;
    private int wifiConfig;
    private int wifiConfigDefault;
    private int wifiConfigSupport;
    /**
     * Starts at 0 and changes only through setCount.
     */
    private int count;

    /**
     * As the search library fills it in from a device's answer.
     */
    public QvLanSearchInfo(String uid, String oemId, String type, String ipInfo, int cgiPort, int cloudType, int directMode,
            int adminPasswordSHA256, int category, int wifiConfig, int wifiConfigDefault, int wifiConfigSupport) {
        this.uid = uid;
        this.oemId = oemId;
        this.type = type;
        this.ipInfo = ipInfo;
        this.cgiPort = cgiPort;
        this.cloudType = cloudType;
        this.directMode = directMode;
        this.adminPasswordSHA256 = adminPasswordSHA256;
        this.category = category;
        this.wifiConfig = wifiConfig;
        this.wifiConfigDefault = wifiConfigDefault;
        this.wifiConfigSupport = wifiConfigSupport;
    }

    public String getUid() {
        return uid;
    }

    public String getOemId() {
        return oemId;
    }

    public String getType() {
        return type;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public int getCloudType() {
        return cloudType;
    }

    public int getDirectMode() {
        return directMode;
    }

    public int getAdminPasswordSHA256() {
        return adminPasswordSHA256;
    }

    public int getCategory() {
        return category;
    }

    public int getWifiConfig() {
        return wifiConfig;
    }

    public int getWifiConfigDefault() {
        return wifiConfigDefault;
    }

    public int getWifiConfigSupport() {
        return wifiConfigSupport;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Same device answering the same way; count is left out, it is bookkeeping of the search.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QvLanSearchInfo)) return false;
        QvLanSearchInfo that = (QvLanSearchInfo) o;
        // Ints are compared first, and strings through Objects.equals so that two null fields
        // match. For example, two answers that differ only in ipInfo are different entries.
        return cgiPort == that.cgiPort && cloudType == that.cloudType && directMode == that.directMode
                && adminPasswordSHA256 == that.adminPasswordSHA256 && category == that.category
                && wifiConfig == that.wifiConfig && wifiConfigDefault == that.wifiConfigDefault
                && wifiConfigSupport == that.wifiConfigSupport && Objects.equals(uid, that.uid)
                && Objects.equals(oemId, that.oemId) && Objects.equals(type, that.type)
                && Objects.equals(ipInfo, that.ipInfo);
    }

    @Override
    public int hashCode() {
        // Hashes only some of the fields that equals compares. Equal objects still hash alike,
        // while objects that differ only in the omitted fields collide.
        return Objects.hash(uid, oemId, type, ipInfo, cgiPort, cloudType, directMode);
    }
}
