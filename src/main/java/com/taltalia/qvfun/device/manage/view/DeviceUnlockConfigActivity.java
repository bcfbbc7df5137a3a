/*
 * Shows a device's unlock options as four rows and routes taps to a presenter built over
 * DeviceUnlockConfigModel. processLogic asks for the current state after the base setup. The
 * presenter answers through showQuickUnlockStatus, showBiologicalStatus and showOrHideView, which
 * can hide or show any row. Turning quick unlock on goes through a password dialog whose text the
 * presenter checks, and a wrong password comes back through showPasswordError.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockConfigContract;
import com.taltalia.qvfun.device.manage.model.DeviceUnlockConfigModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceUnlockConfigPresenter;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

/**
 * Unlock settings: quick unlock, the unlock password, unlock QR codes and biometric unlock.
 */
public class DeviceUnlockConfigActivity extends BaseDeviceActivity<DeviceUnlockConfigContract.Presenter> implements DeviceUnlockConfigContract.View {
    @BindView(R.id.ov_quick_unlock)
    MyOptionView ovQuickUnlock;
    @BindView(R.id.ov_modify_unlock_password)
    MyOptionView ovModifyUnlockPassword;
    @BindView(R.id.ov_unlock_qr_code)
    MyOptionView ovUnlockQrCode;
    @BindView(R.id.ov_biological_unlock)
    MyOptionView ovBiologicalUnlock;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_unlock_settings));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryCurrentState();
    }

    @Override
    public DeviceUnlockConfigContract.Presenter createPresenter() {
        return new DeviceUnlockConfigPresenter(new DeviceUnlockConfigModel(), this);
    }

    @OnClick({R.id.ov_quick_unlock, R.id.ov_modify_unlock_password, R.id.ov_unlock_qr_code, R.id.ov_biological_unlock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_quick_unlock:
                // Turning quick unlock on asks for the unlock password once; turning it off is the presenter's.
                if (device.isDeviceSwitchStateNoPasswordUnlock()) getP().switchQuickUnlockStatus();
                else showPasswordDialog();
                break;
            case R.id.ov_modify_unlock_password:
                // This does not open the modify screen itself; the presenter does that through
                // showModifyPassword.
                getP().modifyPassword();
                break;
            case R.id.ov_unlock_qr_code:
                // Opened directly, without going through the presenter.
                startActivity(DeviceUnlockQrCodeActivity.class);
                break;
            case R.id.ov_biological_unlock:
                // The row's switch is set only in showBiologicalStatus, not here.
                getP().switchBiologicalUnlockStatus();
                break;
            default:
                break;
        }
    }

    private void showPasswordDialog() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_unlock_input_password);
        // Turns on the dialog's text field for the password.
        dialog.setShowOrHideEdit(true);
        dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            // Dismissed before the check, so after a wrong password the user taps the row again to
            // retry.
            dialog.dismiss();
            getP().checkPassword(dialog.getEditText());
        });
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showQuickUnlockStatus(boolean open) {
        // Only sets the switch display; nothing is sent to the device.
        ovQuickUnlock.setSwitchStatus(open);
    }

    @Override
    public void showPasswordError() {
        showMessage(R.string.key_sdk_password_error);
    }

    @Override
    public void showModifyPassword() {
        // The modify screen handles more than one password kind; TYPE_UNLOCK picks the unlock
        // password.
        startActivity(DeviceVerificationCodeModifyActivity.class,
                intent -> intent.putExtra(DeviceVerificationCodeModifyActivity.INTENT_MODIFY_TYPE, DeviceVerificationCodeModifyActivity.TYPE_UNLOCK));
    }

    @Override
    public void showOrHideView(int type, boolean visible) {
        View view;
        switch (type) {
            case DeviceUnlockConfigContract.TYPE_QUICK_UNLOCK:
                view = ovQuickUnlock;
                break;
            case DeviceUnlockConfigContract.TYPE_MODIFY_UNLOCK:
                view = ovModifyUnlockPassword;
                break;
            case DeviceUnlockConfigContract.TYPE_UNLOCK_QR_CODE:
                view = ovUnlockQrCode;
                break;
            case DeviceUnlockConfigContract.TYPE_BIOLOGICAL_UNLOCK:
                view = ovBiologicalUnlock;
                break;
            default:
                // An unknown type changes nothing.
                return;
        }
        // GONE, not INVISIBLE, so a hidden row leaves no gap.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBiologicalStatus(boolean open) {
        ovBiologicalUnlock.setSwitchStatus(open);
    }
}
