/*
 * Describes one lock of a device by id and name, with a nested Time holding the shortest, longest
 * and current open time.
 */
package com.taltalia.qvweb.device.entity;

/**
 * A lock of a device and how long it stays open (seconds, within min and max).
 */
public class QvDeviceLockInfo {
    private int id;
    private String name;
    /**
     * Null until setTime is called; calling getTime().getCurrent() before that throws
     * NullPointerException.
     */
    private Time time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public static class Time {
        /**
         * The setters store values as given, so min, max and current are never compared with each
         * other.
         */
        private double min;
        private double max;
        private double current;

        public void setMin(double min) {
            this.min = min;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getCurrent() {
            return current;
        }

        public void setCurrent(double current) {
            this.current = current;
        }
    }
}
