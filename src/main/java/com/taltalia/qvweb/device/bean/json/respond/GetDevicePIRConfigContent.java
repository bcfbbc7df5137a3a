/*
 * Holds a configuration made of an enabled flag, a linkRecord value, a sensitivity and a schedule
 * list, where each ScheduleBean has a week string and a list of TimeBean entries with enabled,
 * section, start and end. Scalars are primitive int, so an unset value reads as 0 and cannot be
 * told apart from an explicit 0, unlike the Integer fields of GetAlarmConfigContent. ScheduleBean
 * also serves as the schedule type of GetAlarmConfigContent's channel, so a change here changes
 * both shapes.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

public class GetDevicePIRConfigContent {

    private int enabled;
    private int linkRecord;
    private int sensitivity;
    private List<ScheduleBean> schedule;

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getLinkRecord() {
        return linkRecord;
    }

    public void setLinkRecord(int linkRecord) {
        this.linkRecord = linkRecord;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public List<ScheduleBean> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleBean> schedule) {
        this.schedule = schedule;
    }

    public static class ScheduleBean {

        private String week;
        private List<TimeBean> time;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<TimeBean> getTime() {
            return time;
        }

        public void setTime(List<TimeBean> time) {
            this.time = time;
        }

        public static class TimeBean {
            /**
             * These six are compile-time constants, which Java inlines into the code that uses
             * them; changing a value means recompiling every class that refers to it.
             */
            public static final String TIME1 = "time1";
            public static final String TIME2 = "time2";
            public static final String TIME3 = "time3";
            public static final String TIME4 = "time4";
            public static final String TIME5 = "time5";
            public static final String TIME6 = "time6";

            private int enabled;
            private String section;
            /**
             * start and end are free strings; no format, and no start-before-end order, is checked
             * here.
             */
            private String start;
            private String end;

            public int getEnabled() {
                return enabled;
            }

            public void setEnabled(int enabled) {
                this.enabled = enabled;
            }

            public String getSection() {
                return section;
            }

            public void setSection(String section) {
                this.section = section;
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
        }
    }
}
