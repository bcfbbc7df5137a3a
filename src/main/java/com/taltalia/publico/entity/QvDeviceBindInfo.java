/*
 * Mutable bean for a device's bind state. It is filled either all at once by the four-argument
 * constructor or field by field through setters after the empty one.
 */
package com.taltalia.publico.entity;

/**
 * Bind state of a device on the server: whether its bind limit is reached, how many accounts hold
 * it out of how many allowed, and whether it may be bound weakly.
 */
public class QvDeviceBindInfo {
    /**
     * Holds the server's verdict as given. It is not computed from current and limits here.
     */
    private boolean upperLimit;
    private int current;
    private int limits;
    private boolean supportWeakBind;

    public QvDeviceBindInfo() {
    }

    public QvDeviceBindInfo(boolean upperLimit, int current, int limits, boolean supportWeakBind) {
        this.upperLimit = upperLimit;
        this.current = current;
        this.limits = limits;
        this.supportWeakBind = supportWeakBind;
    }

    public boolean isUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(boolean upperLimit) {
        this.upperLimit = upperLimit;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public void setSupportWeakBind(boolean supportWeakBind) {
        this.supportWeakBind = supportWeakBind;
    }
}
