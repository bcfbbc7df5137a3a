/*
 * Reads the frame rate reply: Body extends ComRes.Body for the error code, content lists the
 * channels, and each channel lists one rate per stream. getFps turns a channel's list into an int
 * array.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get.video.fps: the frame rate of each stream of each channel,
 * {@code <content><channels><channel><id/><fps><stream>25</stream>...</fps></channel></channels></content>}.
 */
@Root(name = "envelope", strict = false)
public class DeviceFpsResp {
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
         * Starts as an empty list rather than null.
         */
        @ElementList(name = "channels", entry = "channel", required = false)
        private List<Channel> channels = new ArrayList<>();

        public List<Channel> getChannels() {
            return channels;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Channel {
        private int id;
        /**
         * Each stream element inside fps adds one entry, so an fps element with stream children 25
         * and 15 reads as [25, 15].
         */
        @ElementList(name = "fps", entry = "stream", required = false)
        private List<Integer> fps = new ArrayList<>();

        public int getId() {
            return id;
        }

        /**
         * One frame rate per stream, in stream order.
         */
        public int[] getFps() {
            // Copies into a new array on every call, so changing the array leaves the bean
            // untouched; for [25, 15] it returns {25, 15}, and an empty list gives a zero-length
            // array.
            int[] values = new int[fps.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = fps.get(i);
            }
            return values;
        }
    }
}
