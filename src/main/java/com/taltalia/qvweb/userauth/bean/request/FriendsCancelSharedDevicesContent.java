/*
 * Carries the content of a cancel-device-share request: one friend named by accountid and account,
 * and a Devices wrapper whose item list holds the device ids as plain strings.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Content of cancel-device-share: the devices, by id, no longer shared with one friend.
 */
public class FriendsCancelSharedDevicesContent {
    @Element(required = false)
    private String accountid;
    @Element(required = false)
    private String account;
    @Element(required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesContent(String accountid, String account, Devices devices) {
        this.accountid = accountid;
        this.account = account;
        this.devices = devices;
    }

    public static class Devices {
        @Element(required = false)
        private int count;
        /**
         * Starts empty so getItem can be filled in place; each id is written as its own item
         * entry, setItem(null) drops the list, and count is not derived from its size.
         */
        @ElementList(required = false, entry = "item")
        private List<String> item = new ArrayList<>();

        public List<String> getItem() {
            return item;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setItem(List<String> item) {
            this.item = item;
        }
    }
}
