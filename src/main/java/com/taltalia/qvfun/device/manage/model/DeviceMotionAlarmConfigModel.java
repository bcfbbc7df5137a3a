/*
 * Reads and writes motion alarm settings for one device through the device SDK. The settings are
 * the detection switch with its sensitivity, a separate move detection switch, and the alarm
 * program schedule as a list. Each method forwards the inherited uid and its arguments, and the
 * caller's listener gets the SDK result directly.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceMotionAlarmConfigContract;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public class DeviceMotionAlarmConfigModel extends BaseDeviceModel implements DeviceMotionAlarmConfigContract.Model {

    @Override
    public void setDeviceMotionDetectionSwitchState(boolean enable, int sensitivity, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setMotionDetection(uid, enable, sensitivity, listener);
    }

    @Override
    public void getAlarmMotionDetectionProgramSchedule(LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        QvDeviceSDK.getInstance().getAlarmProgram(uid, listener);
    }

    /**
     * The list is sent as given, in the same element type the getter returns, so entries read
     * earlier can be edited and sent back.
     */
    @Override
    public void setAlarmMotionDetectionProgramSchedule(List<QvDeviceAlarmProgramInfo> list, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setAlarmProgram(uid, list, listener);
    }

    @Override
    public void setMoveDetectionState(boolean enable, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setMoveDetectionInfo(uid, enable, listener);
    }

}
