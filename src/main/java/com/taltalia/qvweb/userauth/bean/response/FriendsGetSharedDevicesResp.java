/*
 * Maps the shared-devices reply onto nested objects: the envelope's content holds a devices
 * element, whose list holds one item per shared device. Parsing fills fields by name, so renaming
 * a field changes which element it reads. A caller walks getContent, getDevices and getDeviceList,
 * checking each step for null, since every element is optional.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-devices-shared: the devices shared with one friend and the rights on each.
 */
@Root(name = "envelope", strict = false)
public class FriendsGetSharedDevicesResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private Devices devices;

        public Devices getDevices() {
            return devices;
        }
    }

    @Root(strict = false)
    public static class Devices {
        /**
         * Starts as an empty list, so when the element is absent simple-xml leaves it empty rather
         * than null; each entry is read from an item element.
         */
        @ElementList(required = false, entry = "item")
        private List<Item> deviceList = new ArrayList<>();

        public List<Item> getDeviceList() {
            return deviceList;
        }
    }

    @Root(strict = false)
    public static class Item {
        @Element(required = false)
        private String deviceId;
        @Element(required = false)
        private String deviceName;
        @Element(required = false)
        private String weekdays;
        @Element(required = false)
        private String periods;
        @Element(required = false)
        private String powers;
        /**
         * A boxed Integer, so an absent element leaves null, and unboxing it without a check
         * throws.
         */
        @Element(required = false)
        private Integer isHsDevice;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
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

        public Integer getIsHsDevice() {
            return isHsDevice;
        }
    }
}
