/*
 * Copies the device, channel and connect mode from the view's getters when constructed. It keeps
 * them locally and pushes the same three values into the model, so that view, presenter and model
 * all share one device context without re-reading the Intent.
 */
package com.taltalia.qvfun.device.manage.common;

import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

public abstract class BaseDevicePresenter<M extends IDeviceModel, V extends IDeviceView> extends QvBasePresenter<M, V> implements IDevicePresenter {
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

    public BaseDevicePresenter(M model, V view) {
        super(model, view);
        // Runs inside the constructor, so the view's getters must already return resolved values
        // when the presenter is built. It also relies on the superclass constructor having stored
        // the model and view, since getM and getV read them.
        initData(getV().getDevice(), getV().getChannel(), getV().getDeviceConnectMode());
    }

    private void initData(Device device, Channel channel, int deviceConnectMode) {
        this.device = device;
        this.channel = channel;
        this.deviceConnectMode = deviceConnectMode;
        getM().initData(device, channel, deviceConnectMode);
    }
}
