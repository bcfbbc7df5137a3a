/*
 * Contract for checking a device's status during the add flow. The model returns the online state
 * as an Integer observable and the bound state as a Boolean observable. It binds the device
 * through a listener that receives the helper's BindRet. The view has one method per outcome
 * (online, offline, never online, bound, bind success, wrong password, added, addable), plus
 * querying and failure states and a prompt to choose a configuration way.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import io.reactivex.Observable;
import io.reactivex.annotations.Nullable;

/**
 * @Description: 设备状态查询接口
 */
public interface DeviceAddStatusQueryContract {
    interface View extends IDeviceAddView {
        void showQuerying();
        void showQueryFail();
        void showDeviceOnline(boolean isBindWay);
        void showDeviceOffline(boolean isBindWay);
        void showDeviceNeverOnline();
        void showDeviceBound();
        void showBindSuccess(boolean isBindWay);
        void showPasswordError();
        void showDeviceAdded();
        void showDeviceAddAble();
        void showChooseConfigWay();
    }

    interface Presenter extends IDeviceAddPresenter {
        void setAddType();
        void queryStatus();
        /**
         * The password may be null.
         */
        void bindDevice(@Nullable String password);
        void checkDeviceAddType(boolean needQueryStatus);
    }

    interface Model extends IDeviceAddModel {
        Observable<Integer> queryDeviceState();
        Observable<Boolean> queryDeviceBindState();
        /**
         * Reports through a callback, unlike the two queries, which return observables.
         */
        void bindDevice(LoadListener<DeviceHelper.BindRet> listener);
    }
}
