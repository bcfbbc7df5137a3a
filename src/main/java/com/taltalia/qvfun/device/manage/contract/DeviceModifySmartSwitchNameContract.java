/*
 * Names a new smart switch. The presenter gets room and switch numbers with a name array, and the
 * model sends one QvDeviceModifySmartSwitchName.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

/**
 * Names a newly found smart switch and its channels.
 */
public interface DeviceModifySmartSwitchNameContract {
    interface View extends IDeviceView {
        void showModifyNameSuccess();
    }

    interface Presenter extends IDevicePresenter {
        /**
         * The first name is the switch's, the others its channels' in order.
         */
        void editName(int roomNum, int switchNum, String[] names);
    }

    interface Model extends IDeviceModel {
        void modifySwitchName(QvDeviceModifySmartSwitchName switchName, SimpleLoadListener listener);
    }
}
