/*
 * Maps, with the Simple XML library, a content element that wraps one record element whose
 * children are filetype, stream, occurtype, channel, timestamp and the optional alarmtype and
 * alarmid. Callers build it either empty and filled through setters or in one step through the
 * constructors, then hand it to a Simple XML serializer or get it back from one.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * No strict=false is given, so under Simple XML's strict default, reading XML that has elements
 * not mapped here fails instead of skipping them.
 */
@Root(name = "content")
public class GetRecordAlarmContent {

    @Element
    private Record record;

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public GetRecordAlarmContent() {
    }

    public GetRecordAlarmContent(Record record) {
        this.record = record;
    }

    @Root(name = "record")
    public static class Record {

        @Element(name = "filetype")
        private String filetype;

        @Element(name = "stream")
        private String stream;

        @Element(name = "occurtype")
        private String occurType;

        /**
         * An int, so a channel element is always written, with 0 when it was never set.
         */
        @Element(name = "channel")
        private int channel;

        @Element(name = "timestamp")
        private String timestamp;

        /**
         * required=false lets alarmtype and alarmid be absent when reading; as an Integer and a
         * String they can stay null, and Simple XML then leaves them out when writing, while every
         * other element stays required.
         */
        @Element(name = "alarmtype", required = false)
        private Integer alarmType;

        @Element(name = "alarmid", required = false)
        private String alarmId;
        
        /**
         * The no-argument constructor lets Simple XML create the object while reading, before it
         * fills the fields.
         */
        public Record() {
        }

        public String getAlarmId() {
            return alarmId;
        }

        public Integer getAlarmType() {
            return alarmType;
        }

        public int getChannel() {
            return channel;
        }

        public String getFiletype() {
            return filetype;
        }

        public String getOccurType() {
            return occurType;
        }

        public String getStream() {
            return stream;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setAlarmId(String alarmId) {
            this.alarmId = alarmId;
        }

        public void setAlarmType(Integer alarmType) {
            this.alarmType = alarmType;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        public void setOccurType(String occurType) {
            this.occurType = occurType;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public Record(String filetype, String stream, String occurType, int channel, String timestamp, Integer alarmType, String alarmId) {
            this.filetype = filetype;
            this.stream = stream;
            this.occurType = occurType;
            this.channel = channel;
            this.timestamp = timestamp;
            this.alarmType = alarmType;
            this.alarmId = alarmId;
        }
    }
}
