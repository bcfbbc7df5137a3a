/*
 * Shows the settings home of one device and routes each row to its screen. processLogic asks the
 * presenter for the current state, which it answers through showName, showNameStatus,
 * showOrHideView and showBatterInfo. Row clicks open other activities or share the device, or ask
 * the presenter to delete it after a confirm dialog. showDeleteSuccess then returns to the main
 * screen. createPresenter builds the presenter with a DeviceConfigModel and this view.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceConfigContract;
import com.taltalia.qvfun.device.manage.model.DeviceConfigModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceConfigPresenter;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

/**
 * Settings home of one device: its name and the entries to the other settings screens. The
 * presenter decides which rows show.
 */
public class DeviceConfigActivity extends BaseDeviceActivity<DeviceConfigContract.Presenter> implements DeviceConfigContract.View {
    /**
     * These fields are filled by DeviceConfigActivity_ViewBinding and set back to null by its
     * unbind, so they are usable only while the screen is bound.
     */
    @BindView(R.id.ov_name)
    MyOptionView ovName;
    @BindView(R.id.ov_control)
    MyOptionView ovControl;
    @BindView(R.id.ov_share)
    MyOptionView ovShare;
    @BindView(R.id.ov_push)
    MyOptionView ovPush;
    @BindView(R.id.ov_alarm)
    MyOptionView ovAlarm;
    @BindView(R.id.ov_record)
    MyOptionView ovRecord;
    @BindView(R.id.ov_advance)
    MyOptionView ovAdvance;
    @BindView(R.id.ov_detail)
    MyOptionView ovDetail;
    /**
     * The battery row has no click handler; it only shows the level.
     */
    @BindView(R.id.ov_batter)
    MyOptionView ovBatter;
    @BindView(R.id.bt_delete)
    Button btDelete;

    /**
     * The name row takes clicks only while the presenter allows renaming.
     */
    private boolean nameEditable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_setting));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Starts the presenter's reads, which come back through the show methods below.
        getP().queryCurrentState();
    }

    @Override
    public DeviceConfigContract.Presenter createPresenter() {
        // The view passes itself, so the presenter reports back through this class.
        return new DeviceConfigPresenter(new DeviceConfigModel(), this);
    }

    /**
     * One handler serves every clickable row; the binding calls it through a debouncing listener,
     * and the battery row is not listed.
     */
    @OnClick({R.id.ov_name, R.id.ov_control, R.id.ov_share, R.id.ov_push, R.id.ov_alarm, R.id.ov_record,
            R.id.ov_advance, R.id.ov_detail, R.id.bt_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_name:
                if (nameEditable) showRenameDialog();
                break;
            case R.id.ov_control:
                startActivity(DeviceControlActivity.class);
                break;
            case R.id.ov_share:
                DeviceHelper.getInstance().shareDevice(this, uid);
                break;
            case R.id.ov_push:
                // Several channels are switched one by one; a single channel is set by alarm type.
                startActivity(device.isHaveMultiChannel() ? DevicePushConfigActivity.class : DeviceSinglePushConfigActivity.class);
                break;
            case R.id.ov_alarm:
                startActivity(DeviceAlarmConfigActivity.class);
                break;
            case R.id.ov_record:
                startActivity(DeviceVideoProgramActivity.class);
                break;
            case R.id.ov_advance:
                startActivity(DeviceAdvanceConfigActivity.class);
                break;
            case R.id.ov_detail:
                startActivity(DeviceDetailActivity.class);
                break;
            case R.id.bt_delete:
                // Deletion runs only after the user confirms; the result comes back through
                // showDeleteSuccess.
                MyDialog2.Builder.ShowCommonDialog(this, R.string.key_delete_hint, () -> getP().deleteDevice());
                break;
            default:
                break;
        }
    }

    /**
     * Opens an edit dialog preset with the current device name; on confirm the dialog closes first
     * and then the text goes to the presenter.
     */
    private void showRenameDialog() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_device_manager_modify_name);
        dialog.setShowOrHideEdit(true);
        dialog.setEtInputLimit(60, "[<>]");
        dialog.setEtMessage(device.getDeviceName());
        dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            dialog.dismiss();
            // Trimming means leading or trailing spaces never reach the presenter; an entry of
            // only spaces arrives as an empty string.
            getP().modifyDeviceName(dialog.getEditText().trim());
        });
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showName(String name) {
        ovName.setNameEnd(name);
    }

    /**
     * One flag drives both the arrow and whether a tap on the name row opens the dialog, so the
     * row never looks editable while ignoring taps.
     */
    @Override
    public void showNameStatus(boolean visible) {
        nameEditable = visible;
        ovName.setShowArrow(visible);
    }

    /**
     * Maps a DeviceConfigContract constant to its row; an unknown type returns without touching
     * any view. Hidden rows use GONE, so they take no space in the layout.
     */
    @Override
    public void showOrHideView(int type, boolean visible) {
        View view;
        switch (type) {
            case DeviceConfigContract.SHOW_OR_HIDE_NAME:
                view = ovName;
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_CONTROL:
                view = ovControl;
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_SHARE:
                view = ovShare;
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_PUSH_SETTINGS:
                view = ovPush;
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_ALARM_SETTINGS:
                view = ovAlarm;
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_RECORD:
                view = ovRecord;
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_ADVANCE:
                view = ovAdvance;
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_DETAIL:
                view = ovDetail;
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_DELETE:
                view = btDelete;
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_BATTER:
                view = ovBatter;
                break;
            default:
                return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBatterInfo(int status, int value) {
        // Shows the value followed by a percent sign, so 80 becomes 80%.
        ovBatter.setNameEnd(value + "%");
    }

    @Override
    public void showDeleteSuccess() {
        // After a successful delete, returns to the main screen rather than to another screen of
        // this device.
        backToMain();
    }
}
