/*
 * Holds one channel's video loss alarm state as an immutable pair, set once by the constructor and
 * only read back.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Video loss alarm of a channel.
 */
public class QvAlarmVideoLostVInfo {
    private int channelId;
    private boolean enabled;

    public QvAlarmVideoLostVInfo(int channelId, boolean enabled) {
        this.channelId = channelId;
        this.enabled = enabled;
    }

    public int getChannelId() {
        return channelId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
