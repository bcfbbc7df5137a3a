/*
 * Carries the content of an add-device-share request: one friend named by accountid and account,
 * and a Devices wrapper of Item entries, each with its own powers, weekdays and periods so rights
 * can differ per device.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Content of add-device-share: devices shared with one friend, each with its powers and schedule;
 * autobefriend 1 also makes the two accounts friends.
 */
public class FriendsAddSharedDevicesReqContent {
    @Element(required = false)
    private String accountid;
    @Element(required = false)
    private String account;
    @Element(required = false)
    private Devices devices;
    /**
     * Primitive, so it is always written, as 0 unless set.
     */
    @Element(required = false)
    private int autobefriend;

    public FriendsAddSharedDevicesReqContent(String accountid, String account, Devices devices, int autobefriend) {
        this.accountid = accountid;
        this.account = account;
        this.devices = devices;
        this.autobefriend = autobefriend;
    }

    /**
     * count is written as given and is not derived from item, so a caller that sets only the list
     * sends count 0 next to its entries.
     */
    public static class Devices {
        @Element(required = false)
        private int count;
        /**
         * The wrapper element and JSON key take this field's name, so the XML nests item entries
         * inside an item element.
         */
        @ElementList(required = false, entry = "item")
        private List<Item> item;

        public void setCount(int count) {
            this.count = count;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }
    }

    public static class Item {
        @Element(required = false)
        private String deviceid;
        @Element(required = false)
        private String powers;
        @Element(required = false)
        private String weekdays;
        @Element(required = false)
        private String periods;
        /**
         * Integer, so a null leaves the element out rather than sending 0.
         */
        @Element(required = false)
        private Integer ishsdevice;

        public Item(String deviceid, String powers, String weekdays, String periods, Integer ishsdevice) {
            this.deviceid = deviceid;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.ishsdevice = ishsdevice;
        }
    }
}
