/*
 * Holds one alarm's settings: an on/off switch, sensitivity, siren, light and tracking switches, a
 * weekly schedule, recording options, a detection grid, smart filter counts and an alarm interval.
 * The nested types Day, Schedule, Region, Level, Record, SmartFilter and Interval model those
 * parts. The SCHEDULE_MODE_* constants are the values kept in scheduleMode. newInstance builds a
 * copy by calling each non-null part's own newInstance and rebuilding the day and schedule lists.
 * As a result, adding or removing entries in the copy's lists leaves this object's lists
 * unchanged.
 */
package com.taltalia.publico.entity;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QvAlarmConfig {
    //没有时间计划表
    public static final int SCHEDULE_MODE_NULL = -1;
    //全天
    public static final int SCHEDULE_MODE_ALL_DAY = 0;
    //白天
    public static final int SCHEDULE_MODE_DAYTIME = 1;
    //夜间
    public static final int SCHEDULE_MODE_NIGHT = 2;
    //自定义
    public static final int SCHEDULE_MODE_CUSTOM = 3;

    /**
     * The Boolean and Integer fields stay null until they are set. Unboxing them, for example with
     * if (getEnable()), throws NullPointerException when they are unset.
     */
    private Boolean enable;
    private int type;//告警类型
    //敏感度
    private Integer sensitivity;
    private Integer maxSensitivity;//最大敏感度
    /**
     * dayList holds per-weekday entries, each with its own slots, and getTargetDay searches it.
     * scheduleList is a separate flat list of slots kept at the config level.
     */
    private List<Day> dayList;
    private List<Schedule> scheduleList;
    private Record record;//录像设置
    private Region region;//区域
    /**
     * id is assigned only through setId. Neither constructor sets it, and newInstance does not
     * copy it, so a copy keeps 0.
     */
    private int id;
    private SmartFilter smartFilter;
    private Boolean siren;//是否开启声光
    private Boolean alarmLight;//是否开启报警灯
    private Boolean track;//是否开启追踪(视觉)
    private Interval interval;//报警间隔(视觉)
    /**
     * Being a primitive int, this defaults to 0 (SCHEDULE_MODE_ALL_DAY) when never set, not to
     * SCHEDULE_MODE_NULL.
     */
    private int scheduleMode;//时间计划模式

    public QvAlarmConfig() {}

    /**
     * Sets only the four shared switches. type and scheduleMode stay 0 and every nested part stays
     * null until set; newInstance starts its copy from this constructor.
     */
    public QvAlarmConfig(Boolean enable, Integer sensitivity, Boolean siren, Boolean alarmLight) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.siren = siren;
        this.alarmLight = alarmLight;
    }

    public Boolean getAlarmLight() {
        return alarmLight;
    }

    public List<Day> getDayList() {
        return dayList;
    }

    public Boolean getEnable() {
        return enable;
    }

    public int getId() {
        return id;
    }

    public Interval getInterval() {
        return interval;
    }

    public Integer getMaxSensitivity() {
        return maxSensitivity;
    }

    public Record getRecord() {
        return record;
    }

    public Region getRegion() {
        return region;
    }

    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public int getScheduleMode() {
        return scheduleMode;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public Boolean getSiren() {
        return siren;
    }

    public SmartFilter getSmartFilter() {
        return smartFilter;
    }

    //获取某天config
    public Day getTargetDay(int week) {
        // Linear search that returns the first Day whose week equals the argument, or null when
        // none does. dayList must be non-null or the loop throws. With days for 0 and 6 present,
        // getTargetDay(6) returns the second day and getTargetDay(3) returns null.
        for (Day day : dayList) {
            if (day.getWeek() == week) {
                return day;
            }
        }
        return null;
    }

    public Boolean getTrack() {
        return track;
    }

    public int getType() {
        return type;
    }

    /**
     * Copies in this order: the four constructor switches, then type and scheduleMode, then each
     * nested part only when it is non-null, so a null part stays null in the copy. maxSensitivity
     * and id are not passed on, leaving null and 0.
     */
    public QvAlarmConfig newInstance() {
        QvAlarmConfig qvAlarmConfig = new QvAlarmConfig(enable, sensitivity, siren, alarmLight);
        qvAlarmConfig.setType(type);
        qvAlarmConfig.setScheduleMode(scheduleMode);
        if (record != null) {
            qvAlarmConfig.setRecord(record.newInstance());
        }
        if (region != null) {
            qvAlarmConfig.setRegion(region.newInstance());
        }
        // track is a Boolean, which is immutable, so sharing the reference is enough.
        qvAlarmConfig.setTrack(track);
        if (scheduleList != null) {
            // Each slot is rebuilt through Schedule.newInstance, so changing a slot in the copy
            // leaves this object's slots unchanged.
            List<Schedule> list = new ArrayList<>();
            for (Schedule schedule : scheduleList) {
                list.add(schedule.newInstance());
            }
            qvAlarmConfig.setScheduleList(list);
        }
        if (dayList != null) {
            // This local list shadows the field, so the loop must read this.dayList to walk the
            // original entries while filling the new list.
            List<Day> dayList = new ArrayList<>();
            for (Day day : this.dayList) {
                dayList.add(day.newInstance());
            }
            qvAlarmConfig.setDayList(dayList);
        }
        if (interval != null) {
            qvAlarmConfig.setInterval(interval.newInstance());
        }
        if (smartFilter != null) {
            qvAlarmConfig.setSmartFilter(smartFilter.newInstance());
        }
        return qvAlarmConfig;
    }

    public void setAlarmLight(Boolean alarmLight) {
        this.alarmLight = alarmLight;
    }

    public void setDayList(List<Day> dayList) {
        this.dayList = dayList;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public void setMaxSensitivity(Integer maxSensitivity) {
        this.maxSensitivity = maxSensitivity;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setSiren(Boolean siren) {
        this.siren = siren;
    }

    public void setSmartFilter(SmartFilter smartFilter) {
        this.smartFilter = smartFilter;
    }

    public void setTrack(Boolean track) {
        this.track = track;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "QvAlarmConfig{" +
                "type=" + type +
                ", enable=" + enable +
                ", sensitivity=" + sensitivity +
                ", track=" + track +
                ", siren=" + siren +
                ", alarmLight=" + alarmLight +
                ", record=" + record +
                ", region=" + region +
                '}';
    }

    //限定时间
    public static class Day {
        //周名称
        public static final int MONDAY = 0;
        public static final int TUESDAY = 1;
        public static final int WEDNESDAY = 2;
        public static final int THURSDAY = 3;
        public static final int FRIDAY = 4;
        public static final int SATURDAY = 5;
        public static final int SUNDAY = 6;

        /**
         * Uses the MONDAY..SUNDAY numbering above, 0 to 6; QvAlarmConfig.getTargetDay matches
         * against this value.
         */
        private int week;//第几天
        private List<Schedule> scheduleList;

        public Day() {}

        public Day(int week) {
            this.week = week;
        }

        public Day(int week, List<Schedule> scheduleList) {
            this.week = week;
            this.scheduleList = scheduleList;
        }

        public List<Schedule> getScheduleList() {
            return scheduleList;
        }

        //获取某天config
        public Schedule getTargetSchedule(int week) {
            // Returns the first slot whose week equals the argument, or null when none does. A Day
            // built with Day(int) has a null list, so calling this before setScheduleList throws.
            for (Schedule schedule : scheduleList) {
                if (schedule.getWeek() == week) {
                    return schedule;
                }
            }
            return null;
        }

        public int getWeek() {
            return week;
        }

        /**
         * Copies week and, when the list is present, rebuilds it slot by slot; a null list stays
         * null.
         */
        public Day newInstance() {
            Day day = new Day();
            day.setWeek(week);
            if (scheduleList != null) {
                List<Schedule> list = new ArrayList<>();
                for (Schedule schedule : scheduleList) {
                    list.add(schedule.newInstance());
                }
                day.setScheduleList(list);
            }
            return day;
        }

        public void setScheduleList(List<Schedule> scheduleList) {
            this.scheduleList = scheduleList;
        }

        public void setWeek(int week) {
            this.week = week;
        }
    }

    //时间段
    public static class Schedule {
        public static final int MONDAY = 0;
        public static final int TUESDAY = 1;
        public static final int WEDNESDAY = 2;
        public static final int THURSDAY = 3;
        public static final int FRIDAY = 4;
        public static final int SATURDAY = 5;
        public static final int SUNDAY = 6;

        private int week;//第几天
        private boolean enable;
        /**
         * start and end are kept as the strings given. Nothing here parses them or checks that
         * start comes before end.
         */
        private String start;
        private String end;

        public Schedule() {}

        public Schedule(boolean enable, int week, String start, String end) {
            this.enable = enable;
            this.week = week;
            this.start = start;
            this.end = end;
        }

        public String getEnd() {
            return end;
        }

        public String getStart() {
            return start;
        }

        public int getWeek() {
            return week;
        }

        public boolean isEnable() {
            return enable;
        }

        public Schedule newInstance() {
            // All four fields are a boolean, an int or immutable Strings, so a new object with the
            // same values is independent of this one.
            return new Schedule(enable, week, start, end);
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        @NonNull
        @Override
        public String toString() {
            return "Schedule{" +
                    "enable=" + enable +
                    ", week=" + week +
                    ", start='" + start + '\'' +
                    ", end='" + end + '\'' +
                    '}';
        }
    }

    //区域
    public static class Region {
        /**
         * rowNum and colNum are stored apart from data and are never checked against the array's
         * real dimensions.
         */
        private int rowNum;
        private int colNum;
        private int[][] data;

        public Region(int rowNum, int colNum, int[][] data) {
            this.rowNum = rowNum;
            this.colNum = colNum;
            this.data = data;
        }

        public int getColNum() {
            return colNum;
        }

        public int[][] getData() {
            return data;
        }

        public int getRowNum() {
            return rowNum;
        }

        public Region newInstance() {
            // data must be non-null here, or clone throws; the two counts are copied as plain
            // ints.
            return new Region(rowNum, colNum, data.clone());
        }

        public void setColNum(int colNum) {
            this.colNum = colNum;
        }

        public void setData(int[][] data) {
            this.data = data;
        }

        public void setRowNum(int rowNum) {
            this.rowNum = rowNum;
        }

        @NonNull
        @Override
        public String toString() {
            return "Region{" +
                    "rowNum=" + rowNum +
                    ", colNum=" + colNum +
                    ", data=" + Arrays.deepToString(data) +
                    '}';
        }
    }

    //录像级别
    public static class Level {
        /**
         * A plain id and value pair; Record holds a list of these.
         */
        private int id;
        private int value;//录像长度值

        public Level(int id, int value) {
            this.id = id;
            this.value = value;
        }

        public int getId() {
            return id;
        }

        public int getValue() {
            return value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @NonNull
        @Override
        public String toString() {
            return "Level{" +
                    "id=" + id +
                    ", value=" + value +
                    '}';
        }
    }

    //录像设置
    public static class Record {
        private boolean enable;//是否选中
        private int recordLatch;//录像时长
        private List<Level> levelList;

        public Record(boolean enable, int recordLatch, List<Level> levelList) {
            this.enable = enable;
            this.recordLatch = recordLatch;
            this.levelList = levelList;
        }

        public List<Level> getLevelList() {
            return levelList;
        }

        public int getRecordLatch() {
            return recordLatch;
        }

        public boolean isEnable() {
            return enable;
        }

        public Record newInstance() {
            // Copies the level list into a new ArrayList, so adding or removing levels in the copy
            // leaves this list unchanged, while the Level objects inside are the same instances.
            // levelList must be non-null here.
            return new Record(enable, recordLatch, new ArrayList<>(levelList));
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setLevelList(List<Level> levelList) {
            this.levelList = levelList;
        }

        public void setRecordLatch(int recordLatch) {
            this.recordLatch = recordLatch;
        }

        @NonNull
        @Override
        public String toString() {
            return "Record{" +
                    "enable=" + enable +
                    ", recordLatch=" + recordLatch +
                    ", levelList=" + levelList +
                    '}';
        }
    }

    //智能过滤
    public static class SmartFilter {
        /**
         * Both counts are nullable Integers. newInstance copies the references, which is enough
         * because Integer is immutable.
         */
        private Integer peds;
        private Integer vehc;

        public Integer getPeds() {
            return peds;
        }

        public Integer getVehc() {
            return vehc;
        }

        public SmartFilter newInstance() {
            SmartFilter smartFilter = new SmartFilter();
            smartFilter.setPeds(peds);
            smartFilter.setVehc(vehc);
            return smartFilter;
        }

        public void setPeds(Integer peds) {
            this.peds = peds;
        }

        public void setVehc(Integer vehc) {
            this.vehc = vehc;
        }

        @Override
        public String toString() {
            return "SmartFilter{" +
                    "peds=" + peds +
                    ", vehc=" + vehc +
                    '}';
        }
    }

    //报警间隔
    public static class Interval {
        private List<Integer> range;
        private int value;

        public List<Integer> getRange() {
            return range;
        }

        public int getValue() {
            return value;
        }

        public Interval newInstance() {
            Interval interval = new Interval();
            // range must be non-null, since it is copied into a new list; value is a primitive
            // copied as is.
            interval.setRange(new ArrayList<>(range));
            interval.setValue(value);
            return interval;
        }

        public void setRange(List<Integer> range) {
            this.range = range;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Interval{" +
                    "range=" + range +
                    ", value=" + value +
                    '}';
        }
    }
}
