/*
 * Holds PIR detection settings, whether detection links to recording, and a list of weekly
 * schedule entries. The constructor sets enable, sensitivity and linkRecord; scheduleList stays
 * null until setScheduleList is called.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * PIR detection of a device and its weekly schedule (week 0 Monday to 6 Sunday).
 */
public class QvDevicePIRConfigInfo {
    private boolean enable;
    private int sensitivity;
    /**
     * linkRecord has a getter but no setter, so it keeps its constructor value for the life of the
     * instance.
     */
    private boolean linkRecord;
    /**
     * Several entries may share a week value, and nothing here sorts them or removes duplicates.
     */
    private List<Schedule> scheduleList;

    public QvDevicePIRConfigInfo(boolean enable, int sensitivity, boolean linkRecord) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.linkRecord = linkRecord;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public boolean isLinkRecord() {
        return linkRecord;
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public static class Schedule {
        private boolean enable;
        /**
         * Start and end are kept as strings and never parsed or compared, so an end earlier than
         * the start is stored unchanged.
         */
        private String start;
        private String end;
        /**
         * The week is not range-checked; any int is kept.
         */
        private int week;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }
    }
}
