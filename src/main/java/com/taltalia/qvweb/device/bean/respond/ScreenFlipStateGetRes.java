/*
 * Maps the get.video.mirror envelope with Simple XML; mirror and rotate each bind to the shared
 * ComRes.Value type and are read through body and content.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.video.mirror: {@code <content><mirror><value>up_down</value></mirror><rotate><value>r90</value></rotate></content>}.
 */
@Root(name = "envelope", strict = false)
public class ScreenFlipStateGetRes {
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

    /**
     * Either getter returns null when the device omits that element, since all elements here are
     * optional.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Content {
        private ComRes.Value mirror;
        private ComRes.Value rotate;

        public ComRes.Value getMirror() {
            return mirror;
        }

        public ComRes.Value getRotate() {
            return rotate;
        }
    }
}
