/*
 * Holds the shared Simple XML beans for a channel's weekly record schedule, used both to read
 * replies and, through their setters, to build a request. Recordconfig holds the record mode and a
 * Schedule. Schedule holds one field per weekday, and each weekday class is a Day with a single
 * VideoTime.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * The record schedule of a channel, {@code <recordconfig><recordcontrol/><schedule><monday><time><type/><start/>
 * <end/></time></monday>...}, as get.device.allinfo and get.record.schedule send it and set.record.schedule
 * takes it. The replies and VideoProgramContent implement this interface so that their nested names
 * (DeviceAllInfoResp.Schedule, VideoProgramContent.Schedule, ...) are these classes.
 */
public interface RecordScheduleBeans {
    /**
     * recordcontrol is "manual" or "schedule".
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Recordconfig {
        /**
         * Stored as raw text, with no check against the two values listed above.
         */
        private String recordcontrol;
        private Schedule schedule;

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }

        public void setRecordcontrol(String recordcontrol) {
            this.recordcontrol = recordcontrol;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    /**
     * Element names come from the field names, monday to sunday. A day the device leaves out stays
     * null, so readers must check each getter.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Schedule {
        private Monday monday;
        private Tuesday tuesday;
        private Wednesday wednesday;
        private Thursday thursday;
        private Friday friday;
        private Saturday saturday;
        private Sunday sunday;

        public Monday getMonday() {
            return monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }

        /**
         * The setters let a caller fill a Schedule day by day for a request. A day that is never
         * set stays null and, being optional, is not written.
         */
        public void setMonday(Monday monday) {
            this.monday = monday;
        }

        public void setTuesday(Tuesday tuesday) {
            this.tuesday = tuesday;
        }

        public void setWednesday(Wednesday wednesday) {
            this.wednesday = wednesday;
        }

        public void setThursday(Thursday thursday) {
            this.thursday = thursday;
        }

        public void setFriday(Friday friday) {
            this.friday = friday;
        }

        public void setSaturday(Saturday saturday) {
            this.saturday = saturday;
        }

        public void setSunday(Sunday sunday) {
            this.sunday = sunday;
        }
    }

    /**
     * Holds a single VideoTime, so a day carries only one time range; the field is named time, so
     * its element is <time>.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Day {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    /**
     * The seven subclasses add nothing to Day; they only give each weekday field of Schedule its
     * own type.
     */
    public static class Monday extends Day {
    }

    public static class Tuesday extends Day {
    }

    public static class Wednesday extends Day {
    }

    public static class Thursday extends Day {
    }

    public static class Friday extends Day {
    }

    public static class Saturday extends Day {
    }

    public static class Sunday extends Day {
    }

    /**
     * type is "standard" (all the time) or "md,alarm" (on motion and alarm); start and end are
     * "HH:mm:ss".
     */
    @Root(strict = false)
    @Default(required = false)
    public static class VideoTime {
        /**
         * All three are plain strings with no format check, so a malformed time passed to a setter
         * goes into the request unchanged.
         */
        private String type;
        private String start;
        private String end;

        public String getType() {
            return type;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        /**
         * Building a day means creating a VideoTime, setting type, start and end, then passing it
         * to Day.setTime.
         */
        public void setType(String type) {
            this.type = type;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
