/*
 * Binds the get.alarm.motiondetection envelope with Simple XML and turns its single channel into a
 * QvAlarmMotionDetectionVInfo through convertToQvAlarmMotionDetectionVInfo.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.alarm.motiondetection: {@code <content><channel><id/><enabled/><sensitivity/></channel></content>}.
 */
@Root(name = "envelope", strict = false)
public class GetAlarmMotionDetectionVResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Requires body, content and channel to all be present; if any of them is missing the chain
     * throws NullPointerException. The private Channel fields are read directly, which the
     * enclosing class is allowed to do.
     */
    public QvAlarmMotionDetectionVInfo convertToQvAlarmMotionDetectionVInfo() {
        Channel channel = body.getContent().getChannel();
        return new QvAlarmMotionDetectionVInfo(channel.id, channel.enabled, channel.sensitivity);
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
        /**
         * No getters: these are read only by the converter above; absent elements leave 0 and
         * false.
         */
        private int id;
        private boolean enabled;
        private int sensitivity;
    }
}
