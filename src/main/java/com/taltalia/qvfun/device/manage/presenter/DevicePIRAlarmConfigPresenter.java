/*
 * Loads and edits a device's PIR detection settings, held in one QvDevicePIRConfigInfo.
 * queryDeviceState fetches it and fills the view; the switch, schedule and sensitivity methods
 * each send that whole object back, so they need a successful query first, since configInfo stays
 * null until then.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DevicePIRAlarmConfigContract;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

public class DevicePIRAlarmConfigPresenter extends BaseDevicePresenter<DevicePIRAlarmConfigContract.Model,DevicePIRAlarmConfigContract.View>
        implements DevicePIRAlarmConfigContract.Presenter {

    /**
     * Last config fetched from the device, changed in place before each save.
     */
    private QvDevicePIRConfigInfo configInfo;

    public DevicePIRAlarmConfigPresenter(DevicePIRAlarmConfigContract.Model mModel, DevicePIRAlarmConfigContract.View mView) {
        super(mModel, mView);
    }

    @Override
    public void queryDeviceState() {
        // The switch is shown off until the fetch returns.
        getV().showPIREnable(false);
        getV().showLoading();
        getM().getPIRInfo(result -> {
            if(!isViewAttached()) return;
            getV().hideLoading();
            if(result.retSuccess()){
                configInfo = result.getResult();
                getV().showPIREnable(configInfo.isEnable());
                getV().showSchedule(configInfo.getScheduleList());
                getV().showSensitivity(configInfo.getSensitivity());
            }else {
                getV().showResult(result.getCode());
            }
        });
    }

    @Override
    public void switchPIRDetection() {
        // Changed before sending and set back on failure, so after a failed save configInfo
        // matches the device again: enabled true, request false, an error sets true back.
        boolean newEnable = !configInfo.isEnable();
        configInfo.setEnable(newEnable);
        getV().showLoading();
        getM().setPIRInfo(configInfo,getSimpleLoadListener(code -> {
            if (code != 0) {
                configInfo.setEnable(!newEnable);
                getV().showResult(code);
                return;
            }
            getV().showPIREnable(configInfo.isEnable());
        }));
    }

    @Override
    public void setPIRScheduleConfig() {
        getV().showLoading();
        // Sends configInfo as it stands, so any schedule edits must already be in that object.
        getM().setPIRInfo(configInfo,getSimpleLoadListener(code -> {
            if (code != 0) {
                getV().showResult(code);
            } else {
                getV().showSaveSuccess();
            }
        }));
    }

    @Override
    public void setDetectionSensitivity(int sensitivity) {
        // The old value is kept so a failed save can restore it, as the switch does.
        int originSensitivity = configInfo.getSensitivity();
        configInfo.setSensitivity(sensitivity);
        getV().showLoading();
        getM().setPIRInfo(configInfo,getSimpleLoadListener(code -> {
            if (code != 0) {
                configInfo.setSensitivity(originSensitivity);
                getV().showResult(code);
                return;
            }
            getV().showSensitivity(configInfo.getSensitivity());
        }));
    }
}
