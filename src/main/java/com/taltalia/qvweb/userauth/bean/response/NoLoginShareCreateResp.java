/*
 * Parses the reply to creating a no-login share invitation. Content carries the device uid, the
 * share group id, the code to hand out, the invitation page and its lifetime. Every element is
 * optional, so content and each value may be null.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to generate-nologin-share-invitation: the new share group, its code and page, and how
 * many minutes the invitation stays open.
 */
@Root(name = "envelope", strict = false)
public class NoLoginShareCreateResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private String uid;
        @Element(required = false)
        private String groupId;
        @Element(required = false)
        private String code;
        @Element(required = false)
        private String invitePage;
        /**
         * A string of minutes, not a number; a caller must parse it and cope with null.
         */
        @Element(required = false)
        private String expireMinutes;

        public String getUid() {
            return uid;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getCode() {
            return code;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }
    }
}
