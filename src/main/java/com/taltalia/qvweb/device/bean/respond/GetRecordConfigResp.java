/*
 * Binds the get.record.config envelope with Simple XML and converts it into a
 * QvDeviceRecordConfigInfo holding the channel id, stream number and audio flag.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.record.config: the stream a channel records and whether it records sound,
 * {@code <content><channel><id/><recordconfig><stream/><audio/></recordconfig></channel></content>}.
 */
@Root(name = "envelope", strict = false)
public class GetRecordConfigResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Needs body, content, channel and recordconfig all present; if any one is missing this chain
     * throws NullPointerException. It reads the private fields of Channel and Recordconfig
     * directly, which Java permits inside the enclosing class.
     */
    public QvDeviceRecordConfigInfo convertToQvDeviceRecordConfigInfo() {
        Channel channel = body.getContent().getChannel();
        return new QvDeviceRecordConfigInfo(channel.id, channel.recordconfig.stream, channel.recordconfig.audio);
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
        private Recordconfig recordconfig;

        public Recordconfig getRecordconfig() {
            return recordconfig;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Recordconfig {
        /**
         * No getters; these are read only by the converter above. An absent <stream> gives 0 and
         * an absent <audio> gives false.
         */
        private int stream;
        private boolean audio;
    }
}
