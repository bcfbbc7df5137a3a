/*
 * Mutable bean for one no-login share group. It holds the device uid and group id, the code and
 * url handed out, the owner and expiry, the powers, and a count with a limit. Every value goes
 * through setters and getters with no checks.
 */
package com.taltalia.publico.entity;

/**
 * A no-login share group of a device.
 */
public class QvDeviceShareInfo {
    private String uid;
    private String id;
    private String shareCode;
    private String url;
    private String ownerId;
    /**
     * Kept as text. Nothing here parses it or compares it with the current time.
     */
    private String expireTime;
    private String powers;
    private String name;
    /**
     * count and limits are stored side by side, and nothing here stops count from going past
     * limits.
     */
    private int count;
    private int limits;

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

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimits() {
        return limits;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }
}
