/*
 * Unlike the other add steps, it uses the plain MVP interfaces, so the add info arrives as an
 * argument to addDevice rather than from the view.
 */
package com.taltalia.qvfun.device.add.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

/**
 * LAN add step: checks the device status, then binds it.
 */
public interface DeviceAddLanContract {
    interface View extends IView {
        void addDeviceSuccess();
    }

    interface Presenter extends IPresenter {
        void addDevice(DeviceAddInfo info);
    }

    interface Model extends IModel {
        /**
         * Reports the bind through a LoadListener carrying a DeviceHelper.BindRet.
         */
        void bindDev(DeviceAddInfo info, LoadListener<DeviceHelper.BindRet> listener);
    }
}
