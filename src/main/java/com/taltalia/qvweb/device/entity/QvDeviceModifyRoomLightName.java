/*
 * Identifies a light by room number and light number and carries its new name. With no setters or
 * constructor, its fields stay 0 and null unless filled by reflection.
 */
package com.taltalia.qvweb.device.entity;

/**
 * New name for a light of a room.
 */
public class QvDeviceModifyRoomLightName {
    private int roomNumber;
    private int lightNumber;
    private String name;

    public int getRoomNumber() {
        return roomNumber;
    }

    public int getLightNumber() {
        return lightNumber;
    }

    public String getName() {
        return name;
    }
}
