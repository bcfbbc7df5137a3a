/*
 * Contract for LAN device search. The presenter receives a search type and asks the model to
 * search. The model delivers DeviceLanSearchInfo lists through OnDeviceSearchListener, and the
 * view shows them through showView. The view also has setRefreshing for its refresh indicator, and
 * showAuthCodeDialog and showLanCheckSuccess for the outcomes of checking a device. The model's
 * getDeviceInfo reports through SimpleLoadListener.
 */
package com.taltalia.qvfun.device.add.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;

import java.util.List;

public interface DeviceSearchContract {
    interface View extends IView {
        void showView(List<DeviceLanSearchInfo> deviceList);

        void setRefreshing(boolean isRefreshing);

        void showAuthCodeDialog(Device device);

        void showLanCheckSuccess(Device device);
    }

    interface Presenter extends IPresenter {
        void setType(int type);

        void getDevices();

        void checkDevice(Device device);

        void getDevicesInfo(Device device);
    }

    interface Model extends IModel {
        void searchLanDevices(int type, OnDeviceSearchListener listener);

        void getDeviceInfo(Device device, SimpleLoadListener listener);
    }

    /**
     * A single callback that carries the whole result list at once.
     */
    interface OnDeviceSearchListener {
        void onSearchResult(List<DeviceLanSearchInfo> list);
    }
}
