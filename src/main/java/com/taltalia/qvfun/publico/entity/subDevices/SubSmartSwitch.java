/*
 * A smart-switch sub-device that reports TYPE_SMART_SWITCH and stores its switch total in intArg1
 * and its room in intArg2 of the shared bean.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

public class SubSmartSwitch extends SubDevice {
    public SubSmartSwitch(SubDeviceBean bean) {
        super(bean);
    }

    public SubSmartSwitch(String uid, int source, QvDeviceAttachmentInfo.SmartSwitch sub) {
        // Runs the shared field copy first, then adds the switch-specific total and room on top of
        // it.
        super(uid, source, sub);
        setTotal(sub.getTotal());
        setRoom(sub.getRoom());
    }

    @Override
    protected int getDeviceType() {
        return SubDevice.TYPE_SMART_SWITCH;
    }

    public int getTotal() {
        return getIntArg1();
    }

    public void setTotal(int total) {
        setIntArg1(total);
    }

    public int getRoom() {
        return getIntArg2();
    }

    public void setRoom(int room) {
        setIntArg2(room);
    }
}
