/*
 * Declares the view, presenter and model roles for an advanced device settings screen. The TYPE_
 * constants 0 to 6 identify individual setting rows and are the values passed as type to
 * View.showOrHideView. Only the model's timeSync reports completion through a callback; its
 * setTalkMode returns nothing and takes no listener.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;

public interface DeviceAdvanceConfigContract {
    int TYPE_PASSWORD_MODIFY = 0;
    int TYPE_UNLOCK_CONFIG = 1;
    int TYPE_WIFI_CONFIG = 2;
    int TYPE_TALK_MODE = 3;
    int TYPE_TIME_SYC = 4;
    int TYPE_SHORTCUT = 5;
    int TYPE_THUMBNAIL = 6;

    interface View extends IDeviceView {
        void showWifiConfig(DeviceAddInfo deviceAddInfo);

        void showTalkMode(int talkMode);

        /**
         * type is one of the TYPE_ constants declared above.
         */
        void showOrHideView(int type, boolean visible);
    }

    interface Presenter extends IDevicePresenter {
        void wifiConfig();

        void setTalkMode(int talkMode);

        void timeSync();

        void queryCurrentState(); 

    }

    interface Model extends IDeviceModel {
        void setTalkMode(int talkMode);

        /**
         * Completion, success or failure, is reported through the SimpleLoadListener.
         */
        void timeSync(SimpleLoadListener callback);
    }
}
