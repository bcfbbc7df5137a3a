/*
 * Common presenter type for the device screens, with no calls of its own.
 */
package com.taltalia.qvfun.device.manage.common;

import com.qing.mvpart.mvp.IPresenter;

public interface IDevicePresenter extends IPresenter {
}
