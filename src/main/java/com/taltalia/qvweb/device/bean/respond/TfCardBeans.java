/*
 * Holds the shared Simple XML beans for TF card state. TfCard carries the formatting flag, a
 * DataList of per-disk Data entries, and the total and free sums. Reply classes implement the
 * interface to reuse these beans, as TfCardInfoResp does by binding its whole <content> element to
 * TfCard.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * A TF card's state, {@code <formatting>false</formatting><datalist><data>...</data></datalist><totalsum/>
 * <freesum/>}, sizes in MB, as get.storage.info and get.device.allinfo (in {@code <tfcard>}) send it. The replies
 * implement this interface so that their nested names (DeviceAllInfoResp.Data, TfCardInfoResp.Data) are these
 * classes.
 */
public interface TfCardBeans {
    /**
     * totalsum and freesum bind to ints, so their text must be numeric; formatting stays as text
     * such as "false".
     */
    @Root(strict = false)
    @Default(required = false)
    public static class TfCard {
        private String formatting;
        private DataList datalist;
        private int totalsum;
        private int freesum;

        public String getFormatting() {
            return formatting;
        }

        public DataList getDataList() {
            return datalist;
        }

        public int getTotalSum() {
            return totalsum;
        }

        public int getFreeSum() {
            return freesum;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class DataList {
        /**
         * The list is inline, so the <data> entries sit directly inside <datalist> with no further
         * wrapper; the list starts empty.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data = new ArrayList<>();

        public List<Data> getDataList() {
            return data;
        }
    }

    /**
     * exist and status stay as text, while diskid, total and free must be numeric because they
     * bind to ints.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Data {
        private String exist;
        private int diskid;
        private String status;
        private int total;
        private int free;

        public String getExist() {
            return exist;
        }

        public int getDiskId() {
            return diskid;
        }

        public String getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }
}
