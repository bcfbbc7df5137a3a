/*
 * Naming step after a device is added. It reuses the device-management view, presenter and model
 * types, so the step works on a Device, Channel and connect mode rather than on the add info.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;

/**
 * Names a device just added; it works on the added device like the settings screens.
 */
public interface DeviceAddConfigContract {
    interface View extends IDeviceView {
        /**
         * The device still has its default password and must get one first.
         */
        void showConfigPassword();

        void showConfigCompleted();
    }

    interface Presenter extends IDevicePresenter {
        /**
         * The presenter takes only the name, and the model's call adds a SimpleLoadListener for
         * the result.
         */
        void modifyDeviceName(String name);
    }

    interface Model extends IDeviceModel {
        void modifyDeviceName(String name, SimpleLoadListener listener);
    }
}
