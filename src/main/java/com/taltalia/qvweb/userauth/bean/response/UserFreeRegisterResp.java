/*
 * Parsing maps each element by field name onto content. All elements are optional, so strings read
 * as null and the one int as 0 when absent. Several fields carry the same data as
 * NoLoginShareAcceptResp's under different spellings, such as dynamicPwd against dynamicPassword,
 * so the two replies can't share one content class.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to dev-bind-register: the no-login account the cloud created and the bound device's
 * dynamic password, keys, model, type and channel count.
 */
@Root(name = "envelope", strict = false)
public class UserFreeRegisterResp extends UserAuthComResp {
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
        private String dynamicPwd;
        @Element(required = false)
        private String pwdExpired;
        @Element(required = false)
        private String dataEncodeKey;
        /**
         * All lower case, unlike transparentBaseData in NoLoginShareAcceptResp; the field name is
         * the element name, so it must match the spelling the cloud sends.
         */
        @Element(required = false)
        private String transparentbasedata;
        /**
         * A primitive int, so it reads 0 when absent. Its lower-case c differs from
         * defaultOutAuthCode below, and each must stay exactly as its element is named.
         */
        @Element(required = false)
        private int isDefaultOutAuthcode;
        @Element(required = false)
        private String defaultOutAuthCode;
        @Element(required = false)
        private String authCode;
        @Element(required = false)
        private String model;
        @Element(required = false)
        private String type;
        /**
         * Text, not a number; converting it is left to the caller.
         */
        @Element(required = false)
        private String channelNum;

        public String getAccount() {
            return account;
        }

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public String getTransparentbasedata() {
            return transparentbasedata;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public String getAuthCode() {
            return authCode;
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
