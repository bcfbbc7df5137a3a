/*
 * Declares the view, presenter and model roles for motion alarm settings. These cover a move
 * detection switch, a motion detection switch with sensitivity, and a schedule of
 * QvDeviceAlarmProgramInfo entries. The contract depends on the Listener type nested in
 * DeviceMotionAlarmConfigPresenter, so that class must stay reachable from this package. Schedules
 * are read from the model through a LoadListener and written with a SimpleLoadListener; the
 * presenter shows results through View methods such as showAlarmProgramView.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.presenter.DeviceMotionAlarmConfigPresenter;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public interface DeviceMotionAlarmConfigContract {
    interface View extends IDeviceView {

        void showOrHideMoveDetection(boolean visible);

        void showOrHideMotionDetectionAlarm(boolean visible);

        void showMotionDetectionSwitchState(boolean open);

        void showMoveDetectionState(boolean open);

        void showAlarmProgramView(List<QvDeviceAlarmProgramInfo> alarmProgramsList);
    }

    interface Presenter extends IDevicePresenter {
        void queryDeviceState();

        void switchMoveDetection();

        void switchMotionDetectionSwitchState();

        /**
         * Unlike the other presenter methods, this takes a caller-supplied listener of the
         * presenter class's nested Listener type.
         */
        void setMotionDetectionSensitivity(int sensitivity, DeviceMotionAlarmConfigPresenter.Listener listener);

        void setAlarmMotionDetectionProgramSchedule(List<QvDeviceAlarmProgramInfo> alarmProgramsList);

        void getAlarmMotionDetectionProgramSchedule();
    }

    interface Model extends IDeviceModel {
        void setMoveDetectionState(boolean open, SimpleLoadListener callback);

        /**
         * The switch state and sensitivity are set in one call.
         */
        void setDeviceMotionDetectionSwitchState(boolean open, int sensitivity, SimpleLoadListener callback);

        void setAlarmMotionDetectionProgramSchedule(List<QvDeviceAlarmProgramInfo> alarmProgramsList, SimpleLoadListener callback);

        /**
         * The schedule list is delivered through the LoadListener.
         */
        void getAlarmMotionDetectionProgramSchedule(final LoadListener<List<QvDeviceAlarmProgramInfo>> callback);
    }
}
