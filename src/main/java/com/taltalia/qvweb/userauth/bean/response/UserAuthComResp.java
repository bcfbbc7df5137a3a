/*
 * Every reply class here extends this one, so the header parses the same way for all of them,
 * while each subclass adds its own content element. A reply's outcome is read through getHeader(),
 * which is null if no header element came. Result, sequence and command sit on Header; the session
 * id sits one step deeper, on Session.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Common part of every user-auth reply: the header with result code, request sequence, command
 * and session. Field names are the element names of the XML form and the keys of the JSON form,
 * so simple-xml and Gson both read it; unknown elements are skipped.
 */
@Root(name = "envelope", strict = false)
public class UserAuthComResp {
    @Element(required = false)
    private Header header;

    public Header getHeader() {
        return header;
    }

    @Root(strict = false)
    public static class Header {
        /**
         * A primitive int, so a header without a result element reads as 0, the same value as a
         * sent 0.
         */
        @Element(required = false)
        private int result;
        @Element(required = false)
        private int seq;
        @Element(required = false)
        private String command;
        /**
         * A nested element; getSession() is null when it is absent, so getSession().getId() needs
         * a check.
         */
        @Element(required = false)
        private Session session;
        @Element(required = false)
        private String extcode;
        @Element(required = false)
        private String extmsg;

        public int getResult() {
            return result;
        }

        public int getSeq() {
            return seq;
        }

        public String getCommand() {
            return command;
        }

        public Session getSession() {
            return session;
        }

        public String getExtcode() {
            return extcode;
        }

        public String getExtmsg() {
            return extmsg;
        }
    }

    @Root(strict = false)
    public static class Session {
        @Element(required = false)
        private String id;

        public String getId() {
            return id;
        }
    }
}
