/*
 * Read from the device and then, with time values edited, sent back. Fields are boxed, so keys the
 * device leaves out stay null instead of becoming 0. Each lock carries an id, a name and a time
 * range with its current value.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Locks of a device: answer of get.lock.status and content of set.lock.status, which sends only
 * the time value. Times are seconds.
 */
public class GetLockInfoContent {
    private List<LockBean> lock;

    public List<LockBean> getLock() {
        return lock;
    }

    public void setLock(List<LockBean> lock) {
        this.lock = lock;
    }

    public static class LockBean {
        /**
         * Boxed Integer: null when the answer carries no id.
         */
        private Integer id;
        private String name;
        private TimeBean time;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public TimeBean getTime() {
            return time;
        }

        public void setTime(TimeBean time) {
            this.time = time;
        }

        public static class TimeBean {
            private Double min;
            private Double max;
            private Double value;

            public Double getMin() {
                return min;
            }

            public Double getMax() {
                return max;
            }

            public Double getValue() {
                return value;
            }

            /**
             * This is the only time setter, so a set request changes value while min and max keep
             * what was read.
             */
            public void setValue(Double value) {
                this.value = value;
            }
        }
    }
}
