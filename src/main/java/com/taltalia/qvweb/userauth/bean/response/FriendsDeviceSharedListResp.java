/*
 * Reads a get-friends-share-to reply through Content, Friends and a list of Item entries, one per
 * friend with account, memo name, rights and share state. Its shape matches FriendsApplyListResp,
 * with rights fields in place of the application fields.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-friends-share-to: the friends one device is shared with and their rights.
 */
@Root(name = "envelope", strict = false)
public class FriendsDeviceSharedListResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element.
     */
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        /**
         * Null when content has no friends element, even though the list inside Friends defaults
         * to empty.
         */
        @Element(required = false)
        private Friends friends;

        public Friends getFriends() {
            return friends;
        }
    }

    @Root(strict = false)
    public static class Friends {
        /**
         * Starts empty; the wrapper element is named friendsList, with item entries.
         */
        @ElementList(required = false, entry = "item")
        private List<Item> friendsList = new ArrayList<>();

        public List<Item> getFriendsList() {
            return friendsList;
        }
    }

    @Root(strict = false)
    public static class Item {
        @Element(required = false)
        private String accountId;
        @Element(required = false)
        private String memoName;
        @Element(required = false)
        private String account;
        /**
         * powers, weekdays and periods are kept as the raw strings sent; nothing here parses them.
         */
        @Element(required = false)
        private String powers;
        @Element(required = false)
        private String weekdays;
        @Element(required = false)
        private String periods;
        /**
         * Integer, so a missing state is null, unlike the primitive shareState in
         * AllDeviceShareToResp, which reads 0.
         */
        @Element(required = false)
        private Integer shareState;

        public String getAccountId() {
            return accountId;
        }

        public String getMemoName() {
            return memoName;
        }

        public String getAccount() {
            return account;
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

        public Integer getShareState() {
            return shareState;
        }
    }
}
