/*
 * Maps the set.wifi.info envelope with Simple XML; an optional reset code sits at body, content,
 * resetcode and then code.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of set.wifi.info; a device in AP mode may answer with its reset code.
 */
@Root(name = "envelope", strict = false)
public class SetWifiInfoResp {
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
     * getResetCode returns null when the device sends no <resetcode>, so callers must check it
     * before calling getCode.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Content {
        private ResetCode resetcode;

        public ResetCode getResetCode() {
            return resetcode;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class ResetCode {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
