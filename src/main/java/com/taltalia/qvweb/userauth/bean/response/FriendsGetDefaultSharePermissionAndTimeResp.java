/*
 * Holds the parsed content of a device's default sharing reply. simple-xml or Gson fills each
 * field by its name from the envelope, and callers read the values through getContent and the
 * plain getters. Every element is optional, so content itself and any of its values can be null.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to get-device-share-config: the share powers and schedule a device gives by default;
 * empty values mean the full defaults.
 */
@Root(name = "envelope", strict = false)
public class FriendsGetDefaultSharePermissionAndTimeResp extends UserAuthComResp {
    @Element(required = false)
    private FriendsRespContent content;

    public FriendsRespContent getContent() {
        return content;
    }

    @Root(strict = false)
    public static class FriendsRespContent {
        @Element(required = false)
        private String deviceId;
        @Element(required = false)
        private String weekdays;
        @Element(required = false)
        private String periods;
        /**
         * Kept as the raw text the cloud sent; nothing here splits it into separate powers.
         */
        @Element(required = false)
        private String powers;

        public String getDeviceId() {
            return deviceId;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public String getPowers() {
            return powers;
        }
    }
}
