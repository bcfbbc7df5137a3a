/*
 * Binds the get.alarm.videolost envelope with Simple XML and converts its one channel into a
 * QvAlarmVideoLostVInfo via convertToQvAlarmVideoLostVInfo.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.alarm.videolost: {@code <content><channel><id/><enabled/></channel></content>}.
 */
@Root(name = "envelope", strict = false)
public class GetAlarmVideoLostVResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Assumes body, content and channel are all present; a reply lacking any of them makes this
     * chain throw NullPointerException.
     */
    public QvAlarmVideoLostVInfo convertToQvAlarmVideoLostVInfo() {
        Channel channel = body.getContent().getChannel();
        return new QvAlarmVideoLostVInfo(channel.id, channel.enabled);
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
         * Read directly by the enclosing converter instead of through getters; an absent <id>
         * gives 0 and an absent <enabled> gives false.
         */
        private int id;
        private boolean enabled;
    }
}
