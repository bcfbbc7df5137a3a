package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * The record schedule of a channel, {@code <recordconfig><recordcontrol/><schedule><monday><time><type/><start/>
 * <end/></time></monday>...}, as both get.device.allinfo and get.record.schedule send it. The replies implement
 * this interface so that their nested names (DeviceAllInfoResp.Schedule, VideoProgramResp.Schedule, ...) are
 * these classes.
 */
public interface RecordScheduleBeans {
    @Root(strict = false)
    @Default(required = false)
    public static class Recordconfig {
        private String recordcontrol;
        private Schedule schedule;

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }
    }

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
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Day {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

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

    @Root(strict = false)
    @Default(required = false)
    public static class VideoTime {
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
    }
}
