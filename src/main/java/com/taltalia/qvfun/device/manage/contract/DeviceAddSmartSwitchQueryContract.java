/*
 * Checks whether a smart switch was added to a room. The presenter takes the room, the model reads
 * the rooms info, and the view shows loading, an added device, a found switch by position, or no
 * switch.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.publico.common.LoadListener;

public interface DeviceAddSmartSwitchQueryContract {
    interface View extends IDeviceView {
        /**
         * Takes an int time value for the loading display.
         */
        void showAddLoading(int time);

        void showDeviceAdded();

        void showFoundSwitch(int position);

        void showNoFoundSwitch();
    }

    interface Presenter extends IDevicePresenter {
        void queryAddState(QvDeviceSmartSwitchInfo.Room room);
    }

    interface Model extends IDeviceModel {
        void getRoomsInfo(LoadListener<QvDeviceSmartSwitchInfo> listener);
    }
}
