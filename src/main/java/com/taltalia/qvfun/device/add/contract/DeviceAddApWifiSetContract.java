/*
 * Divides AP-mode setup into three roles. The presenter starts, stops and retries the setup. The
 * model sends the Wi-Fi settings and reads the device state. The view only shows status,
 * countdown, success and errors.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;

import io.reactivex.Observable;

/**
 * AP-mode Wi-Fi setup: send the target Wi-Fi through the device hotspot, wait for the device to
 * come online, bind it.
 */
public interface DeviceAddApWifiSetContract {
    interface View extends IDeviceAddView {
        /**
         * Status 1 connecting, 2 sending, 3 waiting online, 4 binding, -1 failed, -2 ended.
         */
        void showConfigStatus(boolean queryDeviceInfo, int configStatus);

        void showCountdownInfo(int num);

        /**
         * Takes a raw Class for the next step rather than an instance.
         */
        void showConfigSuccess(Class nextActivity);

        void showOrHideNetError(boolean isVisible);

        void showNoPermission();

        void showNetworkError();
    }

    interface Presenter extends IDeviceAddPresenter {
        /**
         * configStart and configStop take no arguments, so the presenter gets the add info from
         * the view.
         */
        void configStart();

        void configStop();

        void retry();
    }

    interface Model extends IDeviceAddModel {
        /**
         * Takes the cid as an argument rather than reading it from the add info. It returns the
         * status at once, unlike setWifi's Observable.
         */
        QvDeviceOnlineStatus getDeviceState(String cid);

        /**
         * Emits 0 once the device took the Wi-Fi settings; other codes end in an error.
         */
        Observable<Integer> setWifi();
    }
}
