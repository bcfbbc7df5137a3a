/*
 * Shows a device's control settings screen and hands each tap to a presenter, which answers
 * through the show methods to draw the video, flip, LED, SD card, infrared, smart switch and
 * reboot rows. Switch rows call presenter toggles directly. The infrared row opens a chooser
 * activity, and the chosen index comes back through onActivityResult to the presenter. The only
 * state kept here is the last infrared mode the presenter reported, so the chooser can open with
 * that entry preselected; state is queried in processLogic and redrawn by showAllInfo on every
 * resume.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceControlContract;
import com.taltalia.qvfun.device.manage.model.DeviceControlModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceControlPresenter;
import com.taltalia.qvfun.publico.activity.PublicChooseActivity;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

/**
 * Each show method is a presenter callback that only updates widgets, so a row changes only when
 * the presenter calls in.
 */
public class DeviceControlActivity extends BaseDeviceActivity<DeviceControlContract.Presenter> implements DeviceControlContract.View {

    @BindView(R.id.ov_video)
    MyOptionView ovVideo;
    @BindView(R.id.ov_video_flip)
    MyOptionView ovVideoFlip;
    @BindView(R.id.ov_led_control)
    MyOptionView ovLedControl;
    @BindView(R.id.ov_sd_card)
    MyOptionView ovSdCard;
    @BindView(R.id.bt_reboot)
    Button btReboot;
    @BindView(R.id.ov_infrared_light)
    MyOptionView ovInfraredLight;
    @BindView(R.id.ov_smart_switch)
    MyOptionView ovSmartSwitch;

    /**
     * Request code for the infrared chooser, matched in onActivityResult to tell its result apart
     * from any other result returned to this activity.
     */
    private static final int FUNCTION_CHOOSE_INFRARED_LIGHT_MODE = 0;

    /**
     * Holds the last mode from showInfraredLight, in the chooser's order (0 night, 1 daylight, 2
     * automatic), so it also serves as the preselected index; it stays 0 until the presenter
     * reports a mode.
     */
    private int currentInfraredLightMode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_control;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_control));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is applied: a cancelled chooser gives a result other than
        // RESULT_OK, or null data, and the mode is left as it was. A missing extra defaults to 0,
        // night. Android delivers this before onResume, so the new mode is sent before showAllInfo
        // redraws the screen.
        if (requestCode == FUNCTION_CHOOSE_INFRARED_LIGHT_MODE && resultCode == RESULT_OK && data != null) {
            getP().setInfraredLightMode(data.getIntExtra("intent_ret_choose", 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example from the chooser or the TF card and
        // room screens, so the rows show changes made there.
        getP().showAllInfo();
    }

    /**
     * One handler serves all seven bound views and branches on the clicked view's id.
     */
    @OnClick({R.id.bt_reboot, R.id.ov_infrared_light, R.id.ov_led_control, R.id.ov_sd_card, R.id.ov_smart_switch, R.id.ov_video, R.id.ov_video_flip})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.bt_reboot) {
            // The presenter's reboot is passed to the confirmation dialog as its callback instead
            // of being called here.
            MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_device_restart, () -> getP().reboot());
        } else if (id == R.id.ov_infrared_light) {
            switchInfraredLightMode();
        } else if (id == R.id.ov_led_control) {
            getP().ledSwitch();
        } else if (id == R.id.ov_sd_card) {
            startActivityOnBind(DeviceTfCardConfigActivity.class);
        } else if (id == R.id.ov_smart_switch) {
            startActivity(DeviceRoomActivity.class);
        } else if (id == R.id.ov_video) {
            getP().videoSwitch();
        } else if (id == R.id.ov_video_flip) {
            getP().videoFlipSwitch();
        }
    }

    //切换红外灯光模式
    private void switchInfraredLightMode() {
        // Item order must stay night, daylight, automatic, because the returned index goes to
        // setInfraredLightMode and showInfraredLight reads modes in that order; picking the third
        // entry returns 2, which shows as automatic.
        startActivityForResult(PublicChooseActivity.class, FUNCTION_CHOOSE_INFRARED_LIGHT_MODE, intent -> {
            intent.putExtra("intent_title", getString(R.string.key_infrared_light));
            String[] items = new String[]{String.format(getString(R.string.key_mode_x), getString(R.string.key_night)),
                    String.format(getString(R.string.key_mode_x), getString(R.string.key_daylight)),
                    String.format(getString(R.string.key_mode_x), getString(R.string.key_automatic))};
            intent.putExtra("intent_items", items);
            intent.putExtra("intent_current_choose", currentInfraredLightMode);
        });
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Starts the state query. Results arrive later through the show callbacks, not as a return
        // value.
        getP().queryCurrentState();
    }

    @Override
    public DeviceControlContract.Presenter createPresenter() {
        return new DeviceControlPresenter(new DeviceControlModel(), this);
    }

    @Override
    public void showVideoSwitch(boolean isSwitchOn) {
        ovVideo.setSwitchStatus(isSwitchOn);
    }

    @Override
    public void showVideoFlipSwitch(boolean isSwitchOn) {
        ovVideoFlip.setSwitchStatus(isSwitchOn);
    }

    @Override
    public void showLedSwitch(boolean isSwitchOn) {
        ovLedControl.setSwitchStatus(isSwitchOn);
    }

    @Override
    public void showSdCardStatus(boolean clickable, boolean isError, String desc) {
        // With no error, resource id 0 is passed as the icon. The icon, clickability and trailing
        // text are all set on every call, so nothing from an earlier state stays on the row.
        int iconRes = 0;
        if (isError) iconRes = R.drawable.preview_btn_sderror;

        ovSdCard.setIcon(iconRes);
        ovSdCard.setClickable(clickable);
        ovSdCard.setNameEnd(desc);
    }

    @Override
    public void showInfraredLight(int mode, boolean clickable) {
        // The mode is stored before anything else, so the next chooser opens on it even when the
        // row is not clickable.
        currentInfraredLightMode = mode;
        // The arrow and clickability use the same flag, so a row that can't be tapped shows no
        // arrow.
        ovInfraredLight.setShowArrow(clickable);
        ovInfraredLight.setClickable(clickable);
        // 0: night, 1: daylight, 2: automatic
        switch (mode) {
            // A mode outside 0–2 matches no case and keeps the previous end text.
            case 0:
                ovInfraredLight.setNameEnd(R.string.key_night);
                break;
            case 1:
                ovInfraredLight.setNameEnd(R.string.key_daylight);
                break;
            case 2:
                ovInfraredLight.setNameEnd(R.string.key_automatic);
                break;
        }
    }

    @Override
    public void showRebootSuccess() {
        showMessage(R.string.key_device_reboot);
    }

    @Override
    public void showOrHideView(int viewType, boolean visible) {
        // viewType codes are 0 video, 1 flip, 2 LED, 3 SD card, 4 reboot, 5 infrared and 6 smart
        // switch, and any other value changes nothing. GONE removes the row from the layout, so no
        // gap is left behind.
        int visibility = visible ? View.VISIBLE : View.GONE;
        switch (viewType) {
            case 0:
                ovVideo.setVisibility(visibility);
                break;
            case 1:
                ovVideoFlip.setVisibility(visibility);
                break;
            case 2:
                ovLedControl.setVisibility(visibility);
                break;
            case 3:
                ovSdCard.setVisibility(visibility);
                break;
            case 5:
                ovInfraredLight.setVisibility(visibility);
                break;
            case 6:
                ovSmartSwitch.setVisibility(visibility);
                break;
            case 4:
                btReboot.setVisibility(visibility);
                break;
        }
    }

}
