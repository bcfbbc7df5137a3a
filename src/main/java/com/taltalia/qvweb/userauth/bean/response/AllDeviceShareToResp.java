/*
 * Maps a get-all-devices-share-to reply onto nested lists: Content holds Device items, each Device
 * holds Friend items, and a Friend may hold ShareSubDev items. Every root is non-strict, so
 * elements not declared here are skipped instead of failing the parse, and every element is
 * optional.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-all-devices-share-to: for each device, the friends it is shared with, their
 * rights, and for a sub-device share the shared sub-devices.
 */
@Root(name = "envelope", strict = false)
public class AllDeviceShareToResp extends UserAuthComResp {
    /**
     * Null when the reply carries no content element.
     */
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        /**
         * Starts empty, so a reply with no devices element yields an empty list rather than null;
         * the wrapper element is named devices, with item entries.
         */
        @ElementList(required = false, entry = "item")
        private List<Device> devices = new ArrayList<>();

        public List<Device> getDevices() {
            return devices;
        }
    }

    @Root(strict = false)
    public static class Device {
        @Element(required = false)
        private String deviceId;
        /**
         * Follows the same pattern: the wrapper is named friends, and an absent wrapper leaves the
         * list empty.
         */
        @ElementList(required = false, entry = "item")
        private List<Friend> friends = new ArrayList<>();

        public String getDeviceId() {
            return deviceId;
        }

        public List<Friend> getFriends() {
            return friends;
        }
    }

    @Root(strict = false)
    public static class Friend {
        @Element(required = false)
        private String account;
        @Element(required = false)
        private String accountId;
        @Element(required = false)
        private String memoName;
        @Element(required = false)
        private String powers;
        @Element(required = false)
        private String weekdays;
        @Element(required = false)
        private String periods;
        /**
         * Primitive, so a missing element reads as 0 and can't be told apart from a sent 0.
         */
        @Element(required = false)
        private int shareState;
        @Element(required = false)
        private String shareMode;
        /**
         * Not initialised, so unlike devices and friends this is null when no shareSubDevs element
         * is sent.
         */
        @ElementList(required = false, entry = "item")
        private List<ShareSubDev> shareSubDevs;

        public String getAccount() {
            return account;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getMemoName() {
            return memoName;
        }

        public String getPowers() {
            return powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public int getShareState() {
            return shareState;
        }

        public String getShareMode() {
            return shareMode;
        }

        public List<ShareSubDev> getShareSubDevs() {
            return shareSubDevs;
        }
    }

    /** A shared sub-device as in get-device-token, plus its channel number. */
    @Root(strict = false)
    public static class ShareSubDev extends DevDynamicPwdResp.ShareSubDev {
        /**
         * Adds channel to the inherited subcode, password and rights fields, which simple-xml also
         * reads from the superclass; a missing channel reads as 0.
         */
        @Element(required = false)
        private int channel;

        public int getChannel() {
            return channel;
        }
    }
}
