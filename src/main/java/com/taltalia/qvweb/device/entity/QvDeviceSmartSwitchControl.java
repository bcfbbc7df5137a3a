/*
 * Names one switch channel by room, switch and channel number, and carries the on or off choice.
 * Every field has a getter and a setter and defaults to 0 or false.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Turns one channel of a smart switch on or off.
 */
public class QvDeviceSmartSwitchControl {
    /**
     * These numbers are not checked here against any existing room, switch or channel.
     */
    private int roomNumber;
    private int switchNumber;
    private int switchChannelNumber;
    private boolean open;

    public int getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(int roomNumber) {
        this.roomNumber = roomNumber;
    }

    public int getSwitchNumber() {
        return switchNumber;
    }

    public void setSwitchNumber(int switchNumber) {
        this.switchNumber = switchNumber;
    }

    public int getSwitchChannelNumber() {
        return switchChannelNumber;
    }

    public void setSwitchChannelNumber(int switchChannelNumber) {
        this.switchChannelNumber = switchChannelNumber;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
