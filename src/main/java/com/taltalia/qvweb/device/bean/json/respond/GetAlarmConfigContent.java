/*
 * Holds a nested set of mutable value objects for an alarm configuration: the top object carries
 * an alarmtype code and a ConfigBean, which wraps one ChannelBean, which carries flags,
 * sensitivities, an interval, a region, a filter, a level list and a schedule. Every class is a
 * plain bean with a no-argument constructor and paired getters and setters, so a caller or a
 * reflection-based mapper can fill it field by field in any order. Nothing validates or copies:
 * each setter stores the reference it is given and each getter returns it. Wrapper types are used
 * throughout, so an unset number reads as null rather than 0.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

public class GetAlarmConfigContent {

    /**
     * Integer rather than int, so an absent value stays null; callers must null-check before
     * unboxing, since unboxing null throws NullPointerException.
     */
    private Integer alarmtype;
    /**
     * Null until set, so a chain such as getConfig().getChannel().getId() needs a null check at
     * each step.
     */
    private ConfigBean config;

    public Integer getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(Integer alarmtype) {
        this.alarmtype = alarmtype;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * Holds only one ChannelBean; the extra level keeps the object path as config, then channel.
     */
    public static class ConfigBean {

        private ChannelBean channel;

        public ChannelBean getChannel() {
            return channel;
        }

        public void setChannel(ChannelBean channel) {
            this.channel = channel;
        }

        /**
         * Per-channel settings. Field names keep their underscores, and mappers that bind by field
         * or property name see those names as they stand, so renaming a field changes the key it
         * binds to.
         */
        public static class ChannelBean {

            /**
             * The integer flags alarmlight_enabled, enabled, move_enabled, record_enabled and
             * whistle_enabled are stored exactly as given; nothing here limits them to particular
             * values.
             */
            private Integer alarmlight_enabled;
            private Integer enabled;
            private Integer id;
            private IntervalBean interval;
            /**
             * sensitivity and max_sensitivity are independent fields; no code here keeps
             * sensitivity at or below max_sensitivity, so a caller that needs that order must
             * check it.
             */
            private Integer max_sensitivity;
            private Integer move_enabled;
            private Integer record_enabled;
            private Integer record_latch;
            private RegionBean region;
            /**
             * Reuses the schedule entry type from GetDevicePIRConfigContent, so any change to
             * ScheduleBean or its TimeBean also changes the shape of this channel's schedule.
             */
            private List<GetDevicePIRConfigContent.ScheduleBean> schedule;
            private String schedule_mode;
            private Integer sensitivity;
            private SmartFilterBean smart_filter;
            private Integer whistle_enabled;

            /**
             * Pairs of id and value; nothing here sorts the list or rejects duplicate ids, so
             * order and duplicates come through exactly as set.
             */
            private List<LevellistBean> levellist;

            public Integer getAlarmlight_enabled() {
                return alarmlight_enabled;
            }

            public void setAlarmlight_enabled(Integer alarmlight_enabled) {
                this.alarmlight_enabled = alarmlight_enabled;
            }

            public Integer getEnabled() {
                return enabled;
            }

            public void setEnabled(Integer enabled) {
                this.enabled = enabled;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public IntervalBean getInterval() {
                return interval;
            }

            public void setInterval(IntervalBean interval) {
                this.interval = interval;
            }

            public Integer getMax_sensitivity() {
                return max_sensitivity;
            }

            public void setMax_sensitivity(Integer max_sensitivity) {
                this.max_sensitivity = max_sensitivity;
            }

            public Integer getMove_enabled() {
                return move_enabled;
            }

            public void setMove_enabled(Integer move_enabled) {
                this.move_enabled = move_enabled;
            }

            public Integer getRecord_enabled() {
                return record_enabled;
            }

            public void setRecord_enabled(Integer record_enabled) {
                this.record_enabled = record_enabled;
            }

            public Integer getRecord_latch() {
                return record_latch;
            }

            public void setRecord_latch(Integer record_latch) {
                this.record_latch = record_latch;
            }

            public RegionBean getRegion() {
                return region;
            }

            public void setRegion(RegionBean region) {
                this.region = region;
            }

            public List<GetDevicePIRConfigContent.ScheduleBean> getSchedule() {
                return schedule;
            }

            public void setSchedule(List<GetDevicePIRConfigContent.ScheduleBean> schedule) {
                this.schedule = schedule;
            }

            public String getSchedule_mode() {
                return schedule_mode;
            }

            public void setSchedule_mode(String schedule_mode) {
                this.schedule_mode = schedule_mode;
            }

            public Integer getSensitivity() {
                return sensitivity;
            }

            public void setSensitivity(Integer sensitivity) {
                this.sensitivity = sensitivity;
            }

            public SmartFilterBean getSmart_filter() {
                return smart_filter;
            }

            public void setSmart_filter(SmartFilterBean smart_filter) {
                this.smart_filter = smart_filter;
            }

            public Integer getWhistle_enabled() {
                return whistle_enabled;
            }

            public void setWhistle_enabled(Integer whistle_enabled) {
                this.whistle_enabled = whistle_enabled;
            }

            /**
             * Returns the stored list itself, not a copy: edits through the result change this
             * bean, and the result is null until setLevellist is called.
             */
            public List<LevellistBean> getLevellist() {
                return levellist;
            }

            public void setLevellist(List<LevellistBean> levellist) {
                this.levellist = levellist;
            }


            /**
             * Holds a list of Integers named range and a single value; setValue stores the value
             * without comparing it to range, so a caller that needs the two to agree must compare
             * them itself.
             */
            public static class IntervalBean {

                private List<Integer> range;
                private Integer value;

                public List<Integer> getRange() {
                    return range;
                }

                public void setRange(List<Integer> range) {
                    this.range = range;
                }

                public Integer getValue() {
                    return value;
                }

                public void setValue(Integer value) {
                    this.value = value;
                }
            }

            /**
             * Nothing here ties the length of datalist to rownum or colnum, so code that indexes
             * datalist by either count must check its size first; with rownum 3 and a two-entry
             * list, get(2) throws IndexOutOfBoundsException.
             */
            public static class RegionBean {

                private Integer colnum;
                private List<DatalistBean> datalist;
                private Integer rownum;

                public Integer getColnum() {
                    return colnum;
                }

                public void setColnum(Integer colnum) {
                    this.colnum = colnum;
                }

                public List<DatalistBean> getDatalist() {
                    return datalist;
                }

                public void setDatalist(List<DatalistBean> datalist) {
                    this.datalist = datalist;
                }

                public Integer getRownum() {
                    return rownum;
                }

                public void setRownum(Integer rownum) {
                    this.rownum = rownum;
                }

                public static class DatalistBean {

                    private String data;

                    /**
                     * Declaring the String constructor removes Java's implicit no-argument one, so
                     * this empty constructor is what lets code, such as a reflection-based mapper,
                     * create the object first and call setData afterwards.
                     */
                    public DatalistBean() {
                    }

                    public DatalistBean(String data) {
                        this.data = data;
                    }

                    public String getData() {
                        return data;
                    }

                    public void setData(String data) {
                        this.data = data;
                    }
                }
            }

            /**
             * Holds two nullable Integers, peds and vehc, stored without any range check.
             */
            public static class SmartFilterBean {

                private Integer peds;
                private Integer vehc;

                public Integer getPeds() {
                    return peds;
                }

                public void setPeds(Integer peds) {
                    this.peds = peds;
                }

                public Integer getVehc() {
                    return vehc;
                }

                public void setVehc(Integer vehc) {
                    this.vehc = vehc;
                }
            }

            /**
             * One entry of levellist; both id and value are nullable Integers.
             */
            public static class LevellistBean {

                private Integer id;
                private Integer value;

                public Integer getId() {
                    return id;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public Integer getValue() {
                    return value;
                }

                public void setValue(Integer value) {
                    this.value = value;
                }
            }
        }
    }
}
