/*
 * Uses the plain MVP interfaces. The presenter runs searchDevice, the view takes the results as a
 * list of Device, and the model declares nothing.
 */
package com.taltalia.qvfun.device.add.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/**
 * Lists this app's devices found by the SDK's LAN search.
 */
public interface DeviceLanSearchContract {
    interface View extends IView {
        void showListView(List<Device> devices);
    }

    interface Presenter extends IPresenter {
        void searchDevice();
    }

    interface Model extends IModel {
    }
}
