/*
 * Device detail screen. The presenter fills the view's rows for battery, IP address, model, uid
 * and version, and can hide rows by type. The model refreshes the device record and reads the
 * upgrade status.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public interface DeviceDetailContract {
    interface View extends IDeviceView {
        /**
         * Takes an icon resource id along with the quantity number.
         */
        void showBatterInfo(int iconRes, int quantity);

        void showIpAddressInfo(boolean isShowArrow, String ipAddress);

        void showModelInfo(String model);

        void showOrHideView(int viewType, boolean visible);

        void showUid(String uid);

        /**
         * The status int comes with the version text and an arrow flag, like the IP row.
         */
        void showVersionInfo(int status, boolean isShowArrow, String version);
    }

    interface Presenter extends IDevicePresenter {
        void showDeviceInfo();

        void queryCurrentState();
    }

    interface Model extends IDeviceModel {
        /**
         * Refreshes the device record; only the code is reported.
         */
        void getDeviceAllInfo(SimpleLoadListener listener);

        /**
         * Hands back the status entity through the listener, unlike getDeviceAllInfo.
         */
        void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener);
    }
}
