/*
 * Bundles a found Device with its add state and the DeviceConfigInfo used to add it. The three
 * fields are set independently and added starts false; nothing here keeps them consistent with
 * each other.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * A device found by LAN search, whether it is already added, and how it is added.
 */
public class DeviceLanSearchInfo {
    private Device device;
    private boolean added;
    private DeviceConfigInfo deviceConfigInfo;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    public void setDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        this.deviceConfigInfo = deviceConfigInfo;
    }
}
