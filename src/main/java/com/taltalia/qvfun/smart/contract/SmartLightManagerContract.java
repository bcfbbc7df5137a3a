/*
 * Connects the smart-light screen. The Presenter and the Model each take the device and room
 * through setInfo. The Model reads the room's controllers and changes them through listener-based
 * calls. The View shows the list, the refresh state, and the progress and outcome of adding a
 * light, including when none was found.
 */
package com.taltalia.qvfun.smart.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;

import java.util.List;

/**
 * Contract for the smart lights of one room of a device: list, add, delete, switch and rename.
 */
public interface SmartLightManagerContract {
    interface Model extends IModel {
        /**
         * Must be called before the other Model calls, which take no device or room of their own.
         */
        void setInfo(Device device, int room);
        void getSmartLightInfo(LoadListener<List<SmartController>> listener);
        /**
         * The enable state and the name are sent together in one call, so changing one also sends
         * the current value of the other.
         */
        void setControllerInfo(SmartController controller, boolean enable, String name, SimpleLoadListener listener);
        /**
         * Mode 1 starts pairing a new light (no 0), mode 2 deletes light no.
         */
        void setControllerMode(int level, int no, SimpleLoadListener listener);
    }

    interface View extends IView {
        void showRefresh(boolean isRefreshing);
        void showControlList(List<SmartController> list);
        void showAddLoading(int count);
        void hideAddLoading();
        void showControllerDataChange();
        void showNoFoundDevice();
        void showAddSuccess();
    }

    interface Presenter extends IPresenter {
        void setInfo(Device device, int room);
        void queryState();
        /**
         * Given the current list, so the presenter has the existing controllers at hand when a new
         * one is added.
         */
        void addController(List<SmartController> list);
        void addControllerCancel();
        void deleteController(SmartController controller);
        void setControllerInfo(SmartController controller, boolean enable, String name);
    }
}
