/*
 * Contract for the sound pairing step that waits for the device to come online. The four status
 * constants name the steps: sending sound (0), waiting for the device (1), binding (2), and -1 for
 * timeout. The view receives one of them with a success flag. The model plays and stops the sound
 * and returns the device's online status.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;

/**
 * @Description: 语音模式录入密码等待设备上线的契约接口
 */
public interface DeviceAddVoiceWifiSetContract {
    /**
     * Negative, so it stays apart from the step values 0 to 2.
     */
    int CONFIG_STATUS_TIME_OUT = -1;
    int CONFIG_STATUS_SEND_VOICE = 0;
    int CONFIG_STATUS_WAIT_DEVICE_ONLINE = 1;
    int CONFIG_STATUS_BIND_DEVICE = 2;

    interface View extends IDeviceAddView {
        void showConfigStatus(boolean isSuccess, int status);
        void showCountdownInfo(int time);
        /**
         * The next screen is passed as a class, so the view can launch it.
         */
        void showConfigSuccess(Class nextUi);
    }

    interface Presenter extends IDeviceAddPresenter {
        void sendVoiceSuccess();
        void retry();
        void voiceConfigSwitch(boolean off);
    }

    interface Model extends IDeviceAddModel {
        void voicePlay();
        void voiceStop();
        QvDeviceOnlineStatus getDeviceState();
    }
}
