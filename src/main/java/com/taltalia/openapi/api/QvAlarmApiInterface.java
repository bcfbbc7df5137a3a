package com.taltalia.openapi.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

/**
 * Alarm message and arm/disarm operations. Every method reports its result through the listener
 * passed in rather than a return value, so callers must handle success and failure in that
 * callback.
 */
public interface QvAlarmApiInterface {
    /**
     * 获取报警状态
     * @param deviceId        设备id
     * @param isAllChannel    是否获取所有通道
     * @param channel         通道号
     * @param loadLister      返回结果
     */
    void getAlarmStatus(String deviceId, boolean isAllChannel, Integer channel,LoadListener<QvAlarmStatus> loadLister);

    /**
     * 获取报警列表
     * @param deviceId        设备id
     * @param pageNum         页码
     * @param pageSize        单页数据量
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @param eventId         事件id
     * @param loadLister      返回结果
     */
    void getAlarmList(String deviceId, int pageNum, int pageSize,String startTime,String endTime,String eventId, LoadListener<QvAlarmMsg> loadLister);
    /**
     * 获取报警列表
     * @param deviceId        设备id
     * @param pageNum         页码
     * @param pageSize        单页数据量
     * @param modes           eventId集合
     * @param state           状态集合，0 已读 1 未读 null 所有
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @param loadLister      返回结果
     */
    void getAlarmList(String deviceId, int pageNum,int pageSize,List<String> modes,List<String> state,String startTime,String endTime, LoadListener<QvAlarmMsg> loadLister);

    /**
     * 设置报警布撤防状态
     * @param device       设备
     * @param isOpen       true :撤防 false: 布防
     * @param type         布撤防的类型 0 布撤防整个设备 1 布撤防包括外接设备的所有通道  2 布撤防指定设备的某个通道
     * @param bean         报警状态
     * @param listener     返回结果
     */
    void setAlarmStatus(QvDevice device,boolean isOpen, Integer type, QvAlarmStatus bean,SimpleLoadListener listener);

    /**
     * 报警消息入队,将接口返回的list存入队列设置为已读后，通过getAlarmList获取到的报警消息是已读
     * @param list          报警消息列表数据，按照服务器返回的原始数据
     * @param loadListener       返回结果
     */
    void setAlarmReadList(List<String> list, SimpleLoadListener loadListener);

    /**
     * 删除报警消息
     * @param list          需要删除的报警消息列表数据，按照服务器返回的原始数据
     * @param listener        返回结果
     */
    void deleteAlarmRecord(List<String> list, SimpleLoadListener listener);

    /**
     * Sets the read state of several records in one call. The records are typed request objects,
     * unlike the raw server strings that setAlarmReadList and deleteAlarmRecord take. The meaning
     * of readState values is not defined here.
     */
    void setAlarmRecordState(int readState, List<AlarmSetRecordStateReqContent.Record> recordList, SimpleLoadListener listener);

    /**
     * 删除某个设备在时间段内的所有报警消息
     * @param deviceId        设备id
     * @param stime        开始时间
     * @param etime        截止时间
     * @param listener        返回结果
     */
    void deleteAllAlarmRecord(String deviceId, String stime, String etime, SimpleLoadListener listener);
}
