/*
 * Reset step on the shared add-flow types. Its view shows a hint per category, then either a check
 * success or a choice of config way. The presenter moves through init and next, and the model adds
 * nothing to the shared add model.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;

/**
 * Reset guide before the Wi-Fi setup.
 */
public interface DeviceAddResetContract {
    interface View extends IDeviceAddView {
        /**
         * The argument is the device category, which picks the hint and animation.
         */
        void showHint(int category);

        void showCheckSuccess();

        void showChooseConfigWay();
    }

    interface Presenter extends IDeviceAddPresenter {
        void init();

        void next();
    }

    interface Model extends IDeviceAddModel {
    }
}
