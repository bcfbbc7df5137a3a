/*
 * Collects a device UID and password, then starts the add flow with them. It has no presenter.
 * Not-empty checks on both inputs keep the confirm button enabled only while both fields hold
 * text. A UID passed in the intent pre-fills and hides the UID field. On confirm, stricter checks
 * run, a fresh DeviceAddInfo is built from the inputs and the optional DeviceConfigInfo extra, and
 * the screen moves to reset or status query depending on addType.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.view.MyClearEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

public class DeviceInfoInputActivity extends BaseDeviceAddActivity {
    @BindView(R.id.tb_main) MyTitleBackground tbMain;
    @BindView(R.id.et_uid) MyClearEditView etUid;
    @BindView(R.id.et_password) MyPasswordEditView etPassword;
    @BindView(R.id.bt_confirm) Button btConfirm;
    @BindView(R.id.tv_hint) TextView tvHint;

    /**
     * Each flag is set by its input's not-empty callback and combined in checkStatus.
     */
    private boolean enableUid;
    private boolean enablePassword;
    private DeviceConfigInfo deviceConfigInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info_input;
    }

    @Override
    public IPresenter createPresenter() {
        // This screen runs without a presenter, and no code here calls getP().
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    public void setListener() {
        super.setListener();

        setTopMoveView(tbMain);

        // Each change in emptiness updates the flag and re-evaluates the confirm button.
        InputCheckHelper.setNotEmptyCheck(etUid, getString(R.string.key_input_empty), enable -> {
            enableUid = enable;
            checkStatus();
        });
        // Restricts which characters can be typed into the UID field.
        InputCheckHelper.setDeviceUidFilter(etUid.getEtInput());
        InputCheckHelper.setNotEmptyCheck(etPassword, getString(R.string.key_input_empty), enable -> {
            enablePassword = enable;
            checkStatus();
        });
        InputCheckHelper.setDevicePasswordInputFilter(etPassword.getEtInput());
        // Runs once at setup, while both flags are still false, so confirm starts disabled.
        checkStatus();
    }

    private void checkStatus() {
        btConfirm.setEnabled(enableUid && enablePassword);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Reads the intent extras "intent_device_uid" and "device_config_info"; the config extra
        // may be null, and that is handled on confirm.
        String uid = getIntent().getStringExtra("intent_device_uid");
        deviceConfigInfo = (DeviceConfigInfo) getIntent().getParcelableExtra("device_config_info");

        if (!TextUtils.isEmpty(uid)) {
            // The field is hidden but still holds the UID, so confirm reads it like typed input.
            etUid.setEditText(uid);
            etUid.setVisibility(View.GONE);
            tvHint.setText(R.string.key_device_add_input_password_hint);
        } else {
            tvHint.setText(R.string.key_device_add_input_hint);
        }
    }

    @OnClick({R.id.cl_background, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_background:
                hideSoftInput();
                break;
            case R.id.bt_confirm:
                String uid = etUid.getInputText();
                String password = etPassword.getInputText();
                // The UID needs at least 4 characters and the password must be non-empty. For
                // example, "AB1" with any password is rejected with the error message.
                if (uid.isEmpty() || uid.length() < 4 || password.isEmpty()) {
                    showMessage(R.string.key_uid_input_error);
                    return;
                }
                // Replaces the inherited deviceAddInfo entirely, so nothing from an earlier add
                // attempt carries over. The UID also serves as the AP password.
                deviceAddInfo = new DeviceAddInfo();
                deviceAddInfo.setApPassword(uid);
                deviceAddInfo.setUid(uid);
                deviceAddInfo.setAuthCode(password);
                // A missing config gives an empty type string, and the null config itself is
                // stored unchanged.
                deviceAddInfo.setType(deviceConfigInfo != null ? deviceConfigInfo.getAlias() : "");
                deviceAddInfo.setDeviceConfigInfo(deviceConfigInfo);
                // addType 2 goes to the reset screen; any other value goes straight to status
                // query.
                startActivity(addType == 2 ?
                        DeviceAddResetActivity.class : DeviceAddStatusQueryActivity.class);
                break;
        }
    }
}
