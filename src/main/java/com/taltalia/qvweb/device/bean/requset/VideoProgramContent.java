package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * Content of set.record.schedule, the same shape VideoProgramResp reads:
 * {@code <content><channel><recordconfig><recordcontrol>schedule</recordcontrol><schedule><monday><time>
 * <type/><start/><end/></time></monday>...}. Days left null are not written.
 */
@Root(name = "content")
@Default(required = false)
public class VideoProgramContent {
    private Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Default(required = false)
    public static class Channel {
        private Recordconfig recordconfig;

        public void setRecordconfig(Recordconfig recordconfig) {
            this.recordconfig = recordconfig;
        }
    }

    /**
     * recordcontrol is "manual" or "schedule".
     */
    @Default(required = false)
    public static class Recordconfig {
        private String recordcontrol;
        private Schedule schedule;

        public void setRecordcontrol(String recordcontrol) {
            this.recordcontrol = recordcontrol;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    @Default(required = false)
    public static class Schedule {
        private Monday monday;
        private Tuesday tuesday;
        private Wednesday wednesday;
        private Thursday thursday;
        private Friday friday;
        private Saturday saturday;
        private Sunday sunday;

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

    @Default(required = false)
    public static class Day {
        private VideoTime time;

        public void setTime(VideoTime time) {
            this.time = time;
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

    /**
     * type is "standard" (all the time) or "md,alarm" (on motion and alarm); start and end are
     * "HH:mm:ss".
     */
    @Default(required = false)
    public static class VideoTime {
        private String type;
        private String start;
        private String end;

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
