/*
 * Model side of an add step, which gets the add info and an int add type.
 */
package com.taltalia.qvfun.device.add.common;

import com.qing.mvpart.mvp.IModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public interface IDeviceAddModel extends IModel {
    void initData(DeviceAddInfo deviceAddInfo, int addType);
}
