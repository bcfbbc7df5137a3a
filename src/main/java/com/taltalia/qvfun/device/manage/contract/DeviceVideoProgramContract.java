/*
 * Declares the view, presenter and model roles for video recording programs. A program has an int
 * type and a list of QvDeviceVideoProgramInfo time entries. The view shows the type and either
 * shows the time selection with entries or hides it.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public interface DeviceVideoProgramContract {
    interface View extends IDeviceView {
        void showVideoType(int type);

        void showTimeSelectView(List<QvDeviceVideoProgramInfo> programInfo);

        void hideTimeSelectView();
    }

    interface Presenter extends IDevicePresenter {
        void getVideoProgram();

        /**
         * The type and its time entries are set together in one call.
         */
        void setVideoProgramType(int type, List<QvDeviceVideoProgramInfo> programInfo);
    }

    interface Model extends IDeviceModel {
        void setVideoProgramType(int type, List<QvDeviceVideoProgramInfo> programInfo, SimpleLoadListener callback);

        /**
         * Completion is reported through the listener.
         */
        void getAllInfo(SimpleLoadListener callback);
    }
}
