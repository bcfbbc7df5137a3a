/*
 * Exposes alarm operations through a lazily created singleton. Each method builds a request
 * Observable from the QvAlarmCore singleton and passes it, with the caller's listener, to
 * QvOpenComHelper.doRxJavaFunction, which delivers the outcome. No method returns a value or keeps
 * state of its own.
 */
package com.taltalia.openapi.impl;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.api.QvAlarmApiInterface;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

public class QvAlarmApi implements QvAlarmApiInterface {

    public static QvAlarmApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when SingletonHolder is first loaded, on the first
     * getInstance call, and JVM class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final QvAlarmApi instance = new QvAlarmApi();
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private QvAlarmApi() {

    }

    @Override
    public void getAlarmList(String umid, int pageNo, int pageSize, String fromDate, String toDate, String alarmType, LoadListener<QvAlarmMsg> listener) {
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance().queryAlarmInfo(umid, pageNo, pageSize, fromDate, toDate, alarmType));
    }

    /**
     * Filters by lists of alarm types and subtypes. The date arguments come after the lists here,
     * but before the single alarmType in the overload above.
     */
    @Override
    public void getAlarmList(String umid, int pageNo, int pageSize, List<String> alarmTypes, List<String> alarmSubTypes, String fromDate, String toDate, LoadListener<QvAlarmMsg> listener) {
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance().queryAlarmInfo(umid, pageNo, pageSize, alarmTypes, alarmSubTypes, fromDate, toDate));
    }

    @Override
    public void setAlarmReadList(List<String> alarmIdList, SimpleLoadListener listener) {
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance().updateAlarmListReaded(alarmIdList));
    }

    @Override
    public void getAlarmStatus(String umid, boolean isEncrypt, Integer alarmPushId, LoadListener<QvAlarmStatus> listener) {
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance().queryAlarmSettings(umid, isEncrypt, alarmPushId));
    }

    @Override
    public void setAlarmStatus(QvDevice device, boolean isEncrypt, Integer alarmPushId, QvAlarmStatus alarmStatus,
                               SimpleLoadListener listener) {
        // Writes isEncrypt into the caller's alarmStatus object before sending, so the caller sees
        // that object changed afterward.
        alarmStatus.setIfShare(isEncrypt);
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance().setAlarmPush(device.getUmid(), device.getDeviceCloudTypeInfo(),alarmPushId, alarmStatus));
    }

    @Override
    public void deleteAlarmRecord(List<String> alarmIdList, SimpleLoadListener listener) {
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance().deleteAlarmList(alarmIdList));
    }

    @Override
    public void deleteAllAlarmRecord(String umid, String fromDate, String toDate, SimpleLoadListener listener) {
        // Deletes by device and date range, whereas deleteAlarmRecord deletes by alarm ids.
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance().delAlarmList(umid,fromDate,toDate));
    }

    @Override
    public void setAlarmRecordState(int recordState, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener) {
        QvOpenComHelper.doRxJavaFunction(listener, QvAlarmCore.getInstance().alarmSetRecordState(recordState, records));
    }
}
