/*
 * Single-state holder that is only ever written through setState.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Video switch of a device: 1 on, 0 off.
 */
public class QvDeviceVideoSwitchState {
    private int state;

    public void setState(int state) {
        this.state = state;
    }
}
