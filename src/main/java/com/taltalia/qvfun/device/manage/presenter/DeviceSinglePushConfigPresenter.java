/*
 * Drives the push-notification switches for one device, using fixed row indices 0–6 (motion, call,
 * zone, cry detection, human detection, PIR, tamper). The same index order is used for showing or
 * hiding rows, painting switch states and choosing which flag to invert. queryCurrentState sets
 * row visibility from the device's abilities, paints the cached alarm state, then asks the model
 * for the alarm state and repaints when the listener fires. pushSwitch sends a state with one flag
 * inverted and repaints from the device's alarm state only when the reply code is 0.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceSinglePushConfigContract;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;
import com.taltalia.qvlib.util.LogUtil;

public class DeviceSinglePushConfigPresenter extends BaseDevicePresenter<DeviceSinglePushConfigContract.Model, DeviceSinglePushConfigContract.View> implements DeviceSinglePushConfigContract.Presenter{
    public DeviceSinglePushConfigPresenter(DeviceSinglePushConfigContract.Model m, DeviceSinglePushConfigContract.View v) {
        super(m, v);
    }

    @Override
    public void queryCurrentState() {
        // Each row is shown only if the device reports the matching ability; index N here must
        // match index N in showAllPushStatus and pushSwitch.
        DeviceAbility ability = getDevice().getDeviceAbility();
        getV().showOrHideView(0, ability.isSupportMotion());
        getV().showOrHideView(1, ability.isSupportCall());
        getV().showOrHideView(2, ability.isSupportZoneAlarm());
        getV().showOrHideView(3, ability.isSupportCryDetection());
        getV().showOrHideView(4, ability.isSupportHumanDetection());
        getV().showOrHideView(5, ability.isSupportPir());
        getV().showOrHideView(6, ability.isSupportTamperAlarm());
        // Paints the cached values before the query starts, so the switches show something while
        // loading.
        showAllPushStatus();
        getV().showLoading();
        // The lambda ignores the code it receives and only repaints from the device's alarm state.
        getM().getAlarmState(getSimpleLoadListener(code -> showAllPushStatus()));
    }

    @Override
    public void pushSwitch(int item) {
        // The inverted flag is chosen by row index; for example item 3 inverts cry detection. An
        // index outside 0–6 falls to default and sends the state unchanged.
        DeviceAlarmState state = getDevice().getDeviceAlarmState().newInstance();
        switch (item) {
            case 0:
                state.setEnableMotion(!state.isEnableMotion());
                break;
            case 1:
                state.setEnableCall(!state.isEnableCall());
                break;
            case 2:
                state.setEnableZone(!state.isEnableZone());
                break;
            case 3:
                state.setEnableCryDetection(!state.isEnableCryDetection());
                break;
            case 4:
                state.setEnableHumanDetection(!state.isEnableHumanDetection());
                break;
            case 5:
                state.setEnablePirDetection(!state.isEnablePirDetection());
                break;
            case 6:
                state.setEnableTamper(!state.isEnableTamper());
                break;
            default:
                break;
        }
        getV().showLoading();
        // On a non-zero code the error is shown and the switches are not repainted; on 0 all seven
        // rows are repainted.
        getM().setAlarmState(state, getSimpleLoadListener(code -> {
            if (code != 0) {
                getV().showResult(code);
            } else {
                showAllPushStatus();
            }
        }));
    }

    /**
     * Writes all seven switch states to the view from the device's current alarm state, in the
     * same index order as queryCurrentState.
     */
    private void showAllPushStatus() {
        LogUtil.i("showAllPushStatus");
        DeviceAlarmState state = getDevice().getDeviceAlarmState();
        getV().showPushStatus(0, state.isEnableMotion());
        getV().showPushStatus(1, state.isEnableCall());
        getV().showPushStatus(2, state.isEnableZone());
        getV().showPushStatus(3, state.isEnableCryDetection());
        getV().showPushStatus(4, state.isEnableHumanDetection());
        getV().showPushStatus(5, state.isEnablePirDetection());
        getV().showPushStatus(6, state.isEnableTamper());
    }
}
