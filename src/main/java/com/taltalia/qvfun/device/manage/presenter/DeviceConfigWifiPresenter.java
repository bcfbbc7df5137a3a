/*
 * Loads the Wi-Fi networks a device can see and lets the user switch it to another one. When the
 * device's SSID is unknown, getWifiList first fetches its full info. This lets startGetWifiList
 * pull the current network out of the list and show it separately with its signal and encryption
 * flag. After a successful setWifi the new SSID is stored on the device, so the next refresh skips
 * that extra fetch.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceConfigWifiContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.Iterator;

public class DeviceConfigWifiPresenter extends BaseDevicePresenter<DeviceConfigWifiContract.Model, DeviceConfigWifiContract.View> implements DeviceConfigWifiContract.Presenter {

    /**
     * Encryption flag of the current network, taken from the list. It stays null until a list
     * contains the current SSID, then keeps its last found value across refreshes.
     */
    private Boolean currentEncrypt;

    public DeviceConfigWifiPresenter(DeviceConfigWifiContract.Model model, DeviceConfigWifiContract.View view) {
        super(model, view);
    }

    @Override
    public void getWifiList() {
        getV().showRefresh(true);
        if (TextUtils.isEmpty(getDevice().getSsid())) {
            getM().getAllInfo(ret -> {
                if (!isViewAttached()) {
                    return;
                }
                // On failure the spinner is stopped here, because startGetWifiList, which normally
                // stops it, is not reached.
                if (ret != 0) {
                    getV().showResult(ret);
                    getV().showRefresh(false);
                } else {
                    startGetWifiList();
                }
            });
        } else {
            startGetWifiList();
        }
    }

    private void startGetWifiList() {
        getM().getWifiList(wifiList -> {
            if (!isViewAttached()) {
                return;
            }
            getV().showRefresh(false);
            if (!wifiList.retSuccess()) {
                getV().showResult(wifiList.getCode());
                return;
            }
            Device device = getDevice();
            // 当前连接的wifi从列表中移除，单独显示
            Iterator<QvDeviceWifiInfo> iterator = wifiList.getResult().iterator();
            while (iterator.hasNext()) {
                QvDeviceWifiInfo info = iterator.next();
                // Every entry matching the current SSID is removed; if several match, the flag
                // comes from the last one.
                if (info.getSsid().equals(device.getSsid())) {
                    currentEncrypt = info.isEncrypt();
                    iterator.remove();
                }
            }
            getV().showCurrentStatus(device.getSsid(), device.getRssi(), currentEncrypt);
            getV().showWifiList(wifiList.getResult());
        });
    }

    @Override
    public void setWifi(String ssid, String psw) {
        getV().showLoading();
        getM().setWifi(ssid, psw, getSimpleLoadListener(ret -> {
            if (ret == 0){
                getDevice().setSsid(ssid);
                getV().showSetWifiSuccess();
            } else {
                getV().showResult(ret);
            }
        }));
    }
}
