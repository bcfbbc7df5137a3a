/*
 * Declares the view, presenter and model roles for the main device settings screen. The
 * SHOW_OR_HIDE_ constants 0 to 9 name rows of that screen and are the type values given to
 * View.showOrHideView. Presenter actions for renaming and deleting have model counterparts that
 * report through SimpleLoadListener, and the view has dedicated callbacks for the name, battery
 * and deletion outcome.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;

public interface DeviceConfigContract {
    int SHOW_OR_HIDE_NAME = 0;
    int SHOW_OR_HIDE_CONTROL = 1;
    int SHOW_OR_HIDE_SHARE = 2;
    int SHOW_OR_HIDE_PUSH_SETTINGS = 3;
    int SHOW_OR_HIDE_ALARM_SETTINGS = 4;
    int SHOW_OR_HIDE_RECORD = 5;
    int SHOW_OR_HIDE_ADVANCE = 6;
    int SHOW_OR_HIDE_DETAIL = 7;
    int SHOW_OR_HIDE_DELETE = 8;
    int SHOW_OR_HIDE_BATTER = 9;

    interface View extends IDeviceView {
        void showName(String name);

        void showNameStatus(boolean visible);

        /**
         * type takes one of the SHOW_OR_HIDE_ constants above.
         */
        void showOrHideView(int type, boolean visible);

        /**
         * Receives a status code and a value as plain ints; their meaning is set by the
         * implementing classes.
         */
        void showBatterInfo(int status, int value);

        void showDeleteSuccess();
    }

    interface Presenter extends IDevicePresenter {
        void modifyDeviceName(String newName);

        void queryCurrentState();

        void deleteDevice();
    }

    interface Model extends IDeviceModel {
        /**
         * Takes the new name as given and reports completion through the callback.
         */
        void modifyDeviceName(String newName, SimpleLoadListener callback);

        void deleteDevice(SimpleLoadListener callback);
    }
}
