/*
 * Builds the XML content of an alarm schedule as a chain of write-only beans: Time ranges go into
 * a Day, Days go into a Schedule, and the Schedule is wrapped by Motiondetection and then Channel.
 * Because of @Default, every field is written as an element named after the field, so renaming a
 * field changes the XML the device receives. The root carries @Root(name = "content"), which is
 * the form Envelope writes through simple-xml under body.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * Content of set.alarm.schedule, the same shape GetAlarmProgramResp reads:
 * {@code <content><channel><motiondetection><schedule><monday><time1><enabled/><start/><end/></time1>...}.
 * Days and time ranges left null are not written.
 */
@Root(name = "content")
@Default(required = false)
public class AlarmProgramScheduleContent {
    /**
     * required = false on this class and on each nested one is what lets null fields be skipped;
     * simple-xml rejects a required element whose value is null when writing.
     */
    private Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Default(required = false)
    public static class Channel {
        private Motiondetection motiondetection;

        public void setMotiondetection(Motiondetection motiondetection) {
            this.motiondetection = motiondetection;
        }
    }

    @Default(required = false)
    public static class Motiondetection {
        private Schedule schedule;

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    @Default(required = false)
    public static class Schedule {
        private Day monday;
        private Day tuesday;
        private Day wednesday;
        private Day thursday;
        private Day friday;
        private Day saturday;
        private Day sunday;

        public void setMonday(Day monday) {
            this.monday = monday;
        }

        public void setTuesday(Day tuesday) {
            this.tuesday = tuesday;
        }

        public void setWednesday(Day wednesday) {
            this.wednesday = wednesday;
        }

        public void setThursday(Day thursday) {
            this.thursday = thursday;
        }

        public void setFriday(Day friday) {
            this.friday = friday;
        }

        public void setSaturday(Day saturday) {
            this.saturday = saturday;
        }

        public void setSunday(Day sunday) {
            this.sunday = sunday;
        }
    }

    @Default(required = false)
    public static class Day {
        /**
         * A day holds at most six ranges, one per slot from time1 to time6; unused slots stay null
         * and are left out.
         */
        private Time time1;
        private Time time2;
        private Time time3;
        private Time time4;
        private Time time5;
        private Time time6;

        public void setTime1(Time time1) {
            this.time1 = time1;
        }

        public void setTime2(Time time2) {
            this.time2 = time2;
        }

        public void setTime3(Time time3) {
            this.time3 = time3;
        }

        public void setTime4(Time time4) {
            this.time4 = time4;
        }

        public void setTime5(Time time5) {
            this.time5 = time5;
        }

        public void setTime6(Time time6) {
            this.time6 = time6;
        }
    }

    /**
     * enabled is "true" or "false"; start and end are "HH:mm:ss".
     */
    @Default(required = false)
    public static class Time {
        /**
         * Kept as a String rather than a boolean, so nothing checks the text; any value is sent
         * exactly as given.
         */
        private String enabled;
        private String start;
        private String end;

        /**
         * The only constructor takes all three parts at once; a part passed as null is simply left
         * out of the element.
         */
        public Time(String enabled, String start, String end) {
            this.enabled = enabled;
            this.start = start;
            this.end = end;
        }
    }
}
