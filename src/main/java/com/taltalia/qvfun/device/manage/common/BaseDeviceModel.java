/*
 * Holds the device context that the presenter passes in through initData. The device, channel and
 * connect mode stay private behind getters, while uid is left protected for subclasses that
 * address the device.
 */
package com.taltalia.qvfun.device.manage.common;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

public abstract class BaseDeviceModel extends BaseModel implements IDeviceModel {
    protected String uid;
    private Device device;
    private Channel channel;
    private int deviceConnectMode;

    public Channel getChannel() {
        return channel;
    }

    public Device getDevice() {
        return device;
    }

    public int getDeviceConnectMode() {
        return deviceConnectMode;
    }

    @Override
    public void initData(Device device, Channel channel, int deviceConnectMode) {
        this.device = device;
        this.channel = channel;
        this.deviceConnectMode = deviceConnectMode;
        // uid is derived from the device's cid, so device must be non-null here.
        uid = device.getCid();
    }
}
