/*
 * The answer has three levels: each QR code lists channels, and each channel lists locks with a
 * use count. All lists start empty, so a code with no channels iterates as nothing instead of
 * failing.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get.unlock.qrcode: the QR codes with the locks each opens; remainperiod (minutes left)
 * may be missing.
 */
public class GetDeviceUnlockQrCodeInfoContent {
    private String url;
    private List<QrcodesBean> qrcodes = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public List<QrcodesBean> getQrcodes() {
        return qrcodes;
    }

    public static class QrcodesBean {
        private String name;
        private List<ChannelsBean> channels = new ArrayList<>();
        /**
         * starttime stays the string the device sent; nothing here parses it.
         */
        private String starttime;
        /**
         * times is a primitive int, so a missing key reads as 0.
         */
        private int times;
        /**
         * Boxed Long, so a missing remainperiod stays null; unboxing it straight into a long would
         * throw a NullPointerException.
         */
        private Long remainperiod;
        private String qrcodeinfo;

        public String getName() {
            return name;
        }

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getTimes() {
            return times;
        }

        public Long getRemainperiod() {
            return remainperiod;
        }

        public String getQrcodeinfo() {
            return qrcodeinfo;
        }

        public static class ChannelsBean {
            private int number;
            private String name;
            private List<LocksBean> locks = new ArrayList<>();

            public int getNumber() {
                return number;
            }

            public String getName() {
                return name;
            }

            public List<LocksBean> getLocks() {
                return locks;
            }

            public static class LocksBean {
                private int number;
                private String name;
                /**
                 * usenum is kept per lock, so one code can show a different count for each lock it
                 * opens.
                 */
                private int usenum;

                public int getNumber() {
                    return number;
                }

                public String getName() {
                    return name;
                }

                public int getUsenum() {
                    return usenum;
                }
            }
        }
    }
}
