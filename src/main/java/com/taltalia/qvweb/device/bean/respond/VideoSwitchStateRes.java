/*
 * Maps the get.video.switch envelope with Simple XML; the state is read through body and content,
 * then getVionoff, which returns a shared ComRes.Value.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.video.switch: {@code <content><vionoff><value>video_on</value></vionoff></content>}.
 */
@Root(name = "envelope", strict = false)
public class VideoSwitchStateRes {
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
     * getVionoff returns null when the device leaves out <vionoff>, since every element here is
     * optional.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Content {
        private ComRes.Value vionoff;

        public ComRes.Value getVionoff() {
            return vionoff;
        }
    }
}
