/*
 * Parses a device's no-login share group list. Content carries a count, the invitation page and
 * one ShareGroup per item entry, and each group holds its own code, powers, expiry and two
 * counters. All elements are optional: absent ints read as 0 and absent strings as null.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-share-group-list: the no-login share groups of a device and the invitation page.
 */
@Root(name = "envelope", strict = false)
public class NoLoginShareListResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        /**
         * Read as sent; nothing here checks it against the size of shareGroupList, so the two can
         * differ.
         */
        @Element(required = false)
        private int count;
        @Element(required = false)
        private String invitePage;
        /**
         * Initialised empty, so an absent list element gives an empty list rather than null.
         */
        @ElementList(required = false, entry = "item")
        private List<ShareGroup> shareGroupList = new ArrayList<>();

        public int getCount() {
            return count;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public List<ShareGroup> getShareGroupList() {
            return shareGroupList;
        }
    }

    @Root(strict = false)
    public static class ShareGroup {
        @Element(required = false)
        private String id;
        @Element(required = false)
        private String groupName;
        @Element(required = false)
        private String shareCode;
        @Element(required = false)
        private String powers;
        @Element(required = false)
        private String expireTime;
        /**
         * Reads 0 when absent; nothing here compares it with limits.
         */
        @Element(required = false)
        private int count;
        /**
         * Also 0 when absent, so a missing limit and a sent 0 look the same.
         */
        @Element(required = false)
        private int limits;

        public String getId() {
            return id;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getShareCode() {
            return shareCode;
        }

        public String getPowers() {
            return powers;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public int getCount() {
            return count;
        }

        public int getLimits() {
            return limits;
        }
    }
}
