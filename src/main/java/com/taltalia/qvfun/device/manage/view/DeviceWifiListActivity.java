/*
 * Shows a list of Wi-Fi scan results and acts on a tapped entry according to a mode read from the
 * launching intent. The presenter fills the list through showWifiList and reports refresh state,
 * failures and password prompts back through the view callbacks. Depending on the mode, a tap asks
 * the presenter to connect the phone to that network, returns the network name to the caller, or
 * does nothing. The scan list is a single list object shared with the adapter, so it is refilled
 * in place rather than replaced.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.manage.adapter.WifiListAdapter;
import com.taltalia.qvfun.device.manage.contract.DeviceWifiListContract;
import com.taltalia.qvfun.device.manage.model.DeviceWifiListModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceWifiListPresenter;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceWifiListActivity extends BaseDeviceAddActivity<DeviceWifiListContract.Presenter> implements DeviceWifiListContract.View {

    @BindView(R.id.lv_devices) ListView lvDevices;
    @BindView(R.id.srl_main) SwipeRefreshLayout srlMain;
    @BindView(R.id.tv_warning) TextView tvWarning;
    @BindView(R.id.iv_warning) ImageView ivWarning;

    /**
     * Shared with WifiListAdapter from processLogic onward; showWifiList clears and refills this
     * same instance, and reassigning the field would leave the adapter showing a stale list.
     */
    private List<ScanResult> wifiList = new ArrayList<>();
    private WifiListAdapter wifiListAdapter;
    /**
     * Taken from the INTENT_MODE extra in initView and falls back to MODE_DEFAULT when the extra
     * is absent; the item-click handler switches on it.
     */
    private int mode;
    /**
     * 不切换 wifi
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * 切换 wifi
     */
    public static final int MODE_SWITCH_PHONE_WIFI = 1;
    /**
     * 获取选中的wifi，并将它返回给上一级
     */
    public static final int MODE_GET_TARGET_WIFI = 2;
    /**
     * A single extra key carries all three mode values, despite its wording.
     */
    public static final String INTENT_MODE = "switch_phone_wifi";

    /**
     * Read from the "intent_wifi_set_type" extra with a default of 1; in this class it is only
     * logged.
     */
    private int setType;
    private String uid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_wifi_list;
    }

    @Override
    public DeviceWifiListContract.Presenter createPresenter() {
        return new DeviceWifiListPresenter(new DeviceWifiListModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_wifi_setup));
        // Reading the mode here means a caller that sets no extra gets a list where taps do
        // nothing.
        mode = getIntent().getIntExtra(INTENT_MODE, MODE_DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK triggers a rescan; any other result, including a
        // cancelled one, leaves the current list in place.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            getP().getWifiList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the presenter re-checks the current network
        // after the user comes back, for example from the system Wi-Fi settings.
        getP().checkCurrentWifi();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        setType = getIntent().getIntExtra("intent_wifi_set_type", 1);
        uid = getIntent().getStringExtra("intent_device_uid");
        LogUtil.i("setType: "+setType+" uid: "+uid);

        // The adapter must exist before the first getWifiList result reaches showWifiList, which
        // calls into it.
        wifiListAdapter = new WifiListAdapter(this, wifiList);
        lvDevices.setAdapter(wifiListAdapter);

        getP().getWifiList();
    }

    @Override
    public void setListener() {
        super.setListener();
        srlMain.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull-to-refresh starts a fresh scan; the presenter is expected to call hideRefresh
        // when it finishes.
        srlMain.setOnRefreshListener(() -> getP().getWifiList());
        lvDevices.setOnItemClickListener((parent, view, position, id) -> {
            switch (mode) {
                case MODE_SWITCH_PHONE_WIFI:
                    // Connects without a password here; the presenter can reply with
                    // showInputPasswordDialog to ask for one.
                    getP().connectTargetWifi(wifiList.get(position));
                    break;
                case MODE_GET_TARGET_WIFI:
                    // Stores the SSID after passing it through QvWifiUtil.GetRealSsid in the
                    // inherited deviceAddInfo, which is then returned to the caller under
                    // "device_add_info" before the screen closes.
                    deviceAddInfo.setTargetName(QvWifiUtil.GetRealSsid(wifiList.get(position).SSID));
                    Intent data = new Intent();
                    data.putExtra("device_add_info", deviceAddInfo);
                    setResult(RESULT_CANCELED, data);
                    finish();
                    break;
                case MODE_DEFAULT:
                default:
                    break;
            }
        });
    }

    @Override
    public void hideRefresh() {
        srlMain.setRefreshing(false);
    }

    @Override
    public void showConnectWifiFailDialog(boolean pwdWrong, String errorInfo) {
        MyDialog2 dialog = new MyDialog2(this);
        // A wrong password only gets an acknowledgement button; any other failure appends
        // errorInfo and offers the system Wi-Fi settings.
        if (pwdWrong) {
            dialog.setMessage(getString(R.string.key_router_password_hint));
            dialog.setPositiveClickListener(getString(R.string.key_yes),dialog::dismiss);
        } else {
            dialog.setMessage(getString(R.string.key_router_connect_fail_hint) +
                    "\n" + errorInfo);
            dialog.setPositiveClickListener(getString(R.string.key_yes), () -> {
                dialog.dismiss();
                // Opening the settings screen can fail on devices without it, so the exception is
                // logged instead of crashing the dialog callback.
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            });
            dialog.setNegativeClickListener(getString(R.string.key_no), dialog::dismiss);
        }

        // Non-cancelable, so the dialog closes only through one of its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showConnectWifiSuccess() {
        LogUtil.i("showConnectWifiSuccess");
        // Closes the screen as soon as the presenter reports a successful connection.
        finish();
    }

    @Override
    public void showGetWifiListFail(String message) {
        // Swaps the list for the warning icon and text; showWifiList reverses these three
        // visibility changes.
        lvDevices.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);
        ivWarning.setVisibility(View.VISIBLE);
        tvWarning.setText(message);
    }

    @Override
    public void showInputPasswordDialog(ScanResult wifi) {
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setTitle(getString(R.string.key_input_router_password_hint));
        dialog.setEditHintText("");
        dialog.setPositiveClickListener(getString(R.string.key_yes), () -> {
            dialog.dismiss();
            // The text is read after dismiss, which only hides the dialog, and is passed unchanged
            // to the presenter together with the tapped network.
            String pwdStr = dialog.getEditText();
            getP().connectTargetWifi(wifi, pwdStr);
        });
        dialog.setShowOrHideEdit(true);
        dialog.setNegativeClickListener(getString(R.string.key_no), dialog::dismiss);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showRefresh() {
        srlMain.setRefreshing(true);
    }

    @Override
    public void showWifiList(List<ScanResult> list) {
        lvDevices.setVisibility(View.VISIBLE);
        tvWarning.setVisibility(View.GONE);
        ivWarning.setVisibility(View.GONE);
        wifiList.clear();
        wifiList.addAll(list);
        // Triggers the adapter's own notifyData after the shared list has been refilled in place.
        wifiListAdapter.notifyData();
    }
}
