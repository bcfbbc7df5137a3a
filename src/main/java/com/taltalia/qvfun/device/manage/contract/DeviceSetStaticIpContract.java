/*
 * Reads and writes the device network setup. The model works on one QvNetworkConfigInfo, while the
 * presenter and view pass the DHCP flag, IP, gateway and mask as separate values.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvNetworkConfigInfo;

public interface DeviceSetStaticIpContract {
    interface View extends IDeviceView {
        void showConfigSuccess();

        void showNetworkSettingStatus(boolean useDhcp, String ipAddress, String gateway, String maskAddress);
    }

    interface Presenter extends IDevicePresenter {
        void getDeviceNetWorkSetting();

        /**
         * The four values arrive apart but the model takes one QvNetworkConfigInfo, so they must
         * be put into one config before it is sent.
         */
        void setDeviceNetworkSetting(boolean DHCPMode, String ip, String gateWay, String subMask);
    }

    interface Model extends IDeviceModel {
        void getDeviceNetworkSetting(LoadListener<QvNetworkConfigInfo> listener);

        void setDeviceNetworkSetting(QvNetworkConfigInfo config, SimpleLoadListener listener);
    }
}
