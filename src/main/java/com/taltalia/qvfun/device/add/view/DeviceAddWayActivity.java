/*
 * Shows the screen for choosing how to add a device: scanning a code, choosing a type manually, or
 * searching the local network. In processLogic, addType 2 switches the title and option texts to
 * Wi-Fi configuration wording, the presenter is asked to query data, and the LAN option is hidden
 * when isOnlyConfigWifi() is true. Clicks start the matching activity, and scanning first goes
 * through a camera permission check.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddWayContract;
import com.taltalia.qvfun.device.add.model.DeviceAddWayModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddWayPresenter;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvlib.util.QvPermissionUtils;

public class DeviceAddWayActivity extends BaseDeviceAddActivity<DeviceAddWayContract.Presenter>
        implements DeviceAddWayContract.View {
    @BindView(R.id.cl_add_scan) ConstraintLayout clAddScan;
    @BindView(R.id.cl_add_manual) ConstraintLayout clAddManual;
    @BindView(R.id.cl_add_lan) ConstraintLayout clAddLan;
    @BindView(R.id.tv_scan) TextView tvScan;
    @BindView(R.id.tv_scan_hint) TextView tvScanHint;
    @BindView(R.id.tv_manual) TextView tvManual;
    @BindView(R.id.tv_manual_hint) TextView tvManualHint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_way;
    }

    /**
     * Left empty because the labels depend on addType and are set in processLogic.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Only addType 2 switches to Wi-Fi configuration wording; any other value keeps the
        // add-device texts from the layout.
        boolean isConfigWifi = addType == 2;
        setTitlebar(getString(isConfigWifi ? R.string.key_config_device_wifi : R.string.key_add_device));
        if (isConfigWifi) {
            tvScan.setText(R.string.key_config_device_wifi_scan);
            tvScanHint.setText(R.string.key_config_device_wifi_scan_hint);
            tvManual.setText(R.string.key_config_device_wifi_manual);
            tvManualHint.setText(R.string.key_config_device_wifi_manual_hint);
        }

        // Runs after the labels are set. The presenter decides what is queried and what happens
        // with the result.
        getP().queryData();

        // Hiding the LAN option is separate from addType, so a screen can use add-device wording
        // and still hide it.
        if (isOnlyConfigWifi()) clAddLan.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {

    }

    @Override
    public DeviceAddWayContract.Presenter createPresenter() {
        return new DeviceAddWayPresenter(new DeviceAddWayModel(), this);
    }

    @OnClick({R.id.cl_add_scan, R.id.cl_add_manual, R.id.cl_add_lan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_add_scan:
                // The scanner opens only from the permission helper's callback, after camera
                // access is handled.
                QvPermissionUtils.launchCamera(mContext, () -> startActivity(ScannerActivity.class));
                break;
            case R.id.cl_add_lan:
                startActivity(DeviceSearchActivity.class);
                break;
            case R.id.cl_add_manual:
                startActivity(DeviceAddTypeSelectActivity.class);
                break;
            default:
        }
    }
}
