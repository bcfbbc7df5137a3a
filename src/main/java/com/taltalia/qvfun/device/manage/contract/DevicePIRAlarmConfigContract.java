/*
 * Declares the view, presenter and model roles for PIR detection settings. The model reads and
 * writes a whole QvDevicePIRConfigInfo object, and the view shows its schedule list, enable flag
 * and sensitivity separately. Presenter methods take no listener; outcomes come back through View
 * methods such as showSaveSuccess.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import java.util.List;

public interface DevicePIRAlarmConfigContract {
    interface View extends IDeviceView {
        void showSchedule(List<QvDevicePIRConfigInfo.Schedule> schedules);

        void showPIREnable(boolean enable);

        void showSensitivity(int sensitivity);

        void showSaveSuccess();
    }

    interface Presenter extends IDevicePresenter {
        void queryDeviceState();

        /**
         * Takes no arguments, so the schedule to save must already be held by the implementation.
         */
        void setPIRScheduleConfig();

        void switchPIRDetection();

        void setDetectionSensitivity(int sensitivity);
    }

    interface Model extends IDeviceModel {
        void getPIRInfo(final LoadListener<QvDevicePIRConfigInfo> listener);

        /**
         * Writes the complete info object rather than single fields.
         */
        void setPIRInfo(QvDevicePIRConfigInfo info, SimpleLoadListener listener);
    }
}
