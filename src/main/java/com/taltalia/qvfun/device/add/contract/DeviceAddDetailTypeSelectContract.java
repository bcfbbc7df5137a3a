/*
 * Category detail step on the shared add-flow types. The presenter asks for data by an int, and
 * the model answers with an Observable list. The view shows that list and a refresh state.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.IDeviceAddModel;
import com.taltalia.qvfun.device.add.common.IDeviceAddPresenter;
import com.taltalia.qvfun.device.add.common.IDeviceAddView;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * Lists the extended types of one device category.
 */
public interface DeviceAddDetailTypeSelectContract {
    interface View extends IDeviceAddView {
        void showList(List<DeviceConfigListInfo.Model.Category.Type.Extend> list);

        void showRefresh(boolean refreshing);
    }

    interface Presenter extends IDeviceAddPresenter {
        void getData(int type);
    }

    interface Model extends IDeviceAddModel {
        /**
         * Emits the Extend entries nested under one category as a single list. The view takes the
         * same element type, so no mapping is needed between them.
         */
        Observable<List<DeviceConfigListInfo.Model.Category.Type.Extend>> getData(int category);
    }
}
