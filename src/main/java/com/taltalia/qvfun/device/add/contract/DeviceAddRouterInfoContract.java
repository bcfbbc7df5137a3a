/*
 * Contract for entering router Wi-Fi details, built on the add-flow base interfaces so each part
 * shares the add info and add type. The view shows the current SSID and password, reports an
 * unavailable network or a too-short password, and moves on to voice or AP setup. The model stores
 * passwords per SSID and keeps a flag for whether the app saves them.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;

/**
 * @Description: 录入路由器信息的契约接口
 */
public interface DeviceAddRouterInfoContract {
    interface View extends IDeviceAddView {
        void showCurrentWifiInfo(String ssid, String pwd);
        void showNetworkUnavailable();
        void showPasswordTooShort();
        void showVoiceWifiSet();
        void showApWifiSet(boolean needWaitConnectWifi);
    }

    interface Presenter extends IDeviceAddPresenter {
        void getCurrentWifiInfo();
        void setWifi(String ssid, String pwd);
        boolean isAppIsSavePassword();
        void setAppIsSavePassword(boolean b);
    }

    interface Model extends IDeviceAddModel {
        /**
         * Passwords are keyed by SSID; get, set and remove each take the SSID.
         */
        String getRouterPassword(String ssid);
        void setRouterPassword(String ssid, String pwd);
        void removeRouterPassword(String ssid);
        boolean isAppIsSavePassword();
        void setAppIsSavePassword(boolean b);
    }
}
