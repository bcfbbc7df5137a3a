/*
 * Maps the XML envelope returned for get.device.info onto nested objects with Simple XML, so
 * callers walk getBody().getContent().getInfo() to read the MAC, firmware version, release date
 * and model text.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.device.info.
 */
@Root(name = "envelope", strict = false)
public class DeviceInfoResp {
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
        private Info info;

        public Info getInfo() {
            return info;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Info {
        private String mac;
        private String version;
        private String releasedate;
        private String model;

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releasedate;
        }

        public String getModel() {
            return model;
        }
    }
}
