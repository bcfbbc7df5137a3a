/*
 * Backs the camera Wi-Fi screen with three calls on the current device: reading the networks the
 * device sees, sending it a chosen SSID and password, and refreshing the device record for the
 * network it is on now. The first two go to QvDeviceSDK by uid, and the last goes through
 * DeviceHelper with the whole record.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceConfigWifiContract;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public class DeviceConfigWifiModel extends BaseDeviceModel implements DeviceConfigWifiContract.Model {

    @Override
    public void setWifi(String ssid, String pwd, SimpleLoadListener callback) {
        QvDeviceSDK.getInstance().setWifiInfo(uid, ssid, pwd, callback);
    }

    @Override
    public void getWifiList(LoadListener<List<QvDeviceWifiInfo>> callback) {
        QvDeviceSDK.getInstance().getWifiList(uid, callback);
    }

    /**
     * Refreshes the device record, which then holds the current SSID and signal.
     */
    @Override
    public void getAllInfo(SimpleLoadListener callback) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), callback);
    }
}
