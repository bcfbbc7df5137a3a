/*
 * Pairs the newest firmware version with its release time, both strings fixed by the constructor.
 */
package com.taltalia.qvweb.device.entity;

/**
 * The latest firmware offered to a device and its release time.
 */
public class QvDeviceLatestVersionInfo {
    private String version;
    private String time;

    public QvDeviceLatestVersionInfo(String version, String time) {
        this.version = version;
        this.time = time;
    }
}
