/*
 * Rooms hold lights, and both are numbered. The lists start empty, so a missing array reads as
 * empty as long as the object is built through its constructor; an explicit JSON null still
 * overwrites them.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get.room.light: rooms and their lights.
 */
public class GetDeviceLightInfoContent {
    private List<RoomBean> room = new ArrayList<>();

    public List<RoomBean> getRoom() {
        return room;
    }

    public static class RoomBean {
        /**
         * number and the other ints are primitives, so absent keys read as 0.
         */
        private int number;
        private String name;
        private List<LightsBean> lights = new ArrayList<>();

        public int getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public List<LightsBean> getLights() {
            return lights;
        }

        public static class LightsBean {
            private int number;
            private String name;
            /**
             * status and brightness are primitive ints, so absent keys read as 0 and cannot be
             * told from a real 0.
             */
            private int status;
            private int brightness;

            public int getNumber() {
                return number;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public int getBrightness() {
                return brightness;
            }
        }
    }
}
