/*
 * Lock kind of SubDevice, built from a stored SubDeviceBean or from a uid, a source and an
 * attachment lock record. The constructors pass everything to the superclass, and getDeviceType
 * returns TYPE_LOCK.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * Lock sub-device: a door lock the device can open.
 */
public class SubLock extends SubDevice {
    public SubLock(SubDeviceBean bean) {
        super(bean);
    }

    public SubLock(String uid, int source, QvDeviceAttachmentInfo.Lock sub) {
        super(uid, source, sub);
    }

    @Override
    protected int getDeviceType() {
        return SubDevice.TYPE_LOCK;
    }
}
