/*
 * Presenter type for the share screens; it adds nothing to IDevicePresenter.
 */
package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.IDevicePresenter;

public interface IDeviceSharePresenter extends IDevicePresenter {
}
