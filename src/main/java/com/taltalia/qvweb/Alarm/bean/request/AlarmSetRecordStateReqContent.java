/*
 * Request content that Simple XML writes out: a state element and a list of records written as
 * item elements. Each record names a device id and an alarm id. getCloudType adds a lookup through
 * QvVariates that does not change the XML.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.entity.QvDevice;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Content of set-record-state: the new state of the listed alarm records.
 */
public class AlarmSetRecordStateReqContent {
    @Element
    private int state;
    /**
     * With required = false, Simple XML leaves a null list out of the XML instead of failing.
     */
    @ElementList(required = false, entry = "item")
    private List<Record> records;

    public AlarmSetRecordStateReqContent(int state, List<Record> records) {
        this.state = state;
        this.records = records;
    }

    /**
     * One alarm record, named by its device and alarm id.
     */
    public static class Record {
        /**
         * Both ids are optional, so a null one is simply left out of the item.
         */
        @Element(required = false)
        private String devid;
        @Element(required = false)
        private String alarmid;

        public Record(String devid, String alarmid) {
            this.devid = devid;
            this.alarmid = alarmid;
        }

        /**
         * The cloud type of the record's device as the SDK knows it, 0 for a device it does not
         * know.
         */
        public int getCloudType() {
            // A null device from the lookup gives 0 instead of throwing.
            QvDevice device = QvVariates.getDirectDevice(devid);
            return device != null ? device.getCloudType() : 0;
        }
    }
}
