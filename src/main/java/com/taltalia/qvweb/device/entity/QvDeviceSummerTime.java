/*
 * Holds a device's summer time rule as flat fields written only through setters. These are an
 * enabled flag, a type string, a supported string, and separate start and end groups of year,
 * month, day, week, hour, minute and weekday.
 */
package com.taltalia.qvweb.device.entity;

/**
 * Summer time rule of a device: its type, and the start and end moments.
 */
public class QvDeviceSummerTime {
    private boolean enabled;
    /**
     * type and supported are opaque strings; this class neither compares them nor decides which
     * start and end fields apply.
     */
    private String type;
    private String supported;
    /**
     * All numeric fields default to 0 and are stored without range checks, so a month of 13 or a
     * minute of 75 is kept as given.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startWeek;
    private int startHour;
    private int startMinute;
    private int startWeekday;
    /**
     * The end group mirrors the start group field for field. The two are never compared, so an end
     * earlier than the start is stored unchanged.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endWeek;
    private int endHour;
    private int endMinute;
    private int endWeekday;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public void setStartWeek(int startWeek) {
        this.startWeek = startWeek;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setStartWeekday(int startWeekday) {
        this.startWeekday = startWeekday;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public void setEndWeek(int endWeek) {
        this.endWeek = endWeek;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setEndWeekday(int endWeekday) {
        this.endWeekday = endWeekday;
    }
}
