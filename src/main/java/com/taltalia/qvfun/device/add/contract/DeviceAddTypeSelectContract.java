/*
 * Binds the category grid to the shared add-flow types. With no added calls, its presenter and
 * model only carry the add info and add type.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;

/**
 * Device category grid; the screen builds its items itself from the app's config support list.
 */
public interface DeviceAddTypeSelectContract {
    interface View extends IDeviceAddView {
    }

    interface Presenter extends IDeviceAddPresenter {
    }

    interface Model extends IDeviceAddModel {
    }
}
