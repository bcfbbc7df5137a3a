/*
 * Maps the set.device.authcode envelope with Simple XML; the new values are read through body and
 * content, then getKey and getTdc.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of set.device.authcode: the new data key and device password (tdc).
 */
@Root(name = "envelope", strict = false)
public class ModifyDevOuterAuthCodeResp {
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
     * Both strings are null when the device leaves them out, since every element here is optional.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Content {
        private String key;
        private String tdc;

        public String getKey() {
            return key;
        }

        public String getTdc() {
            return tdc;
        }
    }
}
