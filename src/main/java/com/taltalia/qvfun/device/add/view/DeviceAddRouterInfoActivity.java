/*
 * Collects a Wi-Fi SSID and password and hands them to the presenter's setWifi. The presenter
 * answers through the view callbacks: the AP or voice setup screens, or a message for an
 * unavailable network or a short password. The phone's current Wi-Fi is re-read through the
 * presenter on resume, on regaining window focus and after a result comes back.
 * showCurrentWifiInfo fills the fields without overwriting a password the user typed for the same
 * SSID. The SSID field's end button opens either the system Wi-Fi settings or the in-app Wi-Fi
 * list.
 */
package com.taltalia.qvfun.device.add.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddRouterInfoContract;
import com.taltalia.qvfun.device.add.model.DeviceAddRouterInfoModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.presenter.DeviceAddRouterInfoPresenter;
import com.taltalia.qvfun.device.manage.view.DeviceWifiListActivity;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvSystemUtil;

/**
 * 设备配网->输路由器权限页
 */

@SuppressLint("NonConstantResourceId")
public class DeviceAddRouterInfoActivity extends BaseDeviceAddActivity<DeviceAddRouterInfoContract.Presenter> implements DeviceAddRouterInfoContract.View {

    @BindView(R.id.cb_save_password) CheckBox cbSavePassword;
    @BindView(R.id.tb_main) MyTitleBackground tbMain;
    @BindView(R.id.iv_icon) LottieAnimationView ivIcon;
    @BindView(R.id.tv_hint) TextView tvHint;
    @BindView(R.id.et_ssid) MyCheckEditView etSsid;
    @BindView(R.id.et_password) MyPasswordEditView etPassword;
    @BindView(R.id.bt_next) Button btNext;
    @BindView(R.id.cl_background) ConstraintLayout clBackground;

    //按钮过滤器，过滤快速点击
    private QvClickFilter filter = new QvClickFilter(500);

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code lands here. With no result data the screen finishes. With data carrying
        // "device_add_info", the target name is copied into the shared deviceAddInfo and the Wi-Fi
        // info is reloaded. Data without that extra changes nothing.
        if (data != null) {
            DeviceAddInfo deviceAddInfo = data.getParcelableExtra("device_add_info");
            if (deviceAddInfo != null) {
                this.deviceAddInfo.setTargetName(deviceAddInfo.getTargetName());
                getP().getCurrentWifiInfo();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCurrentWifi();
    }

    @OnClick({R.id.bt_next, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Checking the input is left to the presenter; this view only offers
                // showPasswordTooShort and showNetworkUnavailable for its answers.
                getP().setWifi(etSsid.getInputText(), etPassword.getInputText());
                break;
            case R.id.cl_background:
                hideSoftInput();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) getCurrentWifi();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        hideSoftInput();
    }

    @Override
    public void setListener() {
        super.setListener();
        setTopMoveView(tbMain);

        // The saved state is applied before the listener is attached, so this first setChecked
        // does not echo back into setAppIsSavePassword.
        cbSavePassword.setChecked(getP().isAppIsSavePassword());
        cbSavePassword.setOnCheckedChangeListener((compoundButton, b) -> getP().setAppIsSavePassword(b));

        etSsid.setEndClickListener(v -> switchWifi());
    }

    @Override
    public void showApWifiSet(boolean isApConnect) {
        if (isApConnect) {
            startActivity(DeviceAddApWifiConActivity.class);
        } else {
            startActivity(DeviceAddApWifiSetActivity.class);
        }
    }

    @Override
    public void showCurrentWifiInfo(String ssid, String password) {
        LogUtil.i("showCurrentWifiInfo");
        // The comparison is made before the field is overwritten, and an empty ssid leaves the old
        // field text in place. Example: field "Home", ssid "Home", empty password gives difSsid
        // false, so the typed password stays and focus moves to it.
        boolean difSsid = !etSsid.getInputText().equals(ssid);
        if (!TextUtils.isEmpty(ssid)) {
            etSsid.setEditText(ssid);
        }
        if (TextUtils.isEmpty(password)) {
            if (difSsid) etPassword.setEditText("");
            etPassword.requestFocus();
        } else {
            // A known password only replaces the field when the SSID changed. Focus then moves to
            // the background and the keyboard hides, since there is nothing left to type.
            if (difSsid) {
                etPassword.setEnabled(false);
                etPassword.setEditText(password);
                etPassword.setEnabled(true);
            }
            clBackground.requestFocus();
            hideSoftInput();
        }
    }

    @Override
    public void showNetworkUnavailable() {
        showMessage(R.string.key_network_unavailable);
    }

    @Override
    public void showPasswordTooShort() {
        showMessage(R.string.key_password_too_short_hint);
    }

    @Override
    public void showVoiceWifiSet() {
        startActivity(DeviceAddVoiceWifiSetActivity.class);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public DeviceAddRouterInfoContract.Presenter createPresenter() {
        return new DeviceAddRouterInfoPresenter(new DeviceAddRouterInfoModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_router_info;
    }

    /**
     * 获取当前连接的wifi路由器信息
     */
    private void getCurrentWifi() {
        if (filter.filter()) return;
        getP().getCurrentWifiInfo();
    }

    /**
     * 跳转到手机的WiFi列表
     */
    private void switchWifi() {
        // When IsAndroidQ() holds, the system Wi-Fi settings open instead, and a failure to start
        // them is only logged. Otherwise the in-app list opens with "switch_phone_wifi" set to 1.
        if (QvSystemUtil.IsAndroidQ()) {
            try {
                Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(mIntent);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            return;
        }
        startActivity(DeviceWifiListActivity.class, intent -> intent.putExtra("switch_phone_wifi", 1));
    }

}
