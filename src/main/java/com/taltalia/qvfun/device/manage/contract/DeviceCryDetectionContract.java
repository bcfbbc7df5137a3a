/*
 * Declares the view, presenter and model roles for cry detection settings. The on/off state and
 * sensitivity travel together both to the view and to the model's single setter.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;

public interface DeviceCryDetectionContract {
    interface View extends IDeviceView {
        void showCryDetectionState(boolean open, int sensitivity);
    }

    interface Presenter extends IDevicePresenter {
        void cryDetectionSwitch();

        void setSensitivity(int sensitivity);
    }

    interface Model extends IDeviceModel {
        /**
         * A single call sets both the switch and the sensitivity, so changing one still sends the
         * other.
         */
        void setCryDetection(boolean open, int sensitivity, SimpleLoadListener callback);
    }
}
