/*
 * A setter-built invitation request that names one parent device and holds the list of sub-device
 * grants.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;

/**
 * Content of generate-subdevs-share-invitation (JSON): the parent device and the sub-devices the
 * invitation grants, with their powers and schedule.
 */
public class GenerateSubDevsShareInviteReqContent {
    private String duid;
    private String memo;
    /**
     * Each entry grants one sub-device, and the caller supplies the list.
     */
    private List<Item> items;

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Describes one granted sub-device. The powers, weekdays and periods strings are passed on
     * exactly as the caller formats them.
     */
    public static class Item {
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
