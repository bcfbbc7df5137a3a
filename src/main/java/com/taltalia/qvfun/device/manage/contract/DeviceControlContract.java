/*
 * Declares the view, presenter and model roles for a device control screen. It covers video
 * on/off, image flip, LED, SD card status, reboot, infrared light mode and a smart switch entry.
 * The SHOW_OR_HIDE_ constants 0 to 6 are the type keys for View.showOrHideView. Presenter toggles
 * take no arguments, while the model setters receive explicit values and report through
 * SimpleLoadListener.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;

public interface DeviceControlContract {
    int SHOW_OR_HIDE_VIDEO_SWITCH = 0;
    int SHOW_OR_HIDE_VIDEO_FLIP_SWITCH = 1;
    int SHOW_OR_HIDE_LED_SWITCH = 2;
    int SHOW_OR_HIDE_SD_CARD = 3;
    int SHOW_OR_HIDE_REBOOT = 4;
    int SHOW_OR_HIDE_INFRARED_LIGHT = 5;
    int SHOW_OR_HIDE_SMART_SWITCH = 6;

    interface View extends IDeviceView {
        void showVideoSwitch(boolean open);

        void showVideoFlipSwitch(boolean open);

        void showLedSwitch(boolean open);

        /**
         * exist, isFault and msg arrive together, so the view gets presence, fault flag and
         * display text in one call.
         */
        void showSdCardStatus(boolean exist, boolean isFault, String msg);

        void showRebootSuccess();

        /**
         * mode is an int whose values are defined by the implementation; need is passed alongside
         * it.
         */
        void showInfraredLight(int mode, boolean need);

        /**
         * type is one of the SHOW_OR_HIDE_ constants above.
         */
        void showOrHideView(int type, boolean visible);
    }

    interface Presenter extends IDevicePresenter {
        void videoSwitch();

        void videoFlipSwitch();

        void ledSwitch();

        void queryCurrentState();

        void reboot();

        void showAllInfo();

        void setInfraredLightMode(int mode);
    }

    interface Model extends IDeviceModel {
        /**
         * The state is passed as an int, unlike setLedLightState, which takes a boolean.
         */
        void setVideoSwitchState(int flipMode, SimpleLoadListener callback);

        void setScreenFlipState(int screenFlip, SimpleLoadListener callback);

        void setLedLightState(boolean open, SimpleLoadListener callback);

        /**
         * Completion is reported through the listener.
         */
        void getDeviceAllInfo(SimpleLoadListener callback);

        void reboot(SimpleLoadListener callback);

        void setInfraredLightMode(int mode, SimpleLoadListener callback);
    }
}
