/*
 * Describes one room's smart lights as a fixed value: the constructor takes the room, a light
 * count and a list of LightInfo, and only getters follow.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Rooms and lights of a smart light channel.
 */
public class QvDeviceSmartLightInfo {
    private int room;
    /**
     * lightNum is stored as given and is never compared with the size of lightInfoList.
     */
    private int lightNum;
    /**
     * The list is stored by reference, so changes the caller makes to it later show through
     * getLightInfoList.
     */
    private List<LightInfo> lightInfoList;

    public QvDeviceSmartLightInfo(int room, int lightNum, List<LightInfo> lightInfoList) {
        this.room = room;
        this.lightNum = lightNum;
        this.lightInfoList = lightInfoList;
    }

    public int getRoom() {
        return room;
    }

    public int getLightNum() {
        return lightNum;
    }

    public List<LightInfo> getLightInfoList() {
        return lightInfoList;
    }

    /**
     * state packs flags: bit 0 enabled, bit 1 online.
     */
    public static class LightInfo {
        private String name;
        /**
         * The state is stored as given; nothing in this class reads its bits.
         */
        private int state;
        private int lightNo;

        public LightInfo(String name, int state, int lightNo) {
            this.name = name;
            this.state = state;
            this.lightNo = lightNo;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public int getLightNo() {
            return lightNo;
        }
    }
}
