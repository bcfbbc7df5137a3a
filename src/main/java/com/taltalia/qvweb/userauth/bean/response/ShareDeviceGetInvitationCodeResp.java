/*
 * Parses the reply to a share invitation request. Content names the device and its owner and
 * carries the invitation code and page to pass on, plus its lifetime. Every element is optional,
 * so content and each getter may give null, and callers check them before building an invitation.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to generate-share-invitation: the invitation code and page for a device, its owner, and
 * how many minutes it stays valid.
 */
@Root(name = "envelope", strict = false)
public class ShareDeviceGetInvitationCodeResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private String invitePage;
        @Element(required = false)
        private String deviceId;
        @Element(required = false)
        private String ownerId;
        @Element(required = false)
        private String inviteCode;
        /**
         * Minutes kept as text; a caller parses it and must cope with null or non-numeric values.
         */
        @Element(required = false)
        private String expireMinutes;

        public String getInvitePage() {
            return invitePage;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }
    }
}
