/*
 * Holds one channel's motion alarm settings as an immutable value: the constructor fixes all three
 * fields, they are only read back, and sensitivity gets no range check.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Motion alarm of a channel.
 */
public class QvAlarmMotionDetectionVInfo {
    private int channelId;
    private boolean enabled;
    private int sensitivity;

    public QvAlarmMotionDetectionVInfo(int channelId, boolean enabled, int sensitivity) {
        this.channelId = channelId;
        this.enabled = enabled;
        this.sensitivity = sensitivity;
    }

    public int getChannelId() {
        return channelId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSensitivity() {
        return sensitivity;
    }
}
