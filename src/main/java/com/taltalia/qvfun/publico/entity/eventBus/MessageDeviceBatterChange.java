/*
 * Carries only the uid of the device whose battery data changed, not the new values themselves.
 */
package com.taltalia.qvfun.publico.entity.eventBus;

/**
 * EventBus message: a device's battery information changed.
 */
public class MessageDeviceBatterChange {
    private final String uid;

    public MessageDeviceBatterChange(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
