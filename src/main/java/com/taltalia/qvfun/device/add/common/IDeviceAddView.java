/*
 * Gives every add-flow screen the same two inputs, the add info and an int add type.
 */
package com.taltalia.qvfun.device.add.common;

import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

/**
 * A step of the add flow; the presenter reads the add info and add type from it.
 */
public interface IDeviceAddView extends IView {
    DeviceAddInfo getDeviceAddInfo();

    int getAddType();
}
