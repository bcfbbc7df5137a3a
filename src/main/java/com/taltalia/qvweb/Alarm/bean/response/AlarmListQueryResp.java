/*
 * Maps the alarm-list reply envelope. content holds a record wrapper whose item elements become
 * AlarmItem objects, each with an optional nested sensor, next to maxid and the two counts. Every
 * element is optional and strict = false skips unknown ones, so missing numbers read 0 and missing
 * strings null. Callers walk from getContent to getRecord to getAlarmList, checking each step for
 * null.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply of the alarm service to query-alarm-list: one page of alarm records, the highest record
 * id, and the unread and total counts.
 */
@Root(name = "envelope", strict = false)
public class AlarmListQueryResp extends UserAuthComResp {
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * Returns the header that UserAuthComResp parsed from the same envelope.
     */
    public Header getRespHeader() {
        return getHeader();
    }

    @Root(strict = false)
    public static class Content {
        /**
         * Null when the reply has no record element, even if the counts are present.
         */
        @Element(required = false)
        private Record record;
        /**
         * maxid is kept as the text sent; a caller that needs a number must parse it.
         */
        @Element(required = false)
        private String maxid;
        @Element(required = false)
        private int unreadcnt;
        /**
         * Simple XML takes the element name from the field name. Renaming this field would make it
         * look for a different element, and the total would then read 0.
         */
        @Element(required = false)
        private int totoalcnt;

        public Record getRecord() {
            return record;
        }

        public String getMaxid() {
            return maxid;
        }

        public int getUnreadcnt() {
            return unreadcnt;
        }

        public int getTotoalcnt() {
            return totoalcnt;
        }
    }

    @Root(strict = false)
    public static class Record {
        /**
         * Starts as an empty list, so getAlarmList does not return null when the record element
         * has no items.
         */
        @ElementList(required = false, entry = "item")
        private List<AlarmItem> alarmList = new ArrayList<>();

        public List<AlarmItem> getAlarmList() {
            return alarmList;
        }
    }

    @Root(strict = false)
    public static class AlarmItem {
        /**
         * Both id and alarmid are read. AlarmSetRecordStateReqContent.Record names a record by
         * devid and alarmid, not by id.
         */
        @Element(required = false)
        private String id;
        @Element(required = false)
        private String alarmid;
        @Element(required = false)
        private String devid;
        /**
         * chno, event, alarmstate, msgstate and msgsavetype are primitives. A missing element
         * leaves 0, which cannot be told apart from a 0 that was sent.
         */
        @Element(required = false)
        private int chno;
        @Element(required = false)
        private String chname;
        @Element(required = false)
        private int event;
        /**
         * time is the text as received; nothing here parses it.
         */
        @Element(required = false)
        private String time;
        @Element(required = false)
        private int alarmstate;
        @Element(required = false)
        private String alarminfo;
        @Element(required = false)
        private int msgstate;
        @Element(required = false)
        private int msgsavetype;
        /**
         * Nested sensor element; it is null when the item has none.
         */
        @Element(required = false)
        private Sensor sensor;
        @Element(required = false)
        private String source;
        @Element(required = false)
        private String sourceName;
        /**
         * resUrl and subResUrl are plain strings as received; nothing here checks or builds them.
         */
        @Element(required = false)
        private String resUrl;
        @Element(required = false)
        private String subResUrl;

        public String getId() {
            return id;
        }

        public String getAlarmid() {
            return alarmid;
        }

        public String getDevid() {
            return devid;
        }

        public int getChno() {
            return chno;
        }

        public String getChname() {
            return chname;
        }

        public int getEvent() {
            return event;
        }

        public String getTime() {
            return time;
        }

        public int getAlarmstate() {
            return alarmstate;
        }

        public String getAlarminfo() {
            return alarminfo;
        }

        public int getMsgstate() {
            return msgstate;
        }

        public int getMsgsavetype() {
            return msgsavetype;
        }

        public Sensor getSensor() {
            return sensor;
        }

        public String getSource() {
            return source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public String getResUrl() {
            return resUrl;
        }

        public String getSubResUrl() {
            return subResUrl;
        }
    }

    /**
     * The sensor's id and name are null when missing, and channel is a primitive that then reads
     * 0.
     */
    @Root(strict = false)
    public static class Sensor {
        @Element(required = false)
        private int channel;
        @Element(required = false)
        private String id;
        @Element(required = false)
        private String name;

        public int getChannel() {
            return channel;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
