/*
 * Immutable event with a single flag that is set once in the constructor and read through
 * isEnable.
 */
package com.taltalia.qvfun.publico.entity.eventBus;

/**
 * EventBus message: the network became available (true) or was lost.
 */
public class MessageNetworkChange {
    private final boolean enable;

    public MessageNetworkChange(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
