/*
 * Presents a device's motion detection settings: the on/off switch, its sensitivity, the alarm
 * schedule and the move-detection (mobile tracking) toggle. Switch state and sensitivity live in
 * two fields seeded from the cached Device by queryDeviceState, so that call should come first;
 * later requests are built from these fields. Writes show loading and call the model, and the
 * switch, sensitivity and move-detection writes change the fields or the Device cache only after
 * code 0. Redraws go through showMotionDetectionState, which reads both the fields and the Device.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceMotionAlarmConfigContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceMotionAlarmConfigPresenter extends BaseDevicePresenter<DeviceMotionAlarmConfigContract.Model,DeviceMotionAlarmConfigContract.View>
        implements DeviceMotionAlarmConfigContract.Presenter {

    /**
     * Alarm schedule last shown; it is cleared and refilled in place rather than replaced, so the
     * view is always handed this same list.
     */
    private List<QvDeviceAlarmProgramInfo> timingList;
    //动检开关状态
    private boolean mdSwitchState = false;
    //动检报警灵敏度
    private int mSensitivity = 1;

    public DeviceMotionAlarmConfigPresenter(DeviceMotionAlarmConfigContract.Model mModel, DeviceMotionAlarmConfigContract.View mView) {
        super(mModel, mView);
        timingList = new ArrayList<>();
    }

    @Override
    public void queryDeviceState() {
        // Reads cached values only; no request is made here, so the state is only as fresh as the
        // Device object.
        Device device = getDevice();
        mdSwitchState = device.isMotionDetection();
        mSensitivity = device.getMotionDetectionSensitivity();
        showMotionDetectionState();
    }

    @Override
    public void getAlarmMotionDetectionProgramSchedule() {
        // The cached schedule is shown at once and then refreshed from the device; if the cache is
        // null, only the fetched result is shown.
        List<QvDeviceAlarmProgramInfo> list = getDevice().getAlarmProgramInfo();
        if (list != null) {
            timingList.clear();
            timingList.addAll(list);
            getV().showAlarmProgramView(timingList);
        }
        getV().showLoading();
        getM().getAlarmMotionDetectionProgramSchedule(result -> {
            // Returns if the view was detached while the request ran, which also leaves the Device
            // cache unchanged.
            if (!isViewAttached()) return;
            getV().hideLoading();
            // On a non-zero code the cached schedule stays on screen and no error is shown.
            if (result.getCode() == 0) {
                timingList.clear();
                timingList.addAll(result.getResult());
                getDevice().setAlarmProgramInfo(timingList);
                getV().showAlarmProgramView(timingList);
            }
        });
    }

    @Override
    public void setAlarmMotionDetectionProgramSchedule(List<QvDeviceAlarmProgramInfo> timingList) {
        getV().showLoading();
        getM().setAlarmMotionDetectionProgramSchedule(timingList, getSimpleLoadListener(code -> {
            if (code == 0) {
                getV().showMessage(R.string.key_save_success);
            } else {
                getV().showError(code, R.string.key_save_fail);
            }
        }));
    }

    @Override
    public void switchMotionDetectionSwitchState() {
        getV().showLoading();
        // Requests the opposite of the current field while resending the current sensitivity; the
        // field flips only after code 0.
        getM().setDeviceMotionDetectionSwitchState(!mdSwitchState, mSensitivity, getSimpleLoadListener(code -> {
            if (code == 0) {
                mdSwitchState = !mdSwitchState;
                getDevice().setMotionDetection(mdSwitchState);
                showMotionDetectionState();
            } else {
                // mdSwitchState still holds the old value here, so true means a turn-off was
                // tried: field true, request false, a non-zero code gives the turn-off failure
                // text.
                if (mdSwitchState){
                    getV().showError(code,mContext.getString(R.string.key_motion_detection_fail_to_turn_off));
                }else {
                    getV().showError(code,mContext.getString(R.string.key_motion_detection_fail_to_turn_on));
                }
            }
        }));
    }

    @Override
    public void setMotionDetectionSensitivity(int sensitivity,Listener listener) {
        getV().showLoading();
        // Passes true as the switch state, so a sensitivity change is sent as enabled, while
        // mdSwitchState is left as it is.
        getM().setDeviceMotionDetectionSwitchState(true, sensitivity, getSimpleLoadListener(code -> {
            if (code == 0) {
                // The listener runs before the device's cached sensitivity is updated;
                // mSensitivity is updated alongside it.
                listener.callback();
                mSensitivity = sensitivity;
                getDevice().setMotionDetectionSensitivity(sensitivity);
            } else {
                getV().showError(code,mContext.getString(R.string.key_setup_fail));
            }
        }));
    }

    @Override
    public void switchMoveDetection() {
        getV().showLoading();
        // Read from the Device rather than a field and captured in a local, so the success path
        // stores exactly the value that was sent.
        boolean enable = !getDevice().isMoveDetection();
        getM().setMoveDetectionState(enable, getSimpleLoadListener(code -> {
            if(code == 0){
                getDevice().setMoveDetection(enable);
                // update() follows the setter so it sees the new move-detection value.
                getDevice().update();
                showMotionDetectionState();
            }else {
                getV().showResult(code);
            }
        }));
    }

    /**
     * Redraws every motion control: the alarm section shows only while detection is on, and the
     * move-detection row needs both detection on and mobile-tracking support, so detection on but
     * unsupported still hides it.
     */
    private void showMotionDetectionState() {
        Device device = getDevice();
        LogUtil.i("motion detection switch : "+ mdSwitchState);
        getV().showMotionDetectionSwitchState(mdSwitchState);
        getV().showOrHideMotionDetectionAlarm(mdSwitchState);
        getV().showMoveDetectionState(device.isMoveDetection());
        getV().showOrHideMoveDetection(mdSwitchState && device.getDeviceAbility().isSupportMobileTracking());
    }

    /**
     * Lets the caller learn that a sensitivity change succeeded; it is not called on failure.
     */
    public interface Listener {
        void callback();
    }
}
