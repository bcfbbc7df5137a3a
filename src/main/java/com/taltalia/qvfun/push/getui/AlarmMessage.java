/*
 * Plain holder of an alarm event's number as text and its name. The public AlarmEvent field and
 * the getAlarmEventType/setAlarmEventType pair read and write the same value.
 */
package com.taltalia.qvfun.push.getui;

/**
 * An alarm event type as the message filter lists it: the event number (as text) and its name.
 */
public class AlarmMessage {
    public String AlarmEvent;
    private String alarmEventName;

    /**
     * Leaves both fields null until the setters run.
     */
    public AlarmMessage() {
    }

    public AlarmMessage(String alarmEvent, String alarmEventName) {
        this.AlarmEvent = alarmEvent;
        this.alarmEventName = alarmEventName;
    }

    public String getAlarmEventType() {
        return AlarmEvent;
    }

    public void setAlarmEventType(String alarmEvent) {
        this.AlarmEvent = alarmEvent;
    }

    public String getAlarmEventName() {
        return alarmEventName;
    }

    public void setAlarmEventName(String alarmEventName) {
        this.alarmEventName = alarmEventName;
    }
}
