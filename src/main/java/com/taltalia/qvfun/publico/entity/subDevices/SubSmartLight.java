/*
 * Smart light kind of SubDevice, built either from a stored SubDeviceBean or from a uid, a source
 * and an attachment smart light record. Both constructors defer to the superclass; getDeviceType
 * returns TYPE_SMART_LIGHT.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * Smart light sub-device that the device can switch on and off.
 */
public class SubSmartLight extends SubDevice {
    public SubSmartLight(SubDeviceBean bean) {
        super(bean);
    }

    public SubSmartLight(String uid, int source, QvDeviceAttachmentInfo.SmartLight sub) {
        super(uid, source, sub);
    }

    @Override
    protected int getDeviceType() {
        return SubDevice.TYPE_SMART_LIGHT;
    }
}
