package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

/**
 * Holds the shared device (getDevice) handed over by the presenter.
 */
public abstract class BaseDeviceShareModel extends BaseDeviceModel implements IDeviceShareModel {
}
