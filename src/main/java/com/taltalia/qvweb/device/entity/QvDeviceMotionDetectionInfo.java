/*
 * Carries a channel's motion detection settings, written only through setters; the class has no
 * getters.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Motion detection of a channel.
 */
public class QvDeviceMotionDetectionInfo {
    private int id;
    private boolean enabled;
    private int sensitivity;
    /**
     * The range is kept as an opaque string; this class does not parse it.
     */
    private String range;

    public void setId(int id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
