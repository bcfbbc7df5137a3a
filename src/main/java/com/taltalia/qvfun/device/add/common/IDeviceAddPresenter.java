/*
 * Common presenter type for the add flow's steps, with no calls of its own.
 */
package com.taltalia.qvfun.device.add.common;

import com.qing.mvpart.mvp.IPresenter;

public interface IDeviceAddPresenter extends IPresenter {
}
