/*
 * Extends the common user-auth reply with a nested content object that exposes the invitation
 * details only through getters.
 */
package com.taltalia.qvweb.userauth.bean.json.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

/**
 * Reply to generate-subdevs-share-invitation (JSON): the invitation page and code, the owner's
 * account id, the minutes it stays valid and the device.
 */
public class GenerateSubDevsShareInviteResp extends UserAuthComResp {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String invitepage;
        private String invitecode;
        /**
         * Arrives as a number, while the device id and the code arrive as strings.
         */
        private int owneruuid;
        /**
         * Kept as a String, so callers must parse it themselves before doing any time arithmetic.
         */
        private String expireminutes;
        private String duid;

        public String getInvitepage() {
            return invitepage;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public int getOwneruuid() {
            return owneruuid;
        }

        public String getExpireminutes() {
            return expireminutes;
        }

        public String getDuid() {
            return duid;
        }
    }
}
