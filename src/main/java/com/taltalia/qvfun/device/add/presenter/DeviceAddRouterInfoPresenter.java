/*
 * Collects the router Wi-Fi name and password for device adding, then either hands over to the
 * voice Wi-Fi setup or joins the device's own access point, depending on the device's default
 * configuration value. setWifi validates the password and the network, saves or forgets the router
 * password through the model, and records the target network on the shared DeviceAddInfo before
 * branching. On the access-point path, connectDeviceAp scans at most twice for an SSID that
 * DeviceHelper matches to the device UID, records it and connects through connectTargetWifi.
 * Failures on that path end in showConfigFail, and the isFindingWifi flag stops getCurrentWifiInfo
 * once the path has started.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddRouterInfoContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;

public class DeviceAddRouterInfoPresenter
        extends BaseDeviceAddPresenter<DeviceAddRouterInfoContract.Model, DeviceAddRouterInfoContract.View>
        implements DeviceAddRouterInfoContract.Presenter{

    /**
     * Cleared only when setWifi takes the access-point path; after that getCurrentWifiInfo returns
     * at once, and nothing here sets it back to true.
     */
    private boolean isFindingWifi = true;

    public DeviceAddRouterInfoPresenter(DeviceAddRouterInfoContract.Model m, DeviceAddRouterInfoContract.View v) {
        super(m, v);
    }

    /**
     * An AP name already stored on the info skips scanning entirely; otherwise the name is taken
     * from the scan before connecting.
     */
    private void connectDeviceAp(DeviceAddInfo info) {
        if (TextUtils.isEmpty(info.getApName())) {
            getV().showLoading();
            // scan once more if the device AP is not in the first result
            QvWifiUtil.getInstance().getWifiList(true)
                    .flatMap((Function<List<ScanResult>, ObservableSource<List<ScanResult>>>) scanResults -> {
                        // If the first scan already contains the device SSID, that list is
                        // re-emitted unchanged; otherwise the second scan's list goes downstream,
                        // and onMyNext searches it again.
                        if (findTargetWifi(scanResults, info.getUid()) != null) {
                            return Observable.create(emitter -> {
                                emitter.onNext(scanResults);
                                emitter.onComplete();
                            });
                        } else {
                            return QvWifiUtil.getInstance().getWifiList(true);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<List<ScanResult>>(mDisposable, this) {

                        @Override
                        public void onMyError(Throwable tr) {
                            super.onMyError(tr);
                            showConfigFail();
                        }

                        @Override
                        public void onMyNext(List<ScanResult> scanResults) {
                            // Scan results can arrive after the view detaches, and they are
                            // dropped then.
                            if (!isViewAttached()) {
                                return;
                            }

                            ScanResult target = findTargetWifi(scanResults, info.getUid());
                            if (target != null) {
                                // Storing the AP name means a later connectDeviceAp call with the
                                // same info goes straight to connectTargetWifi.
                                info.setApName(QvWifiUtil.GetRealSsid(target.SSID));
                                connectTargetWifi(info);
                            } else {
                                LogUtil.i("target is null");
                                showConfigFail();
                            }
                        }

                        @Override
                        public void onMyComplete() {

                        }
                    });
        } else {
            connectTargetWifi(info);
        }
    }

    private void connectTargetWifi(DeviceAddInfo info) {
        // On Android Q the loading indicator is hidden before connecting, and on other versions it
        // is shown; onConnect or showConfigFail hides it afterwards.
        if (QvSystemUtil.IsAndroidQ()) {
            getV().hideLoading();
        } else {
            getV().showLoading();
        }
        // The AP name and UID identify the network. onConnect moves on with showApWifiSet(false),
        // and onDisConnect logs its reason and falls back to showConfigFail.
        QvWifiUtil.getInstance().connectTargetWifi(getV().getActivity(), info.getApName(), info.getUid(), true, new QvWifiUtil.CallBack() {
            @Override
            public void onConnect() {
                if (!isViewAttached()) {
                    return;
                }
                getV().hideLoading();
                getV().showApWifiSet(false);
            }

            @Override
            public void onDisConnect(int reason) {
                LogUtil.i("onDisConnect: " + reason);
                showConfigFail();
            }
        });
    }

    /**
     * Returns the first scan result whose SSID DeviceHelper matches to the UID, or null when none
     * match, including for an empty list.
     */
    private ScanResult findTargetWifi(List<ScanResult> scanResults, String uid) {
        for (ScanResult scanResult : scanResults) {
            String ssid = QvWifiUtil.GetRealSsid(scanResult.SSID);
            if (DeviceHelper.getInstance().isMyDevice(uid, ssid)) {
                LogUtil.i("find target wifi");
                return scanResult;
            }
        }
        return null;
    }

    /**
     * Shared failure path for scan errors, a missing device SSID and disconnects. It hides loading
     * and calls showApWifiSet(true), and it does nothing once the view has detached.
     */
    private void showConfigFail() {
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        getV().showApWifiSet(true);
    }
    @Override
    public void getCurrentWifiInfo() {
        if (!isFindingWifi) {
            return;
        }
        DeviceAddInfo info = getDeviceAddInfo();
        info.getDeviceConfigInfo().getConfigDefault();
        String currentSSID = QvNetUtil.getCurrentWifiName();
        // The model may hold a saved password for this SSID, which is passed to the view with the
        // name.
        String password = getM().getRouterPassword(currentSSID);
        if (!isViewAttached()) {
            return;
        }
        getV().showCurrentWifiInfo(currentSSID, password);

    }

    @Override
    public boolean isAppIsSavePassword() {
        return getM().isAppIsSavePassword();
    }

    @Override
    public void setAppIsSavePassword(boolean isSavePassword) {
        getM().setAppIsSavePassword(isSavePassword);
    }

    @Override
    public void setWifi(String name, String password) {
        DeviceAddInfo info = getDeviceAddInfo();

        // An empty password is allowed, but lengths 1 to 7 are rejected: "abc" (length 3) stops
        // here, while "" and "abcdefgh" (length 8) continue.
        if (password.length() > 0 && password.length() < 8) {
            getV().showPasswordTooShort();
            return;
        }

        // A network connection is required before any password is saved or the target is recorded.
        if (!QvNetUtil.isNetworkConnected(getV().getActivity())) {
            getV().showNetworkUnavailable();
            return;
        }

        // Keeps the stored password for this SSID in step with the save setting, removing it when
        // saving is off.
        if (getM().isAppIsSavePassword()) {
            getM().setRouterPassword(name, password);
        } else {
            getM().removeRouterPassword(name);
        }
        info.setTargetName(name);
        info.setTargetPassword(password);

        if (!isViewAttached()) {
            return;
        }

        // Any default value other than 1 goes to the voice setup view. Only 1 joins the device
        // access point and stops further current-Wi-Fi lookups.
        if (info.getDeviceConfigInfo().getConfigDefault() != 1) {
            getV().showVoiceWifiSet();
        } else {
            isFindingWifi = false;
            connectDeviceAp(info);
        }

    }



}
