/*
 * Elevator kind of SubDevice, built from a stored SubDeviceBean or from a device uid, a source and
 * an attachment elevator record. Both are handed to the superclass unchanged; the only addition is
 * getDeviceType returning TYPE_ELEVATOR.
 */
package com.taltalia.qvfun.publico.entity.subDevices;

import com.taltalia.qvfun.publico.entity.SubDeviceBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

/**
 * Elevator sub-device: the lift a door station can call.
 */
public class SubElevator extends SubDevice {
    public SubElevator(SubDeviceBean bean) {
        super(bean);
    }

    public SubElevator(String uid, int source, QvDeviceAttachmentInfo.Elevator sub) {
        super(uid, source, sub);
    }

    @Override
    protected int getDeviceType() {
        return SubDevice.TYPE_ELEVATOR;
    }
}
