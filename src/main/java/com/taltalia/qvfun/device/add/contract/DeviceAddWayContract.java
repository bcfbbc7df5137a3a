/*
 * Entry step of the add flow on the shared add-flow types. The presenter's only call of its own
 * loads the device config list, and the view and model add nothing.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;

/**
 * First step of adding: scan, manual or LAN search.
 */
public interface DeviceAddWayContract {
    interface View extends IDeviceAddView {
    }

    interface Presenter extends IDeviceAddPresenter {
        /**
         * Loads the device config list once, if it is not loaded yet.
         */
        void queryData();
    }

    interface Model extends IDeviceAddModel {
    }
}
