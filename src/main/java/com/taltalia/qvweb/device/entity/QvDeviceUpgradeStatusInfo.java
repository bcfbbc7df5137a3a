/*
 * Holds an upgrade report that is fixed once built: the constructor sets status, version and time,
 * and only getters follow, so a new state needs a new object.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Firmware upgrade state of a device.
 */
public class QvDeviceUpgradeStatusInfo {
    private int status;
    private String version;
    private String time;

    public QvDeviceUpgradeStatusInfo(int status, String version, String time) {
        this.status = status;
        this.version = version;
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
