/*
 * Abstract base joining a device activity, typed by a share presenter, to the device-share view
 * contract, adding no members of its own.
 */
package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;

public abstract class BaseDeviceShareActivity<P extends IDeviceSharePresenter> extends BaseDeviceActivity<P> implements IDeviceShareView {
}
