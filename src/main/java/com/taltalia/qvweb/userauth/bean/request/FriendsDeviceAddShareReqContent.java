/*
 * Carries the content of an add-friend-share request: one device named by deviceid and ishsdevice,
 * and a flat items list of friends, each with its own powers, weekdays and periods. Unlike the
 * other share requests it has no count wrapper, and the list sits directly in the content.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Content of add-friend-share: friends one device is shared with, each with its powers and
 * schedule; autobefriend 1 also makes them friends.
 */
public class FriendsDeviceAddShareReqContent {
    @Element(required = false)
    private String deviceid;
    @Element(required = false)
    private Integer ishsdevice;
    /**
     * Primitive, so it is always written, as 0 unless set.
     */
    @Element(required = false)
    private int autobefriend;
    /**
     * The wrapper element and JSON key are named items; a null list is left out.
     */
    @ElementList(required = false, entry = "item")
    private List<Item> items;

    public FriendsDeviceAddShareReqContent(String deviceid, Integer ishsdevice, int autobefriend, List<Item> items) {
        this.deviceid = deviceid;
        this.ishsdevice = ishsdevice;
        this.autobefriend = autobefriend;
        this.items = items;
    }

    public static class Item {
        @Element(required = false)
        private String accountid;
        @Element(required = false)
        private String account;
        @Element(required = false)
        private String powers;
        @Element(required = false)
        private String weekdays;
        @Element(required = false)
        private String periods;

        public Item(String accountid, String account, String powers, String weekdays, String periods) {
            this.accountid = accountid;
            this.account = account;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
        }
    }
}
