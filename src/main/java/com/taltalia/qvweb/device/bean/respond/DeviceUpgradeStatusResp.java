/*
 * Binds the get.upgrade.status envelope with Simple XML into a Content holding an int state plus
 * version and time text, reached via getBody().getContent().
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.upgrade.status.
 */
@Root(name = "envelope", strict = false)
public class DeviceUpgradeStatusResp {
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
        private int state;
        private String version;
        private String time;

        public int getState() {
            return state;
        }

        public String getVersion() {
            return version;
        }

        public String getTime() {
            return time;
        }
    }
}
