/*
 * Binds the get.alarm.schedule envelope with Simple XML into a fixed tree: channel,
 * motiondetection, schedule, seven named days and six time slots per day. Callers reach a slot
 * with a chain like
 * getBody().getContent().getChannel().getMotiondetection().getSchedule().getMonday().getTime1().
 * Every level is optional and unknown elements are ignored because of strict = false. Any step
 * along that chain may therefore be null and must be checked.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.alarm.schedule: the weekly motion alarm schedule, six time ranges a day,
 * {@code <content><channel><motiondetection><schedule><monday><time1><enabled/><start/><end/></time1>...}.
 */
@Root(name = "envelope", strict = false)
public class GetAlarmProgramResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body extends ComRes.Body {
        @Element(required = false)
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Content {
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Channel {
        private Motiondetection motiondetection;

        public Motiondetection getMotiondetection() {
            return motiondetection;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Motiondetection {
        private Schedule schedule;

        public Schedule getSchedule() {
            return schedule;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Schedule {
        /**
         * Each day field binds to the element with the same lowercase name, monday to sunday; a
         * day missing from the reply stays null rather than becoming an empty Day.
         */
        private Day monday;
        private Day tuesday;
        private Day wednesday;
        private Day thursday;
        private Day friday;
        private Day saturday;
        private Day sunday;

        public Day getMonday() {
            return monday;
        }

        public Day getTuesday() {
            return tuesday;
        }

        public Day getWednesday() {
            return wednesday;
        }

        public Day getThursday() {
            return thursday;
        }

        public Day getFriday() {
            return friday;
        }

        public Day getSaturday() {
            return saturday;
        }

        public Day getSunday() {
            return sunday;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Day {
        /**
         * The six slots are separate fields bound to <time1> through <time6>, not a list. A reply
         * with a seventh slot has it ignored by the non-strict root, and a missing slot is null.
         */
        private AlarmProgramTime time1;
        private AlarmProgramTime time2;
        private AlarmProgramTime time3;
        private AlarmProgramTime time4;
        private AlarmProgramTime time5;
        private AlarmProgramTime time6;

        public AlarmProgramTime getTime1() {
            return time1;
        }

        public AlarmProgramTime getTime2() {
            return time2;
        }

        public AlarmProgramTime getTime3() {
            return time3;
        }

        public AlarmProgramTime getTime4() {
            return time4;
        }

        public AlarmProgramTime getTime5() {
            return time5;
        }

        public AlarmProgramTime getTime6() {
            return time6;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class AlarmProgramTime {
        /**
         * enabled, start and end are kept as the raw element text; nothing here parses them into a
         * boolean or a time, so the caller must interpret the format.
         */
        private String enabled;
        private String start;
        private String end;

        public String getEnabled() {
            return enabled;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
