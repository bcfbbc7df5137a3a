/*
 * Shows which network the camera is on and the networks it can see, and lets the user move it to
 * another. processLogic and a pull to refresh both ask the presenter for the list, and it answers
 * through showWifiList, showCurrentStatus and showRefresh. Tapping a row sends the SSID and a
 * password to the presenter, and showSetWifiSuccess reports success and closes the screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.adapter.DeviceWifiListAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceConfigWifiContract;
import com.taltalia.qvfun.device.manage.model.DeviceConfigWifiModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceConfigWifiPresenter;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi the camera is on, and the networks it sees; picking one sends it to the camera.
 */
public class DeviceConfigWifiActivity extends BaseDeviceActivity<DeviceConfigWifiContract.Presenter> implements DeviceConfigWifiContract.View {
    @BindView(R.id.tv_current_wifi)
    TextView tvCurrentWifi;
    @BindView(R.id.iv_current_sign)
    ImageView ivCurrentSign;
    @BindView(R.id.iv_current_lock)
    ImageView ivCurrentLock;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Shared with the adapter, so it is changed in place.
     */
    private final List<QvDeviceWifiInfo> wifiList = new ArrayList<>();
    /**
     * Null until initView runs; setListener uses it to register item clicks.
     */
    private DeviceWifiListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config_wifi;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_wifi_setup));
        adapter = new DeviceWifiListAdapter(this, wifiList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        // A pull reloads from the device, and showRefresh is how the presenter ends the spinner.
        srlMain.setOnRefreshListener(() -> getP().getWifiList());
        // Tapping a network starts the password step for that entry.
        adapter.setOnItemClickListener(this::showPasswordDialog);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // The first load runs without a pull gesture.
        getP().getWifiList();
    }

    @Override
    public DeviceConfigWifiContract.Presenter createPresenter() {
        return new DeviceConfigWifiPresenter(new DeviceConfigWifiModel(), this);
    }

    /**
     * An open network is sent at once with an empty password.
     */
    private void showPasswordDialog(QvDeviceWifiInfo info) {
        if (!info.isEncrypt()) {
            getP().setWifi(info.getSsid(), "");
            return;
        }
        MyDialog2 dialog = new MyDialog2(mContext);
        // The network's SSID titles the dialog, so the user sees which network the password is
        // for.
        dialog.setTitle(info.getSsid());
        dialog.setShowOrHideEdit(true);
        dialog.setEditHintText(R.string.key_input_router_password_hint);
        dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            dialog.dismiss();
            // Unlike the rename dialog on the settings home, the typed text is not trimmed, so
            // spaces reach the presenter unchanged.
            getP().setWifi(info.getSsid(), dialog.getEditText());
        });
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    /**
     * busy may be null, and only TRUE shows the lock; INVISIBLE keeps the icon's space, so the
     * text does not shift.
     */
    @Override
    public void showCurrentStatus(String connect, int signal, Boolean busy) {
        tvCurrentWifi.setText(connect);
        DeviceHelper.getInstance().showDeviceSign(signal, ivCurrentSign);
        // The lock shows only when the current network was found in a scan and is encrypted.
        ivCurrentLock.setVisibility(Boolean.TRUE.equals(busy) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showWifiList(List<QvDeviceWifiInfo> list) {
        // Clears and refills the shared list in place, since the adapter holds this same instance;
        // an empty list empties the view.
        wifiList.clear();
        wifiList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSetWifiSuccess() {
        showMessage(R.string.key_modify_success);
        // Closes the screen once the change is accepted, returning the user to the previous
        // screen.
        finish();
    }

    @Override
    public void showRefresh(boolean show) {
        // Also ends the spinner that the pull gesture started.
        srlMain.setRefreshing(show);
    }
}
