/*
 * Simple XML maps the reply envelope with strict = false, so unknown elements are skipped. The
 * same class can then serve every plain command, and content stays null when the reply has none.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of the alarm service to a plain command; for query-alarm-config also the push switch
 * and the bit mask of pushed alarm kinds.
 */
@Root(name = "envelope", strict = false)
public class AlarmCommonHandleResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        /**
         * detail is a boxed Long, so it is null when the reply has none; ifpush is a primitive and
         * then reads 0.
         */
        @Element(required = false)
        private Long detail;
        @Element(required = false)
        private int ifpush;

        public Long getDetail() {
            return detail;
        }

        public int getIfpush() {
            return ifpush;
        }
    }
}
