/*
 * Shows the device hotspot password and a connection tip, and checks that the phone has joined
 * that hotspot before moving on. Tapping the password copies it to the clipboard. Tapping next
 * reads the current Wi-Fi name and asks DeviceHelper whether it belongs to the device's uid. On a
 * match, the name is stored in the shared deviceAddInfo and DeviceAddApWifiSetActivity is opened.
 * Otherwise a snackbar offers to open the system Wi-Fi settings.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddApWifiConContract;
import com.taltalia.qvfun.device.add.model.DeviceAddApWifiConModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddApWifiConPresenter;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.SnackBarUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;

public class DeviceAddApWifiConActivity extends BaseDeviceAddActivity<DeviceAddApWifiConContract.Presenter> implements DeviceAddApWifiConContract.View {
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.bt_next)
    Button btNext;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    public void setListener() {
        setRightBackBtn();
    }

    @Override
    public void processLogic() {
        // The base class's logic runs before deviceAddInfo is read here.
        super.processLogic();
        tvPassword.setText(deviceAddInfo.getApPassword());
        String uid = deviceAddInfo.getUid();
        String format = getString(R.string.key_add_device_connect_wifi);
        // The tip shows only the last four characters of the uid, so a uid of "AB12345678" gives
        // "5678". A uid shorter than four characters throws StringIndexOutOfBoundsException, and a
        // null uid throws NullPointerException.
        String info = String.format(format, uid.substring(uid.length() - 4));
        tvTips.setText(info);
    }

    @OnClick({R.id.tv_password, R.id.bt_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_password:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                if (cm != null) {
                    // Copies the hotspot password shown in tvPassword.
                    ClipData clipData = ClipData.newPlainText("label", deviceAddInfo.getApPassword());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(clipData);
                    showSnackBar(R.string.key_share_copy_success);
                }
                break;
            case R.id.bt_next:
                checkWifi();
                break;
        }
    }

    @Override
    public DeviceAddApWifiConContract.Presenter createPresenter() {
        return new DeviceAddApWifiConPresenter(new DeviceAddApWifiConModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_con;
    }

    private void checkWifi() {
        String wifiName = QvNetUtil.getCurrentWifiName(this);
        LogUtil.i("Wifi Name: " + wifiName + "device Ap Name: " + deviceAddInfo.getApName());
        // DeviceHelper decides the match from both the uid and the name of the network the phone
        // is joined to now.
        if (DeviceHelper.getInstance().isMyDevice(deviceAddInfo.getUid(), wifiName)) {
            // Replaces the stored AP name with the name actually connected, so the following
            // screen works with the real network name.
            deviceAddInfo.setApName(wifiName);
            startActivity(DeviceAddApWifiSetActivity.class);
        } else {
            // The snackbar is anchored to the title bar and stays up for the long duration, so the
            // user can tap its action.
            Snackbar snackbar = SnackBarUtil.getNewInstance(
                    mTitlebar, getString(R.string.key_add_device_connect_specified_wifi), Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.key_open, v -> {
                // Starting the settings screen can fail when no activity handles
                // ACTION_WIFI_SETTINGS, so the error is logged instead of crashing.
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.titleText));
            snackbar.show();
        }
    }
}
