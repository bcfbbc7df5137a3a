/*
 * Parses a friend search reply in which content carries a single match in its own fields, several
 * matches in the item list, or both. Item repeats content's account fields, so one match and many
 * read alike. A caller has to look at both content's own fields and getList, and every value is
 * optional.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to friend-search: the account found, or a list of accounts when the search matches
 * several.
 */
@Root(name = "envelope", strict = false)
public class FriendsSearchResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private String nick;
        @Element(required = false)
        private String account;
        @Element(required = false)
        private String avatar;
        @Element(required = false)
        private String accountId;
        @Element(required = false)
        private String memoName;
        /**
         * Primitive, so an absent status reads as 0.
         */
        @Element(required = false)
        private int status;
        /**
         * Unlike the other lists in these replies it has no initial value, so it is null, not
         * empty, when no item list is sent; test for null before iterating.
         */
        @ElementList(required = false, entry = "item")
        private List<Item> list;

        public String getNick() {
            return nick;
        }

        public String getAccount() {
            return account;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getMemoName() {
            return memoName;
        }

        public int getStatus() {
            return status;
        }

        public List<Item> getList() {
            return list;
        }
    }

    /**
     * One account of a multi-match result. It uses the same element names as content's
     * single-match fields, so both parse from the same shapes of XML or JSON.
     */
    @Root(strict = false)
    public static class Item {
        @Element(required = false)
        private String nick;
        @Element(required = false)
        private String account;
        @Element(required = false)
        private String avatar;
        @Element(required = false)
        private String accountId;
        @Element(required = false)
        private String memoName;
        @Element(required = false)
        private int status;

        public String getNick() {
            return nick;
        }

        public String getAccount() {
            return account;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getMemoName() {
            return memoName;
        }

        public int getStatus() {
            return status;
        }
    }
}
