/*
 * Lists frame rates by channel and stream. Each Channel entry is a fixed triple of channel id,
 * stream and fps, so one channel with two streams needs two entries.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Frame rate of each stream of each channel.
 */
public class QvDeviceFpsInfo {
    /**
     * Null until setChannelList is called, because no default list is created.
     */
    private List<Channel> channelList;

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public static class Channel {
        private int id;
        private int stream;
        private int fps;

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }

        public int getId() {
            return id;
        }

        public int getStream() {
            return stream;
        }

        public int getFps() {
            return fps;
        }
    }
}
