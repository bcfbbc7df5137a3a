/*
 * Read-only bean with getters only: no setter or constructor here fills the fields. Unset strings
 * read null and unset ints 0.
 */
package com.taltalia.publico.entity;

/**
 * An alarm push message, filled from the push payload.
 */
public class QvPushInfo {
    private String alarmId;
    private String cid;
    private int channel;
    private String cameraName;
    /**
     * Unread count carried with the message itself, not computed here.
     */
    private int notReadCount;
    private int alarmEvent;
    private String alarmTime;
    private String source;
    private String sourceName;
    private String alarmInfo;
    private int state;

    public String getAlarmId() {
        return alarmId;
    }

    public String getCid() {
        return cid;
    }

    public int getChannel() {
        return channel;
    }

    public String getCameraName() {
        return cameraName;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public int getState() {
        return state;
    }
}
