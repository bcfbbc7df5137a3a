/*
 * Parses the join-register reply, whose only value is the account id inside content; content and
 * the id are both optional, so either getter can return null when the cloud leaves them out.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to join-register: the account id the cloud gave the third-party user.
 */
@Root(name = "envelope", strict = false)
public class ThirdJoinRegisterResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private String accountId;

        public String getAccountId() {
            return accountId;
        }
    }
}
