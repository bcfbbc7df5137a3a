/*
 * Builds the content that sets a summer time rule; only the dstset field is written, because the
 * class has no @Default and only annotated fields are serialized.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Content of set.time.zone carrying a summer time rule:
 * {@code <content><time><dstset>...</dstset></time></content>}, the shape DeviceAllInfoResp reads.
 */
@Root(name = "content")
public class SetTimeZoneContent {
    @Path("time")
    @Element(name = "dstset", required = false)
    private Dstset dstset;

    public SetTimeZoneContent(Dstset dstset) {
        this.dstset = dstset;
    }

    /**
     * type is one of the values the device lists as supported; start and end give the change
     * over moments.
     */
    @Default(required = false)
    public static class Dstset {
        /**
         * All fields are boxed, so the caller sets only the parts it needs, and unset ones are
         * left out of the XML.
         */
        private Boolean enabled;
        /**
         * This is a plain String, while the reply reads type as a ComRes.Value with its supported
         * list; only the chosen value text is sent.
         */
        private String type;
        private DstTime start;
        private DstTime end;

        public void setEnabled(Boolean enabled) { this.enabled = enabled; }

        public void setType(String type) { this.type = type; }

        public void setStart(DstTime start) { this.start = start; }

        public void setEnd(DstTime end) { this.end = end; }
    }

    @Default(required = false)
    public static class DstTime {
        /**
         * Boxed like Dstset, so a time written with only some of these fields omits the rest.
         */
        private Integer year;
        private Integer month;
        private Integer day;
        private Integer week;
        private Integer hour;
        private Integer minute;

        public void setYear(Integer year) { this.year = year; }

        public void setMonth(Integer month) { this.month = month; }

        public void setDay(Integer day) { this.day = day; }

        public void setWeek(Integer week) { this.week = week; }

        public void setHour(Integer hour) { this.hour = hour; }

        public void setMinute(Integer minute) { this.minute = minute; }
    }
}
