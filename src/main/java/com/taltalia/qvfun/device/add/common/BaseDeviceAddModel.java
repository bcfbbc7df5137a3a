/*
 * Keeps the add info for an add step's model so subclasses can read it through getDeviceAddInfo.
 */
package com.taltalia.qvfun.device.add.common;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

/**
 * Holds the add info handed over by the presenter; initData must run before the getter returns
 * anything.
 */
public abstract class BaseDeviceAddModel extends BaseModel implements IDeviceAddModel {
    /**
     * Null until initData runs, then replaced on each later call, so the latest info wins.
     */
    private DeviceAddInfo deviceAddInfo;

    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    @Override
    public void initData(DeviceAddInfo deviceAddInfo, int addType) {
        this.deviceAddInfo = deviceAddInfo;
    }
}
