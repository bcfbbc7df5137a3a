/*
 * Gives every device screen the same three inputs: a Device, a Channel and an int connect mode.
 */
package com.taltalia.qvfun.device.manage.common;

import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * A screen acting on one device channel; the presenter reads the device context from it.
 */
public interface IDeviceView extends IView {
    Device getDevice();

    Channel getChannel();

    int getDeviceConnectMode();
}
