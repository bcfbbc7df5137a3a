/*
 * Scans nearby Wi-Fi networks and connects the phone to the one the user picks, reporting progress
 * to the view. getWifiList asks the model for a scan list on the main thread. It then shows the
 * list, or a hint, and opens the location settings request when location service is off.
 * connectTargetWifi(scanResult) tries a password-less connection only when QvWifiUtil reports the
 * network exists and is connectable; otherwise it asks for a password.
 * connectTargetWifi(scanResult, password) connects with the password and saves the credentials
 * through the model on success. Error code -2 in either path stores targetWifi, which
 * checkCurrentWifi later compares with the current Wi-Fi name to report success.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.net.wifi.ScanResult;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceWifiListContract;
import com.taltalia.qvfun.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeviceWifiListPresenter extends BaseDeviceAddPresenter<DeviceWifiListContract.Model, DeviceWifiListContract.View> implements DeviceWifiListContract.Presenter {
    /**
     * Real SSID stored when a connect attempt ends with error code -2. It stays null until then,
     * so checkCurrentWifi does nothing before such a failure.
     */
    private String targetWifi = null;

    public DeviceWifiListPresenter(DeviceWifiListContract.Model model, DeviceWifiListContract.View view) {
        super(model, view);
    }

    /**
     * The isViewAttached guard matters because this runs from asynchronous connect callbacks as
     * well as directly.
     */
    private void showInputPasswordDialog(ScanResult scanResult) {
        if (isViewAttached())
            getV().showInputPasswordDialog(scanResult);
    }

    @Override
    public void checkCurrentWifi() {
        // Success is shown only when the current network name equals the stored GetRealSsid form
        // of the target.
        if (targetWifi != null && targetWifi.equals(QvNetUtil.getCurrentWifiName()))
            getV().showConnectWifiSuccess();
    }

    @Override
    public void connectTargetWifi(final ScanResult scanResult) {
        // The password dialog opens when the network is unknown to QvWifiUtil or is marked not
        // connectable. Only when both checks pass is a connection tried with an empty password.
        boolean isExist = QvWifiUtil.getInstance().isWifiExist(scanResult);
        LogUtil.i("is exist: " + isExist);
        if (isExist) {
            boolean connectAble = QvWifiUtil.getInstance().isConnectAble(scanResult);
            LogUtil.i("connect able: " + connectAble);
            if (connectAble) {
                getV().showLoading();
                QvWifiUtil.getInstance().connectTargetWifi(mContext, scanResult, "", true, new QvWifiUtil.CallBack() {
                    @Override
                    public void onConnect() {
                        // Keeping the network marked connectable means the next tap on it tries
                        // the password-less path again.
                        QvWifiUtil.getInstance().setConnectAble(scanResult, true);
                        if (!isViewAttached()) return;
                        getV().hideLoading();
                        getV().showConnectWifiSuccess();
                    }

                    @Override
                    public void onDisConnect(int errorCode) {
                        // hideLoading runs only while the view is attached, like onConnect.
                        if (isViewAttached())
                            getV().hideLoading();
                        // Any code other than -2 marks the network not connectable, so the next
                        // call goes straight to the password dialog. Code -2 keeps it connectable
                        // and records targetWifi for checkCurrentWifi.
                        if (errorCode != -2) {
                            QvWifiUtil.getInstance().setConnectAble(scanResult, false);
                            showInputPasswordDialog(scanResult);
                        } else {
                            QvWifiUtil.getInstance().setConnectAble(scanResult, true);
                            targetWifi = QvWifiUtil.GetRealSsid(scanResult.SSID);
                            if (isViewAttached())
                                getV().showConnectWifiFailDialog(false, QvWifiUtil.GetRealSsid(scanResult.SSID));
                        }
                    }
                });
            } else
                showInputPasswordDialog(scanResult);
        } else
            showInputPasswordDialog(scanResult);
    }

    @Override
    public void getWifiList() {
        // Both onMyNext and onMyError call hideRefresh, so the refresh indicator always ends once
        // the scan completes or fails.
        getV().showRefresh();

        getM().getScanList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<ScanResult>>(mDisposable, this) {
                    @Override
                    public void onMyNext(List<ScanResult> scanResults) {
                        getV().hideRefresh();
                        // An empty scan shows a two-line hint. If location service is off, it also
                        // asks the activity to open the location settings request.
                        if (scanResults.size() > 0) {
                            getV().showWifiList(scanResults);
                        } else {
                            boolean isLocationOpen = QvWifiUtil.CheckLocationService();
                            String hint = getString(R.string.key_network_unavailable) + "\n" + getString(R.string.key_wifi_config_hint);
                            getV().showGetWifiListFail(hint);
                            if (!isLocationOpen) {
                                QvWifiUtil.DisplayLocationSettingsRequest(getV().getActivity());
                            }
                        }
                    }

                    @Override
                    public void onMyError(Throwable e) {
                        getV().hideRefresh();
                    }
                });
    }

    @Override
    public void connectTargetWifi(final ScanResult scanResult, final String password) {
        getV().showLoading();

        // In the password variant, onConnect saves the SSID and password through the model even
        // when the view is already detached.
        QvWifiUtil.getInstance().connectTargetWifi(mContext, scanResult, password, false, false, new QvWifiUtil.CallBack() {
            @Override
            public void onConnect() {
                QvWifiUtil.getInstance().setConnectAble(scanResult, true);
                getM().saveWifiInfo(QvWifiUtil.GetRealSsid(scanResult.SSID), password);
                if (isViewAttached()) {
                    getV().hideLoading();
                    getV().showConnectWifiSuccess();
                }
            }

            @Override
            public void onDisConnect(int errorCode) {
                // The network is marked not connectable before the view check, so the flag updates
                // even with no view attached. The -2 branch sets it back to true.
                QvWifiUtil.getInstance().setConnectAble(scanResult, false);
                if (!isViewAttached())
                    return;
                getV().hideLoading();
                // The first argument of the fail dialog is true for codes other than -2 and false
                // for -2.
                if (errorCode != -2)
                    getV().showConnectWifiFailDialog(true, QvWifiUtil.GetRealSsid(scanResult.SSID));
                else {
                    targetWifi = QvWifiUtil.GetRealSsid(scanResult.SSID);
                    QvWifiUtil.getInstance().setConnectAble(scanResult, true);
                    getV().showConnectWifiFailDialog(false, QvWifiUtil.GetRealSsid(scanResult.SSID));
                }
            }
        });
    }
}
