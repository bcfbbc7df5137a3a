/*
 * Binds the get.human.detection envelope with Simple XML; the flag is read via
 * getBody().getContent().getHumandetection().isEnabled().
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.human.detection.
 */
@Root(name = "envelope", strict = false)
public class GetHumanDetectionResp {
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
         * Null when the reply has no <humandetection> element, so check it before calling
         * isEnabled.
         */
        private Humandetection humandetection;

        public Humandetection getHumandetection() {
            return humandetection;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Humandetection {
        /**
         * A missing <enabled> leaves false, so an absent flag reads the same as detection switched
         * off.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
