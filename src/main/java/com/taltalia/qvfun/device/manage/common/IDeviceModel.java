/*
 * Model side of the device screens, where initData hands over the device, channel and connect
 * mode.
 */
package com.taltalia.qvfun.device.manage.common;

import com.qing.mvpart.mvp.IModel;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

public interface IDeviceModel extends IModel {
    void initData(Device device, Channel channel, int deviceConnectMode);
}
