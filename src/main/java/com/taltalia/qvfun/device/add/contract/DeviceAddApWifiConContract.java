/*
 * Gives the hotspot-join step its view, presenter and model types. Each one only extends the
 * shared add-flow interface, so the step carries the add info and add type and nothing more.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;

/**
 * Asks the user to join the device hotspot; the screen checks the joined Wi-Fi itself.
 */
public interface DeviceAddApWifiConContract {
    interface View extends IDeviceAddView {
    }

    interface Presenter extends IDeviceAddPresenter {
    }

    interface Model extends IDeviceAddModel {
    }
}
