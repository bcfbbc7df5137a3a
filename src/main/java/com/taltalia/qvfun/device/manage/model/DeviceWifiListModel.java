/*
 * Lists the networks the phone can see, as an RxJava Observable of ScanResult lists taken from
 * QvWifiUtil, and saves a router password per SSID through SpUtil. Unlike the other models here it
 * extends BaseDeviceAddModel and never uses a device uid.
 */
package com.taltalia.qvfun.device.manage.model;

import android.net.wifi.ScanResult;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.manage.contract.DeviceWifiListContract;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

import io.reactivex.Observable;

import java.util.List;

/**
 * The phone's own Wi-Fi scan, and the router passwords saved per SSID.
 */
public class DeviceWifiListModel extends BaseDeviceAddModel implements DeviceWifiListContract.Model {

    @Override
    public Observable<List<ScanResult>> getScanList() {
        return QvWifiUtil.getInstance().getWifiList(true);
    }

    @Override
    public void saveWifiInfo(String ssid, String password) {
        SpUtil.getInstance().setSsidInfo(ssid, password);
    }
}
