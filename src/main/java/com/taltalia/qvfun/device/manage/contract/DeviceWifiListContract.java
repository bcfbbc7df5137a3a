/*
 * Declares the view, presenter and model roles for choosing a phone-side Wi-Fi network from
 * Android ScanResult entries. This contract extends the device-add interfaces rather than
 * IDeviceView. The model supplies scan results as an RxJava Observable and stores an SSID and
 * password. The view handles the list, refresh state, a password prompt and connection failure.
 */
package com.taltalia.qvfun.device.manage.contract;

import android.net.wifi.ScanResult;

import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;

import io.reactivex.Observable;

import java.util.List;

public interface DeviceWifiListContract {
    interface View extends IDeviceAddView {
        void showWifiList(List<ScanResult> wifiList);

        void showConnectWifiSuccess();

        void showGetWifiListFail(String msg);

        void showInputPasswordDialog(ScanResult wifi);

        void showRefresh();

        void hideRefresh();

        /**
         * includePassword tells the dialog whether the failed attempt used a password, alongside
         * the SSID.
         */
        void showConnectWifiFailDialog(boolean includePassword, String ssid);
    }

    interface Presenter extends IDeviceAddPresenter {
        void getWifiList();

        void checkCurrentWifi();

        /**
         * The overloads differ only in whether a password is supplied.
         */
        void connectTargetWifi(ScanResult wifi, String password);

        void connectTargetWifi(ScanResult currentWifi);
    }

    interface Model extends IDeviceAddModel {
        /**
         * Returns an Observable of scan lists instead of taking a callback, unlike the other
         * models here.
         */
        Observable<List<ScanResult>> getScanList();

        void saveWifiInfo(String ssid, String password);
    }
}
