/*
 * Reads and edits one device's alarm settings held as a single long, through a QvAlarmStatus built
 * from that value. Each getter and setter touches fixed status indices. Call needs both 19 and 20,
 * and zone needs six indices. Setter changes stay in memory until updateDeviceData writes the long
 * back into the Device and calls its update.
 */
package com.taltalia.qvfun.publico.entity;

import com.taltalia.publico.entity.QvAlarmStatus;

public class DeviceAlarmState {
    private Device device;
    private QvAlarmStatus qvAlarmStatus;

    public DeviceAlarmState(Device device,long data) {
        this.device = device;
        // The two flags are the same in the constructor and in setData, so both build the status
        // object identically.
        qvAlarmStatus = new QvAlarmStatus(data,false,true);
    }

    /**获取报警配置数据*/
    public long getData(){
        return qvAlarmStatus.getDetail();
    }

    public DeviceAlarmState newInstance(){
        // The copy gets its own QvAlarmStatus, so setters on it leave this instance unchanged.
        return new DeviceAlarmState(device,qvAlarmStatus.getDetail());
    }

    /**设置报警配置数据*/
    public void setData(long data){
        // Replaces the status object rather than editing it, so a reference obtained earlier from
        // parseQvAlarmStatus no longer reflects this state.
        qvAlarmStatus = new QvAlarmStatus(data,false,true);
    }


    /**获取移动侦测报警是否开启*/
    public boolean isEnableMotion(){
        return qvAlarmStatus.getStatus(2);
    }
    /**获取呼救报警是否开启*/
    public boolean isEnableCall(){
        return qvAlarmStatus.getStatus(19) &&
                qvAlarmStatus.getStatus(20);
    }
    /**获取PIR侦测报警是否开启*/
    public boolean isEnablePirDetection(){
        return qvAlarmStatus.getStatus(6);
    }
    /**获取防拆报警是否开启*/
    public boolean isEnableTamper(){
        return qvAlarmStatus.getStatus(18);
    }
    /**获取防哭泣报警是否开启*/
    public boolean isEnableCryDetection(){
        return qvAlarmStatus.getStatus(21);
    }
    /**获取人体侦测报警是否开启*/
    public boolean isEnableHumanDetection(){
        return qvAlarmStatus.getStatus(23);
    }

    public boolean isEnableZone() {
        // Index 6 is shared with PIR detection. After setEnablePirDetection(false) this returns
        // false, and setEnableZone(false) also turns PIR off.
        return qvAlarmStatus.getStatus(6) &&
                qvAlarmStatus.getStatus(16) &&
                qvAlarmStatus.getStatus(34) &&
                qvAlarmStatus.getStatus(35) &&
                qvAlarmStatus.getStatus(36) &&
                qvAlarmStatus.getStatus(37);
    }

    /**
     * Returns the live object, so setStatus calls on it change this state directly.
     */
    public QvAlarmStatus parseQvAlarmStatus(){
        return qvAlarmStatus;
    }

    /**设置移动侦测报警开启*/
    public void setEnableMotion(boolean isEnable){
        qvAlarmStatus.setStatus(2, isEnable);
    }
    /**设置呼救报警开启*/
    public void setEnableCall(boolean isEnable){
        qvAlarmStatus.setStatus(19, isEnable);
        qvAlarmStatus.setStatus(20, isEnable);
    }
    /**设置PIR侦测报警开启*/
    public void setEnablePirDetection(boolean isEnable){
        qvAlarmStatus.setStatus(6, isEnable);
    }


    public void setEnableZone(boolean isEnable) {
        qvAlarmStatus.setStatus(6, isEnable);
        qvAlarmStatus.setStatus(16, isEnable);
        qvAlarmStatus.setStatus(34, isEnable);
        qvAlarmStatus.setStatus(35, isEnable);
        qvAlarmStatus.setStatus(36, isEnable);
        qvAlarmStatus.setStatus(37, isEnable);
    }

    /**设置防拆报警开启*/
    public void setEnableTamper(boolean isEnable){
        qvAlarmStatus.setStatus(18, isEnable);
    }

    /**设置防哭泣报警开启*/
    public void setEnableCryDetection(boolean isEnable){
        qvAlarmStatus.setStatus(21, isEnable);
    }

    /**设置人体侦测报警开启*/
    public void setEnableHumanDetection(boolean isEnable){
        qvAlarmStatus.setStatus(23, isEnable);
    }


    /**更新设备报警*/
    public void updateDeviceData(){
        // With no device, changes remain only in this object and nothing is written.
        if(device!=null) {
            device.setAlarmState(qvAlarmStatus.getDetail());
            device.update();
        }

    }
}
