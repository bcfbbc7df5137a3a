/*
 * Holds one alarm event type number and an on/off flag. The type is fixed at construction, while
 * only the flag can change later through setEnable.
 */
package com.taltalia.qvnet.device.entity;

/**
 * One alarm event kind a channel supports; the type is its slot in the device's ability table,
 * {@code enable} whether the device raises it.
 */
public class QvAlarmEvent {
    private int eventType;
    private boolean enable;

    public QvAlarmEvent(int eventType, boolean enable) {
        this.eventType = eventType;
        this.enable = enable;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
