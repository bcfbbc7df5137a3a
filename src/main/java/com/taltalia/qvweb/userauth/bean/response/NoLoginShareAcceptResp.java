/*
 * Parses the reply to accepting a no-login share: content holds what a caller needs to reach the
 * shared device without logging in. Every value is optional and kept as a string, numbers
 * included, so callers convert and null-check them themselves.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to accept-nologin-share-invitation: the shared device's dynamic password, keys, model,
 * type and channels, and the no-login account created when one was asked for.
 */
@Root(name = "envelope", strict = false)
public class NoLoginShareAcceptResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private String account;
        @Element(required = false)
        private String dynamicPassword;
        /**
         * Kept as the text the cloud sent; no date or number parsing happens here, so its format
         * is the caller's concern.
         */
        @Element(required = false)
        private String passwordExpired;
        @Element(required = false)
        private String dataEncodeKey;
        @Element(required = false)
        private String transparentBaseData;
        @Element(required = false)
        private String model;
        @Element(required = false)
        private String type;
        /**
         * A string, not an int: converting it to a count is left to the caller, who must handle
         * null or non-numeric text.
         */
        @Element(required = false)
        private String channelNum;

        public String getAccount() {
            return account;
        }

        public String getDynamicPassword() {
            return dynamicPassword;
        }

        public String getPasswordExpired() {
            return passwordExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public String getTransparentBaseData() {
            return transparentBaseData;
        }

        public String getModel() {
            return model;
        }

        public String getType() {
            return type;
        }

        public String getChannelNum() {
            return channelNum;
        }
    }
}
