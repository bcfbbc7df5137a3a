/*
 * Renames any Device using the plain MVP interfaces, so the device is an argument to each call
 * rather than read from an IDeviceView. The result comes back as showModifySuccess.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

public interface DeviceNameModifyContract {
    interface View extends IView {
        void showModifySuccess();
    }

    interface Presenter extends IPresenter {
        void modifyDeviceName(Device device, String newName);
    }

    interface Model extends IModel {
        void modifyDeviceName(Device device, String newName, SimpleLoadListener listener);
    }
}
