/*
 * Request body serialized with Simple XML: accountid and account name one friend, and devices
 * wraps a count plus a list of Device entries, each a deviceid with its ishsdevice value. Callers
 * fill the list through getDeviceList() and set the count themselves.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Content of cancel-device-share for compat devices: each device with its cloud type, no longer
 * shared with one friend.
 */
public class FriendsCancelSharedDevicesNewContent {
    @Element(required = false)
    private String accountid;
    @Element(required = false)
    private String account;
    @Element(required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesNewContent(String accountid, String account, Devices devices) {
        this.accountid = accountid;
        this.account = account;
        this.devices = devices;
    }

    public static class Devices {
        @Element(required = false)
        private int count;
        @ElementList(required = false, name = "item", entry = "item")
        private List<Device> deviceList = new ArrayList<>();

        public List<Device> getDeviceList() {
            return deviceList;
        }

        /**
         * The count is not derived from deviceList: after adding three devices the caller must
         * call setCount(3), or the XML carries the last value set, 0 by default.
         */
        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class Device {
        @Element(required = false)
        private String deviceid;
        @Element(required = false)
        private Integer ishsdevice;

        public Device(String deviceid, Integer ishsdevice) {
            this.deviceid = deviceid;
            this.ishsdevice = ishsdevice;
        }
    }
}
