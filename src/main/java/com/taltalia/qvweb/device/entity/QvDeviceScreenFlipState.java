/*
 * Written only through setters. State and angle are stored without checks, so an angle such as 45
 * is kept as given.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Picture orientation: state 1 upside down, 0 normal; angle 0, 90, 180 or 270.
 */
public class QvDeviceScreenFlipState {
    private int state;
    private int angle;

    public void setState(int state) {
        this.state = state;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
