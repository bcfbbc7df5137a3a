/*
 * Batches rename requests. Callers add Rename entries to renameList, and each entry picks a room,
 * a switch or a switch channel by its type and numbers.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Renames rooms, smart switches and switch channels.
 */
public class QvDeviceModifySmartSwitchName {
    /**
     * Starts empty and has no setter, so every caller appends to this one list.
     */
    private List<Rename> renameList = new ArrayList<>();

    public List<Rename> getRenameList() {
        return renameList;
    }

    /**
     * type 1 names a room, 2 a switch, 3 a switch channel; the numbers say which.
     */
    public static class Rename {
        /**
         * Nothing here checks the type against the numbers, and numbers that are not set stay 0. A
         * type 1 entry, for example, keeps switchNumber and switchChannelNumber at 0 unless they
         * are set.
         */
        private int type;
        private int roomNumber;
        private int switchNumber;
        private int switchChannelNumber;
        /**
         * The name is stored as given; null and empty are not rejected.
         */
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
