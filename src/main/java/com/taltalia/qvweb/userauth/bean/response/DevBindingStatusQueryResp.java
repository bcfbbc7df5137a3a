/*
 * Reads a device-bind-check reply: plain ints for the bind status and counts, and Integer flags
 * for the optional extras.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to device-bind-check: whether the device is bound (status above 0), how many bindings it
 * has against its limit, and the optional reset-code and weak-bind flags.
 */
@Root(name = "envelope", strict = false)
public class DevBindingStatusQueryResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        /**
         * Primitive, so a reply without status reads as 0, which under the bound rule (status
         * above 0) counts as not bound.
         */
        @Element(required = false)
        private int status;
        @Element(required = false)
        private int current;
        /**
         * current and limits also default to 0 when missing; nothing here compares them.
         */
        @Element(required = false)
        private int limits;
        /**
         * Integer, so a missing flag stays null and can be told apart from a sent 0.
         */
        @Element(required = false)
        private Integer isResetCodeUsed;
        @Element(required = false)
        private Integer isRegistered;
        @Element(required = false)
        private Integer isSupportWeakBind;

        public int getStatus() {
            return status;
        }

        public int getCurrent() {
            return current;
        }

        public int getLimits() {
            return limits;
        }

        public Integer getIsResetCodeUsed() {
            return isResetCodeUsed;
        }

        public Integer getIsRegistered() {
            return isRegistered;
        }

        public Integer getIsSupportWeakBind() {
            return isSupportWeakBind;
        }
    }
}
