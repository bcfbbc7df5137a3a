/*
 * Carries a pan/tilt position and the limits of each axis, written only through setters. Positions
 * are not clamped to the limits, so positionX 200 with maxX 180 is stored as 200.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Pan/tilt position of a device and the range of each axis.
 */
public class QvDevicePanTiltControlState {
    private int positionX;
    private int positionY;
    /**
     * Each limit stays 0 until its setter is called.
     */
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }
}
