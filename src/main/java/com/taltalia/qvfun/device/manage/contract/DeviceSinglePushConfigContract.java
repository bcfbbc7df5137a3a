/*
 * Alarm push switches of one device. The view shows or hides items and their checked state by
 * position, and the model reads and writes a DeviceAlarmState.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public interface DeviceSinglePushConfigContract {
    interface View extends IDeviceView {
        void showOrHideView(int pos, boolean show);

        void showPushStatus(int pos, boolean check);
    }

    interface Presenter extends IDevicePresenter {
        void queryCurrentState();

        void pushSwitch(int item);
    }

    interface Model extends IDeviceModel {
        /**
         * Reports through a SimpleLoadListener, while setAlarmState takes the whole
         * DeviceAlarmState to write.
         */
        void getAlarmState(SimpleLoadListener listener);

        void setAlarmState(DeviceAlarmState deviceAlarmState, SimpleLoadListener listener);
    }
}
