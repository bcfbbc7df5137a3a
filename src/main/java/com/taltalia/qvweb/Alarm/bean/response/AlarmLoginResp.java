/*
 * Maps the alarm login reply envelope with strict = false. Both content and its hs child are
 * optional, so getContent and getHs can each return null. A caller must check each step before
 * reading the Hs fields.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of the alarm service to login; for accounts with an Hs cloud also the push settings of
 * that cloud.
 */
@Root(name = "envelope", strict = false)
public class AlarmLoginResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        /**
         * Null when the reply has no hs element.
         */
        @Element(required = false)
        private Hs hs;

        public Hs getHs() {
            return hs;
        }
    }

    @Root(strict = false)
    public static class Hs {
        /**
         * record, serviceIp and custom read null when missing.
         */
        @Element(required = false)
        private String record;
        @Element(required = false)
        private String serviceIp;
        @Element(required = false)
        private String custom;
        /**
         * type and servicePort are primitives, so a missing element reads 0, the same as a 0 that
         * was sent.
         */
        @Element(required = false)
        private int type;
        @Element(required = false)
        private int servicePort;

        public String getRecord() {
            return record;
        }

        public String getServiceIp() {
            return serviceIp;
        }

        public String getCustom() {
            return custom;
        }

        public int getType() {
            return type;
        }

        public int getServicePort() {
            return servicePort;
        }
    }
}
