/*
 * Declares the view, presenter and model roles for human detection and human tracing. Each feature
 * has its own toggle in the presenter and its own setter in the model, and the view can hide the
 * trace option entirely.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;

public interface DeviceHumanDetectionContract {
    interface View extends IDeviceView {
        void showHumanDetectionState(boolean open);

        void showHumanTraceState(boolean open);

        /**
         * Controls whether the trace row is visible at all, separately from its on/off state.
         */
        void showOrHideHumanTrace(boolean visible);
    }

    interface Presenter extends IDevicePresenter {
        void humanDetectionSwitch();

        void humanTraceSwitch();
    }

    interface Model extends IDeviceModel {
        /**
         * Each setter reports completion through its listener.
         */
        void setHumanDetection(boolean open, SimpleLoadListener callback);

        void setHumanTrace(boolean open, SimpleLoadListener callback);
    }
}
