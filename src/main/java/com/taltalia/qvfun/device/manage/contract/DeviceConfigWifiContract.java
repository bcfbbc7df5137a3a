/*
 * Declares the view, presenter and model roles for changing the Wi-Fi network a device uses. The
 * model returns the device's scanned networks as QvDeviceWifiInfo items through a LoadListener and
 * applies an SSID and password with a SimpleLoadListener. The view shows the list, the current
 * connection and a refresh indicator.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public interface DeviceConfigWifiContract {
    interface View extends IDeviceView {
        /**
         * busy is a boxed Boolean, so callers can pass null as well as true or false.
         */
        void showCurrentStatus(String connect, int signal, Boolean busy);

        void showWifiList(List<QvDeviceWifiInfo> wifiList);

        void showSetWifiSuccess();

        void showRefresh(boolean show);
    }

    interface Presenter extends IDevicePresenter {
        void getWifiList();

        /**
         * The presenter takes no callback; results come back through View methods such as
         * showSetWifiSuccess.
         */
        void setWifi(String ssid, String pwd);
    }

    interface Model extends IDeviceModel {
        void setWifi(String ssid, String pwd, SimpleLoadListener callback);

        void getWifiList(LoadListener<List<QvDeviceWifiInfo>> callback);

        void getAllInfo(SimpleLoadListener callback);
    }
}
