/*
 * Holds one day of the motion alarm schedule, built either all at once or empty and then filled
 * through the setters.
 */
package com.taltalia.qvweb.device.entity;

/**
 * One day of the motion alarm schedule: day 0 (Sunday) to 6 (Saturday), times "HH:mm:ss".
 */
public class QvDeviceAlarmProgramInfo {
    private int day;
    private boolean enabled;
    private String startTime;
    private String endTime;

    public QvDeviceAlarmProgramInfo() {
    }

    /**
     * The parameters come in the order enabled then day, unlike the field order. day and the times
     * are stored as given, with no check on the 0 to 6 range or the time format.
     */
    public QvDeviceAlarmProgramInfo(boolean enabled, int day, String startTime, String endTime) {
        this.enabled = enabled;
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

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
