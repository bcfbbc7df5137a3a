/*
 * Carries a room number and its new name. With only getters, its fields stay 0 and null unless set
 * by reflection.
 */
package com.taltalia.qvweb.device.entity;

/**
 * New name for a room.
 */
public class QvDeviceModifyRoomName {
    private int number;
    private String name;

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
