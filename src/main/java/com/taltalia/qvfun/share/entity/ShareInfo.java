/*
 * Immutable pairing of a Device and a User, set once in the constructor; the getters return the
 * held objects, so those objects' own state can still change.
 */
package com.taltalia.qvfun.share.entity;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;

/**
 * One share: a device and the user on the other side of it (the friend it is shared to, or the
 * owner it comes from).
 */
public class ShareInfo {
    private final Device device;
    private final User user;

    public ShareInfo(Device device, User user) {
        this.device = device;
        this.user = user;
    }

    public Device getDevice() {
        return device;
    }

    public User getUser() {
        return user;
    }
}
