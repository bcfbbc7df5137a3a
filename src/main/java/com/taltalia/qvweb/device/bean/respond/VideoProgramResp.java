/*
 * Maps the get.record.schedule envelope with Simple XML: body, content and channel lead to a
 * Recordconfig, whose schedule holds one Day per weekday.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.record.schedule: the weekly record schedule of a channel, one time range a day,
 * {@code <content><channel><recordconfig><schedule><monday><time><type/><start/><end/></time></monday>...}.
 */
@Root(name = "envelope", strict = false)
public class VideoProgramResp implements RecordScheduleBeans {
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

    /**
     * Recordconfig here is RecordScheduleBeans.Recordconfig, reached through the implemented
     * interface. The same classes that read this reply therefore have the setters needed to fill a
     * schedule for set.record.schedule.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Channel {
        private Recordconfig recordconfig;

        public Recordconfig getRecordconfig() {
            return recordconfig;
        }
    }
}
