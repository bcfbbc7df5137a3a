/*
 * Binds the get.motion.detection envelope with Simple XML; the path
 * getBody().getContent().getChannel().getMotionDetection() leads to the settings of one channel,
 * with the channel id alongside.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.motion.detection.
 */
@Root(name = "envelope", strict = false)
public class GetMotionDetectionResp {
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
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Channel {
        private int id;
        /**
         * Mapped from <motiondetection> by field name even though the getter is spelled
         * getMotionDetection; null when the element is missing.
         */
        private MotionDetection motiondetection;

        public int getId() {
            return id;
        }

        public MotionDetection getMotionDetection() {
            return motiondetection;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class MotionDetection {
        /**
         * enabled and range stay raw strings with no parsing here, while sensitivity is an int
         * that reads 0 when its element is absent.
         */
        private String enabled;
        private int sensitivity;
        private String range;

        public String getEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public String getRange() {
            return range;
        }
    }
}
