/*
 * Binds the get.device.secret envelope with Simple XML; the tdc and key strings are reached via
 * getBody().getContent().
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.device.secret: the device password (tdc) and data key.
 */
@Root(name = "envelope", strict = false)
public class GetDeviceSecretResp {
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
         * Both are taken verbatim from <tdc> and <key>; either is null when the reply omits it,
         * and nothing here decodes or validates them.
         */
        private String tdc;
        private String key;

        public String getTdc() {
            return tdc;
        }

        public String getKey() {
            return key;
        }
    }
}
