/*
 * Shows a device's advanced settings as a list of options; the presenter shows or hides each one
 * through showOrHideView, and onViewClicked acts on taps. Most options open another activity,
 * while time sync and the talk mode choice go to the presenter. The presenter reports back through
 * showTalkMode and showWifiConfig. A bottom dialog built in initView holds the two talk mode
 * labels, and setListener and the click handler use it, so initView must run before them. After
 * the base processing, processLogic asks the presenter for the current state, which decides what
 * the screen shows.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceAdvanceConfigContract;
import com.taltalia.qvfun.device.manage.model.DeviceAdvanceConfigModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceAdvanceConfigPresenter;
import com.taltalia.qvfun.publico.widget.MyBottomDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class DeviceAdvanceConfigActivity extends BaseDeviceActivity<DeviceAdvanceConfigContract.Presenter>
        implements DeviceAdvanceConfigContract.View{
    @BindView(R.id.ov_modify_password)
    MyOptionView ovModifyPassword;
    @BindView(R.id.ov_unlock_settings)
    MyOptionView ovUnlockSettings;
    @BindView(R.id.ov_wifi_config)
    MyOptionView ovWifiConfig;
    @BindView(R.id.ov_select_voice_model)
    MyOptionView ovSelectVoiceModel;
    @BindView(R.id.bt_time_sync)
    Button btTimeSync;
    @BindView(R.id.ov_select_shortcut)
    MyOptionView ovSelectShortcut;
    @BindView(R.id.ov_select_thumb)
    MyOptionView ovSelectThumb;


    /**
     * Dialog for picking the talk mode; the row the user picks is turned into a mode and sent to
     * the presenter by the listener set in setListener.
     */
    private MyBottomDialog bottomDialogTalkMode;
    /**
     * Labels in mode order, index 0 for mode 0 and index 1 for mode 1; showTalkMode and the dialog
     * listener both depend on this order.
     */
    private String[] talkModeRes;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_advanced_settings));
        bottomDialogTalkMode = new MyBottomDialog(this);
        bottomDialogTalkMode.setTitleInfo(getString(R.string.key_intercom_way));
        // Created here because showTalkMode indexes into it with 0 and 1, so it needs exactly
        // these two entries before the presenter reports a mode.
        talkModeRes = new String[]{getString(R.string.key_hold_talk), getString(R.string.key_full_duplex_speech)};
    }

    @OnClick({R.id.ov_modify_password, R.id.ov_unlock_settings, R.id.ov_wifi_config,
            R.id.ov_select_voice_model, R.id.bt_time_sync, R.id.ov_select_shortcut,
            R.id.ov_select_thumb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_modify_password:
                // Passes intent_modify_type as 0 to the verification code screen.
                startActivity(DeviceVerificationCodeModifyActivity.class, intent -> {
                    intent.putExtra("intent_modify_type", 0);
                });
                break;
            case R.id.ov_unlock_settings:
                startActivity(DeviceUnlockConfigActivity.class);
                break;
            case R.id.ov_wifi_config:
                startActivity(DeviceConfigWifiActivity.class);
                break;
            case R.id.ov_select_voice_model:
                // Only opens the dialog; the chosen mode is sent from the listener set in
                // setListener, not from here.
                bottomDialogTalkMode.show();
                break;
            case R.id.bt_time_sync:
                // Nothing on screen changes here; any result comes back through the view contract.
                getP().timeSync();
                break;
            case R.id.ov_select_shortcut:
                startActivity(DeviceShortcutSettingActivity.class);
                break;
            case R.id.ov_select_thumb:
                startActivity(DeviceThumbnailSettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void processLogic() {
        // The base processing runs before the state query.
        super.processLogic();
        getP().queryCurrentState();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Position 1 sends mode 1; position 0 and any other position send mode 0, so an unexpected
        // row falls back to the first mode.
        bottomDialogTalkMode.setListener(position -> {
            switch (position) {
                case 1:
                    getP().setTalkMode(1);
                    break;
                default:
                    getP().setTalkMode(0);
                    break;
            }
        });
    }

    /**
     * Maps a slot number to an option view: 0 password, 1 unlock settings, 2 Wi-Fi, 3 voice mode,
     * 4 time sync, 5 shortcut, 6 thumbnail. Hidden views use GONE so they leave no gap, and
     * numbers outside 0 to 6 are ignored.
     */
    @Override
    public void showOrHideView(int where, boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        switch (where) {
            case 0:
                ovModifyPassword.setVisibility(visibility);
                break;
            case 1:
                ovUnlockSettings.setVisibility(visibility);
                break;
            case 2:
                ovWifiConfig.setVisibility(visibility);
                break;
            case 3:
                ovSelectVoiceModel.setVisibility(visibility);
                break;
            case 4:
                btTimeSync.setVisibility(visibility);
                break;
            case 5:
                ovSelectShortcut.setVisibility(visibility);
                break;
            case 6:
                ovSelectThumb.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 1 shows the second label and preselects dialog row 1; any other value, unknown ones
     * included, falls back to the first label and row 0, matching the fallback in the dialog
     * listener.
     */
    @Override
    public void showTalkMode(int mode) {
        switch (mode) {
            case 1:
                ovSelectVoiceModel.setNameEnd(talkModeRes[1]);
                bottomDialogTalkMode.setData(talkModeRes, 1);
                break;
            default:
                ovSelectVoiceModel.setNameEnd(talkModeRes[0]);
                bottomDialogTalkMode.setData(talkModeRes, 0);
                break;
        }
    }

    /**
     * Hands the device info to DeviceAddResetActivity under the key device_add_info.
     */
    @Override
    public void showWifiConfig(DeviceAddInfo deviceAddInfo) {
        startActivity(DeviceAddResetActivity.class,
                intent -> intent.putExtra("device_add_info", deviceAddInfo));
    }

    /**
     * The presenter gets a new model and this activity as its view, so the presenter's callbacks
     * land in the show methods above.
     */
    @Override
    public DeviceAdvanceConfigContract.Presenter createPresenter() {
        return new DeviceAdvanceConfigPresenter(new DeviceAdvanceConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_advance_config;
    }
}
