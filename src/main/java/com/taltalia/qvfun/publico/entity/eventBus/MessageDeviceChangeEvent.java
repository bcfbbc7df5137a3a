/*
 * Holds no new values, only the uid that identifies which device's information changed.
 */
package com.taltalia.qvfun.publico.entity.eventBus;

/**
 * EventBus message: a device's stored information changed.
 */
public class MessageDeviceChangeEvent {
    private final String uid;

    public MessageDeviceChangeEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
