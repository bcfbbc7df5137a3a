/*
 * Wraps the password reset reply. Content holds only redirectRegionId, a primitive int that reads
 * 0 when absent, so a caller needs the header's result to know whether the value means anything.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to apply-password-reset: on result 100101000, the region the account belongs to.
 */
@Root(name = "envelope", strict = false)
public class UserPswResetResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private int redirectRegionId;

        public int getRedirectRegionId() {
            return redirectRegionId;
        }
    }
}
