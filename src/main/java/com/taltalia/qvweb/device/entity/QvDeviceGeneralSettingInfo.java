/*
 * Holds a device's name and language, fixed at construction since there are no setters. Both
 * strings are returned as given, with no check for null or empty.
 */
package com.taltalia.qvweb.device.entity;

/**
 * General settings of a device: its name and language.
 */
public class QvDeviceGeneralSettingInfo {
    private String deviceName;
    private String language;

    public QvDeviceGeneralSettingInfo(String deviceName, String language) {
        this.deviceName = deviceName;
        this.language = language;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getLanguage() {
        return language;
    }
}
