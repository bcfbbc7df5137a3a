/*
 * The setter is named setAlarmType, but the key sent is the field name, alarmtype.
 */
package com.taltalia.qvweb.device.bean.json.request;

/**
 * Content of get.alarm.detailInfo: which alarm to read.
 */
public class GetAlarmConfigReqContent {
    private int alarmtype;

    public void setAlarmType(int alarmtype) {
        this.alarmtype = alarmtype;
    }
}
