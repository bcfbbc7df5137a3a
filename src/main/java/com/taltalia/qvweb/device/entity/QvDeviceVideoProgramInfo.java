/*
 * Holds one schedule entry as a plain bean, with a no-argument constructor for mapping and setters
 * for each field. Start and end times are kept as strings and are not parsed here.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One day of the record schedule: day 1 (Monday) to 7 (Sunday), type 1 on motion and alarm, 2
 * all the time.
 */
public class QvDeviceVideoProgramInfo {
    private int day;
    private int type;
    private String startTime;
    private String endTime;

    public QvDeviceVideoProgramInfo() {
    }

    /**
     * The parameter order is type then day, the reverse of the field order, and both are ints, so
     * swapping them still compiles.
     */
    public QvDeviceVideoProgramInfo(int type, int day, String startTime, String endTime) {
        this.type = type;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * type has a setter but no getter.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
