/*
 * Reads the smart switch answer as three nested levels: rooms hold switches, and each switch holds
 * its channels in switchchn. Every list starts empty, so a level the reply leaves out can be
 * walked without a null check. Int fields the reply omits read as 0. The getters return the live
 * lists, so changes made through them alter the bean.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get.smartswitch.info: rooms, their switches and the switch channels.
 */
public class GetSmartSwitchInfoContent {
    /**
     * addStatus is a primitive, so an absent key and a 0 from the device look the same.
     */
    private int addStatus;
    private List<RoomBean> room = new ArrayList<>();

    public int getAddStatus() {
        return addStatus;
    }

    public List<RoomBean> getRoom() {
        return room;
    }

    public static class RoomBean {
        private int number;
        private String name;
        private List<SwitchsBean> switchs = new ArrayList<>();

        public int getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public List<SwitchsBean> getSwitchs() {
            return switchs;
        }

        public static class SwitchsBean {
            private int number;
            private String name;
            private int online;
            /**
             * switchchntotal is taken as the device reports it and is not derived from switchchn,
             * so the two can disagree.
             */
            private int switchchntotal;
            private List<SwitchchnBean> switchchn = new ArrayList<>();

            public int getNumber() {
                return number;
            }

            public String getName() {
                return name;
            }

            public int getOnline() {
                return online;
            }

            public int getSwitchchntotal() {
                return switchchntotal;
            }

            public List<SwitchchnBean> getSwitchchn() {
                return switchchn;
            }

            public static class SwitchchnBean {
                private String name;
                private int number;
                private int state;

                public String getName() {
                    return name;
                }

                public int getNumber() {
                    return number;
                }

                public int getState() {
                    return state;
                }
            }
        }
    }
}
