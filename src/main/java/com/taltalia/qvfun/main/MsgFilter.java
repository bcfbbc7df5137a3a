/*
 * Holds three text filters for messages (device id, event and date), where each setter turns a
 * fixed sentinel value into an empty string. After clear() the fields hold empty strings, but the
 * no-argument constructor leaves them null.
 */
package com.taltalia.qvfun.main;

public class MsgFilter {
    private String devId;
    private String event;
    private String date;

    public MsgFilter(String devId, String event, String date) {
        this.devId = devId;
        this.event = event;
        this.date = date;
    }

    public MsgFilter() {
    }

    public void clear() {
        devId = "";
        event = "";
        date = "";
    }

    public void setFilteredDevId(String devId) {
        // Only the exact string "DEFAULT_DEVICE_ID" is mapped; null and any other value are stored
        // as given.
        this.devId = "DEFAULT_DEVICE_ID".equals(devId) ? "" : devId;
    }

    public void setFilteredEvent(String event) {
        // Likewise, the event sentinel is the string "-1", which is compared as text rather than
        // as a number.
        this.event = "-1".equals(event) ? "" : event;
    }

    public void setFilteredDate(String date) {
        this.date = "DEFAULT_ALL_DATE".equals(date) ? "" : date;
    }

    public String getFilteredDate() {
        return date;
    }

    public String getFilteredDevId() {
        return devId;
    }

    public String getFilteredEvent() {
        return event;
    }
}
