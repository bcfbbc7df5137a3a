/*
 * Binds the get.human.trace envelope with Simple XML; here the enabled flag sits directly in
 * <content> and is read via getBody().getContent().isEnabled().
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.human.trace.
 */
@Root(name = "envelope", strict = false)
public class GetHumantraceInfoResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body extends ComRes.Body {
        @Element(required = false)
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Content {
        /**
         * Defaults to false when <enabled> is absent from the content.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
