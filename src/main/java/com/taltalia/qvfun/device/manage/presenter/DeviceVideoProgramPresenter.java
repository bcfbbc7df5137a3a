/*
 * Shows and saves a device's recording schedule. getVideoProgram renders the cached device data at
 * once, then asks the model to reload and renders again when that load finishes. showInfo
 * guarantees that every schedule slot it passes to the view is non-null, filling gaps with default
 * entries and storing a newly built list back on the device. setVideoProgramType sends the chosen
 * type and schedules, then closes the screen on success.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceVideoProgramContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceVideoProgramPresenter extends BaseDevicePresenter<DeviceVideoProgramContract.Model, DeviceVideoProgramContract.View> implements DeviceVideoProgramContract.Presenter {

    public DeviceVideoProgramPresenter(DeviceVideoProgramContract.Model m, DeviceVideoProgramContract.View v) {
        super(m, v);
    }

    @Override
    public void getVideoProgram() {
        showInfo();
        getV().showLoading();
        // The error code is ignored, so showInfo runs again after the load whether it succeeded or
        // failed.
        getM().getAllInfo(getSimpleLoadListener(errorCode -> showInfo()));
    }

    /**
     * 获取录像计划信息并界面呈现
     */
    private void showInfo() {
        Device device = getDevice();
        int videoProgram = device.getVideoProgram();
        getV().showVideoType(videoProgram);
        List<QvDeviceVideoProgramInfo> recordSchedules = device.getVideoProgramInfo();
        if (recordSchedules == null) {
            recordSchedules = new ArrayList<>();
            // With no schedule at all, seven defaults are built with type 2, start and end
            // 00:00:00, and days 1 to 7, then stored on the device.
            for (int i = 0; i < 7; i++) {
                QvDeviceVideoProgramInfo scheduleInfo = new QvDeviceVideoProgramInfo();
                scheduleInfo.setType(2);
                scheduleInfo.setStartTime("00:00:00");
                scheduleInfo.setEndTime("00:00:00");
                scheduleInfo.setDay(i + 1);
                recordSchedules.add(scheduleInfo);
            }
            device.setVideoProgramInfo(recordSchedules);
        } else {
            // An existing list keeps its size; only null slots are replaced, each taking day index
            // plus one, so slot 0 gets day 1.
            for (int i = 0; i < recordSchedules.size(); i++) {
                QvDeviceVideoProgramInfo scheduleInfo = recordSchedules.get(i);
                if (scheduleInfo == null) {
                    scheduleInfo = new QvDeviceVideoProgramInfo();
                    scheduleInfo.setType(2);
                    scheduleInfo.setStartTime("00:00:00");
                    scheduleInfo.setEndTime("00:00:00");
                    scheduleInfo.setDay(i + 1);
                    recordSchedules.set(i, scheduleInfo);
                }
            }
        }
        getV().showTimeSelectView(recordSchedules);
    }

    @Override
    public void setVideoProgramType(int type, List<QvDeviceVideoProgramInfo> recordSchedules) {
        final Device device = getDevice();
        getV().showLoading();
        getM().setVideoProgramType(type, recordSchedules, getSimpleLoadListener(errorCode -> {
            if (errorCode == 0) {
                // The type is recorded on the device only after the model reports 0, so a failed
                // save leaves the cached value unchanged.
                device.setVideoProgram(type);
                getV().showMessage(R.string.key_save_success);
                getV().getActivity().finish();
            } else {
                // The error code is appended after a colon: code 3 gives the modify-fail text
                // followed by ":3".
                getV().showMessage(getV().getActivity().getString(R.string.key_modify_fail) + ":" + errorCode);
            }
        }));
    }
}
