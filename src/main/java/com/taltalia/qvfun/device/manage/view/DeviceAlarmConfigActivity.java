/*
 * Shows a device's alarm settings as four detection options, and each one opens its own settings
 * activity when tapped. After the base processing, processLogic asks the presenter for the
 * device's status. The presenter then shows or hides each option through showOrHideView, so which
 * options are visible depends on what it reports.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceAlarmConfigContract;
import com.taltalia.qvfun.device.manage.model.DeviceAlarmConfigModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceAlarmConfigPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

/**
 * The presenter type comes from the contract, and createPresenter ties it to this activity as its
 * view.
 */
public class DeviceAlarmConfigActivity extends BaseDeviceActivity<DeviceAlarmConfigContract.Presenter>
        implements DeviceAlarmConfigContract.View {
    @BindView(R.id.ov_motion_detection)
    MyOptionView ovMotionDetection;
    @BindView(R.id.ov_cry_detection)
    MyOptionView ovCryDetection;
    @BindView(R.id.ov_human_detection)
    MyOptionView ovHumanDetection;
    @BindView(R.id.ov_pir_detection)
    MyOptionView ovPirDetection;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_alarm_settings));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The status query runs only after the base processing has finished.
        getP().queryStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_alarm_config;
    }

    /**
     * Slots 0 to 3 map to motion, cry, human and PIR detection, and any other value changes
     * nothing. Hidden options use GONE, so they leave no gap in the list.
     */
    @Override
    public void showOrHideView(int where, boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        switch (where) {
            case 0:
                ovMotionDetection.setVisibility(visibility);
                break;
            case 1:
                ovCryDetection.setVisibility(visibility);
                break;
            case 2:
                ovHumanDetection.setVisibility(visibility);
                break;
            case 3:
                ovPirDetection.setVisibility(visibility);
                break;
        }
    }

    /**
     * Each option only opens its screen; no setting is read or sent from here, so any change is
     * handled inside the opened activity.
     */
    @OnClick({R.id.ov_motion_detection, R.id.ov_cry_detection, R.id.ov_human_detection, R.id.ov_pir_detection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_motion_detection:
                startActivity(DeviceMotionAlarmConfigActivity.class);
                break;
            case R.id.ov_cry_detection:
                startActivity(DeviceCryDetectionActivity.class);
                break;
            case R.id.ov_human_detection:
                startActivity(DeviceHumanDetectionActivity.class);
                break;
            case R.id.ov_pir_detection:
                startActivity(DevicePIRAlarmConfigActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The presenter gets a new model and this activity as its view.
     */
    @Override
    public DeviceAlarmConfigContract.Presenter createPresenter() {
        return new DeviceAlarmConfigPresenter(new DeviceAlarmConfigModel(), this);
    }
}
