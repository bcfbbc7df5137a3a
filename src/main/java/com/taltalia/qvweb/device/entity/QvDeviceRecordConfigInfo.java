/*
 * Holds one channel's recording settings as a fixed value. The constructor sets all three fields
 * and only getters follow, so a change needs a new instance. The stream and channel id are not
 * range-checked.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Recording of a channel: the stream recorded (0 main, 1 sub) and whether sound is recorded.
 */
public class QvDeviceRecordConfigInfo {
    private int channelId;
    private int stream;
    private boolean audio;

    public QvDeviceRecordConfigInfo(int channelId, int stream, boolean audio) {
        this.channelId = channelId;
        this.stream = stream;
        this.audio = audio;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getStream() {
        return stream;
    }

    public boolean isAudio() {
        return audio;
    }
}
