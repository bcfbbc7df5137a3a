/*
 * Shows a push-notification settings screen with seven switch rows and sends each row tap to the
 * presenter as a position number. The same numbering is used in both directions: 0 motion
 * detection, 1 call, 2 zone, 3 cry, 4 human, 5 PIR and 6 tamper. The presenter addresses rows
 * through showOrHideView and showPushStatus using these numbers, and taps go out through
 * pushSwitch with the same numbers. Loading starts in processLogic, which asks the presenter for
 * the current state.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceSinglePushConfigContract;
import com.taltalia.qvfun.device.manage.model.DeviceSinglePushConfigModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceSinglePushConfigPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class DeviceSinglePushConfigActivity extends BaseDeviceActivity<DeviceSinglePushConfigContract.Presenter> implements DeviceSinglePushConfigContract.View {
    /**
     * The ViewBinding class fills these row fields and sets them back to null on unbind, so they
     * must not be used after that.
     */
    @BindView(R.id.ov_motion_detection)
    MyOptionView ovMotionDetection;
    @BindView(R.id.ov_call)
    MyOptionView ovCall;
    @BindView(R.id.ov_zone)
    MyOptionView ovZone;
    @BindView(R.id.ov_cry_detection)
    MyOptionView ovCryDetection;
    @BindView(R.id.ov_human_detection)
    MyOptionView ovHumanDetection;
    @BindView(R.id.ov_pir_detection)
    MyOptionView ovPirDetection;
    @BindView(R.id.ov_tamper)
    MyOptionView ovTamper;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_push_settings));
    }

    /**
     * Positions outside 0 to 6 match no case and change nothing. The order of the cases in the
     * source does not matter; only the numbers do. Example: pos 5 with show false sets the PIR row
     * to GONE, which also removes its space from the layout.
     */
    @Override
    public void showOrHideView(int pos, boolean show) {
        switch (pos) {
            case 1: //呼叫、呼入
                ovCall.setVisibility(show? View.VISIBLE: View.GONE);
                break;
            case 0: //移动侦测
                ovMotionDetection.setVisibility(show? View.VISIBLE: View.GONE);
                break;
            case 2: //防区
                ovZone.setVisibility(show? View.VISIBLE: View.GONE);
                break;
            case 3:
                ovCryDetection.setVisibility(show? View.VISIBLE: View.GONE);
                break;
            case 4:
                ovHumanDetection.setVisibility(show? View.VISIBLE: View.GONE);
                break;
            case 5:
                ovPirDetection.setVisibility(show? View.VISIBLE: View.GONE);
                break;
            case 6:
                ovTamper.setVisibility(show? View.VISIBLE: View.GONE);
                break;
        }
    }

    /**
     * Sets only the displayed switch state of one row and sends nothing to the device. It uses the
     * same numbering as showOrHideView, so pos 1 with check true turns on the call row's switch.
     */
    @Override
    public void showPushStatus(int pos, boolean check) {
        switch (pos) {
            case 1: //呼叫、呼入
                ovCall.setSwitchStatus(check);
                break;
            case 0: //移动侦测
                ovMotionDetection.setSwitchStatus(check);
                break;
            case 2: //防区
                ovZone.setSwitchStatus(check);
                break;
            case 3:
                ovCryDetection.setSwitchStatus(check);
                break;
            case 4:
                ovHumanDetection.setSwitchStatus(check);
                break;
            case 5:
                ovPirDetection.setSwitchStatus(check);
                break;
            case 6:
                ovTamper.setSwitchStatus(check);
                break;
        }
    }

    /**
     * super runs first so the base setup is finished before the presenter starts its state query.
     */
    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryCurrentState();
    }

    /**
     * Maps each row's view id to the position the presenter expects; this method does not change
     * the row itself. Example: tapping the zone row sends pushSwitch(2).
     */
    @OnClick({R.id.ov_motion_detection, R.id.ov_call, R.id.ov_cry_detection, R.id.ov_zone, R.id.ov_human_detection
            , R.id.ov_pir_detection, R.id.ov_tamper})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_motion_detection:
                getP().pushSwitch(0);
                break;
            case R.id.ov_call:
                getP().pushSwitch(1);
                break;
            case R.id.ov_zone: //防区
                getP().pushSwitch(2);
                break;
            case R.id.ov_cry_detection:
                getP().pushSwitch(3);
                break;
            case R.id.ov_human_detection:
                getP().pushSwitch(4);
                break;
            case R.id.ov_pir_detection:
                getP().pushSwitch(5);
                break;
            case R.id.ov_tamper:
                getP().pushSwitch(6);
                break;
        }
    }

    /**
     * Each call builds a new presenter and model pair, with this activity as the presenter's view.
     */
    @Override
    public DeviceSinglePushConfigContract.Presenter createPresenter() {
        return new DeviceSinglePushConfigPresenter(new DeviceSinglePushConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_single_push_config;
    }

}
