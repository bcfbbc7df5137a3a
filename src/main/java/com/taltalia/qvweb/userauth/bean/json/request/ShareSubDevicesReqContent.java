/*
 * A setter-built direct share with one parent device, one friend account and a list of sub-device
 * grants. The share is sent straight to an account, with no invitation code.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;

/**
 * Content of share-subdevs (JSON): the parent device, the friend's account id and the sub-devices
 * shared with their powers and schedule.
 */
public class ShareSubDevicesReqContent {
    private String duid;
    private String memo;
    /**
     * This is a primitive int, so the id is 0 until setUuid is called.
     */
    private int uuid;
    private List<Items> items;

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    /**
     * Has the same fields as the Item class of the invitation request, but it is a separate class,
     * so a change to one does not reach the other.
     */
    public static class Items {
        private String subcode;
        private String powers;
        private String weekdays;
        private String periods;

        public void setSubcode(String subcode) {
            this.subcode = subcode;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }
    }
}
