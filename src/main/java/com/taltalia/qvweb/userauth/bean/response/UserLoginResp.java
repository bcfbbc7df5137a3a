/*
 * Maps the login reply's content element onto plain fields by name. Every element is optional, so
 * which fields are set depends on the kind of login and its result, and a caller checks the
 * header's result before choosing which of them to use.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to login and auth-login: the account id, nick name and contact of the account, a
 * token with its expiry for token logins, and on result 100101000 the region the account
 * belongs to.
 */
@Root(name = "envelope", strict = false)
public class UserLoginResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private String accountId;
        @Element(required = false)
        private String nick;
        @Element(required = false)
        private String token;
        /**
         * The expiry as raw text; no time parsing happens here.
         */
        @Element(required = false)
        private String expire;
        @Element(required = false)
        private String email;
        @Element(required = false)
        private String mobile;
        /**
         * A primitive int, so it is 0 whenever the element is absent; a caller tells a real region
         * from that only by the header's result.
         */
        @Element(required = false)
        private int ipRegionId;

        public String getAccountId() {
            return accountId;
        }

        public String getNick() {
            return nick;
        }

        public String getToken() {
            return token;
        }

        public String getExpire() {
            return expire;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public int getIpRegionId() {
            return ipRegionId;
        }
    }
}
