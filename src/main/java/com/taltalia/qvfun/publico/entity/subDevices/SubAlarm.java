/*
 * Alarm sub-device that keeps its mode in generic int slot 1 and its numbers in int slot 2, and
 * reports device type 3. The conversion constructor lets SubDevice copy the shared fields first
 * and then stores mode and numbers.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

public class SubAlarm extends SubDevice {
    public SubAlarm(SubDeviceBean bean) {
        super(bean);
    }

    public int getMode() {
        return getIntArg1();
    }

    public int getNumbers() {
        return getIntArg2();
    }

    public void setMode(int mode) {
        setIntArg1(mode);
    }

    public void setNumbers(int numbers) {
        setIntArg2(numbers);
    }

    public SubAlarm(String uid, int isLocalSubDevice, QvDeviceAttachmentInfo.AlarmInfo alarmInfo) {
        super(uid, isLocalSubDevice, alarmInfo);
        setMode(alarmInfo.getMode());
        setNumbers(alarmInfo.getNumbers());
    }

    @Override
    protected int getDeviceType() {
        return 3;
    }
}
