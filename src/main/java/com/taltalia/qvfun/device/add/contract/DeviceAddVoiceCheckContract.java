/*
 * Contract for confirming sound-based Wi-Fi transfer. The model plays the Wi-Fi name and password
 * and calls PlayListener.onTimeOut when playback times out. The presenter takes add info and
 * credentials through setDate, exposes play and stop, and can search for the device.
 */
package com.taltalia.qvfun.device.add.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

/**
 * @Description: 核对语音的契约接口
 */
public interface DeviceAddVoiceCheckContract {
    interface View extends IView {
        void showCheckInfo(boolean isUdp);
        void showPlayTimeOut();
        void showCheckSuccess();
        void showCheckFail();
        void searchDeviceSuccess();
    }

    interface Presenter extends IPresenter {
        void play();
        void stop();
        void setDate(DeviceAddInfo deviceAddInfo, String wifiName, String wifiPwd);
        void searchDevByV4(DeviceAddInfo deviceAddInfo);
    }

    interface Model extends IModel {
        void play(String wifiName, String wifiPwd,  PlayListener playListener);
        void stop();
    }

    /**
     * Its only callback is the timeout.
     */
    interface PlayListener{
        void onTimeOut();
    }
}
