package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.IDeviceModel;

/**
 * Model side of the device share screens: the device context of the device screens.
 */
public interface IDeviceShareModel extends IDeviceModel {
}
