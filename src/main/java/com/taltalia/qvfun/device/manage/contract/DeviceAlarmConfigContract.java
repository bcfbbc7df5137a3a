/*
 * Declares the view, presenter and model roles for an alarm settings screen. The TYPE_ constants 0
 * to 3 select which alarm entry showOrHideView toggles.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;

public interface DeviceAlarmConfigContract {
    int TYPE_MOTION = 0;

    int TYPE_CRY = 1;

    int TYPE_HUMAN = 2;

    int TYPE_PIR = 3;

    interface View extends IDeviceView {
        void showOrHideView(int type, boolean visible);
    }

    interface Presenter extends IDevicePresenter {
        /**
         * Its model counterpart, getAllInfo, reports through a SimpleLoadListener.
         */
        void queryStatus();
    }

    interface Model extends IDeviceModel {
        void getAllInfo(SimpleLoadListener callback);
    }
}
