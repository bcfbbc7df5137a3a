/*
 * Reads a get-friend-apply-list reply through three nested levels, Content to Friends to a list of
 * Item entries, each entry being one application with its sender, message, status and read flag.
 * All levels are optional and non-strict.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-friend-apply-list: the friend applications received, with their message and read
 * state.
 */
@Root(name = "envelope", strict = false)
public class FriendsApplyListResp extends UserAuthComResp {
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
        /**
         * nick and memoName are separate elements, and either may be null.
         */
        @Element(required = false)
        private String nick;
        @Element(required = false)
        private String memoName;
        /**
         * status and isRead are primitives, so a missing element reads as 0.
         */
        @Element(required = false)
        private int status;
        @Element(required = false)
        private String account;
        @Element(required = false)
        private String applyMessage;
        @Element(required = false)
        private int isRead;

        public String getAccountId() {
            return accountId;
        }

        public String getNick() {
            return nick;
        }

        public String getMemoName() {
            return memoName;
        }

        public int getStatus() {
            return status;
        }

        public String getAccount() {
            return account;
        }

        public String getApplyMessage() {
            return applyMessage;
        }

        public int getIsRead() {
            return isRead;
        }
    }
}
