/*
 * Plain data holder for a device's storage-card report, with setters for the outer fields and a
 * constructor for each card. It has no getters, so nothing here reads the values back.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Storage cards of a device; the card list is left unset while formatting. Sizes in MB.
 */
public class QvDeviceTfCardInfo {
    private boolean formatting;
    private List<Info> infoList;
    /**
     * Both totals are set on their own and are not summed from infoList, so keeping them in step
     * with the cards is the caller's job.
     */
    private int totalSum;
    private int freeSum;

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public void setInfoList(List<Info> infoList) {
        this.infoList = infoList;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    public void setFreeSum(int freeSum) {
        this.freeSum = freeSum;
    }

    /**
     * state: 1 not formatted, 2 error, 3 sleeping, 4 normal, 5 no disk, -1 unknown.
     */
    public static class Info {
        private boolean exist;
        private int id;
        private int status;
        private int total;
        private int free;

        /**
         * Arguments are positional and mostly ints, so swapping id, status, total or free still
         * compiles.
         */
        public Info(boolean exist, int id, int status, int total, int free) {
            this.exist = exist;
            this.id = id;
            this.status = status;
            this.total = total;
            this.free = free;
        }
    }
}
