/*
 * Holds a device's MAC, firmware version, release date and model as strings, all set once through
 * the constructor, with no getters or setters offered.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Identity of a device: MAC, firmware version and release date, model.
 */
public class QvDeviceInfo {
    private String mac;
    private String version;
    private String releaseDate;
    private String model;

    public QvDeviceInfo(String mac, String version, String releaseDate, String model) {
        this.mac = mac;
        this.version = version;
        this.releaseDate = releaseDate;
        this.model = model;
    }
}
