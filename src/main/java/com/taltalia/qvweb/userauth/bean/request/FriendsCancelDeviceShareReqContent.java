/*
 * Carries the content of a cancel-friend-share request: one device named by deviceid and
 * ishsdevice, and a FriendsContent wrapper listing each friend by accountid and account.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Content of cancel-friend-share: friends whose share of one device ends.
 */
public class FriendsCancelDeviceShareReqContent {
    @Element(required = false)
    private String deviceid;
    @Element(required = false)
    private Integer ishsdevice;
    @Element(required = false)
    private FriendsContent friends;

    public FriendsCancelDeviceShareReqContent(String deviceid, Integer ishsdevice, FriendsContent friends) {
        this.deviceid = deviceid;
        this.ishsdevice = ishsdevice;
        this.friends = friends;
    }

    /**
     * count is set apart from items and never derived from it, so it stays 0 unless setCount is
     * called.
     */
    public static class FriendsContent {
        @Element(required = false)
        private int count;
        /**
         * The wrapper element and JSON key are named items, after this field, with item entries
         * inside; a list that is never set is left out.
         */
        @ElementList(required = false, entry = "item")
        private List<Item> items;

        public void setCount(int count) {
            this.count = count;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    public static class Item {
        @Element(required = false)
        private String accountid;
        @Element(required = false)
        private String account;

        public Item(String accountid, String account) {
            this.accountid = accountid;
            this.account = account;
        }
    }
}
