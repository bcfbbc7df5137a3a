/*
 * Binds the get.cry.detection envelope with Simple XML; the switch and sensitivity are read via
 * getBody().getContent().getCrydetection().
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.cry.detection.
 */
@Root(name = "envelope", strict = false)
public class GetCryingDetectionResp {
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
         * Bound to the <crydetection> child by field name; null when the reply omits it, so
         * callers must check it before reading.
         */
        private Crydetection crydetection;

        public Crydetection getCrydetection() {
            return crydetection;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Crydetection {
        /**
         * An absent <enabled> reads as false and an absent <sensitivity> as 0, which cannot be
         * told apart from explicit values.
         */
        private boolean enabled;
        private int sensitivity;

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }
}
