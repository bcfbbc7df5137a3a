/*
 * Describes the rooms of a device, each holding its lights, as a tree that callers build. They get
 * roomList and add Room objects to it, then fill each room's lightList the same way through
 * getLightList.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of a device and their lights.
 */
public class QvDeviceLightInfo {
    /**
     * Starts as an empty ArrayList and has no setter, so callers always add to this one list
     * instead of replacing it; the same holds for each room's lightList.
     */
    private List<Room> roomList = new ArrayList<>();

    public List<Room> getRoomList() {
        return roomList;
    }

    public static class Room {
        private int number;
        private String name;
        private List<Light> lightList = new ArrayList<>();

        public void setNumber(int number) {
            this.number = number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Light> getLightList() {
            return lightList;
        }
    }

    public static class Light {
        private int number;
        private String name;
        /**
         * Status and brightness are stored as given, with no range check.
         */
        private int status;
        private int brightness;

        public void setNumber(int number) {
            this.number = number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }
    }
}
