/*
 * Describes the smart switches of a device as a tree of rooms, switches and switch channels, plus
 * an addStatus value. Callers build it by adding Room objects to roomList, then filling each
 * room's switchList and each switch's switchChannelList. getRoom and getSwitch search this tree
 * linearly by number, and getSwitch reuses getRoom, so lookup time grows with the number of rooms
 * and switches scanned.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of a device with their smart switches and switch channels.
 */
public class QvDeviceSmartSwitchInfo {
    /**
     * addStatus is stored as given; nothing in this class reads it.
     */
    private int addStatus;
    /**
     * Starts empty and has no setter, so every Room goes into this one list; switch and channel
     * lists work the same way.
     */
    private List<Room> roomList = new ArrayList<>();

    public int getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public List<Room> getRoomList() {
        return roomList;
    }

    /**
     * null when there is no room with that number.
     */
    public Room getRoom(int number) {
        // Returns the first room whose number matches, so when numbers repeat the later rooms are
        // never found: with two rooms numbered 2, getRoom(2) always gives the first.
        for (Room room : roomList) {
            if (room.number == number) return room;
        }
        return null;
    }

    /**
     * null when the room or the switch does not exist.
     */
    public Switch getSwitch(int roomNumber, int switchNumber) {
        Room room = getRoom(roomNumber);
        if (room == null) return null;
        // Only the switches of the matched room are searched, so getSwitch(1, 5) is null when
        // switch 5 exists only in room 2.
        for (Switch s : room.switchList) {
            if (s.number == switchNumber) return s;
        }
        return null;
    }

    public static class Room {
        private int number;
        private String name;
        private List<Switch> switchList = new ArrayList<>();

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Switch> getSwitchList() {
            return switchList;
        }
    }

    public static class Switch {
        private int number;
        private String name;
        private boolean online;
        /**
         * switchChannelTotal is a separate stored count, not derived from switchChannelList, so
         * the two can differ.
         */
        private int switchChannelTotal;
        private List<SwitchChannel> switchChannelList = new ArrayList<>();

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public int getSwitchChannelTotal() {
            return switchChannelTotal;
        }

        public void setSwitchChannelTotal(int switchChannelTotal) {
            this.switchChannelTotal = switchChannelTotal;
        }

        public List<SwitchChannel> getSwitchChannelList() {
            return switchChannelList;
        }
    }

    public static class SwitchChannel {
        private String name;
        private int number;
        private boolean state;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }
}
