/*
 * Shows a device's detail rows (UID, model, IP address, firmware version and battery), each filled
 * in by a presenter callback. State is queried in processLogic and redrawn by showDeviceInfo on
 * each resume, so changes made on the static-IP or upgrade screens opened from here appear on
 * return. The IP and version rows open those screens only while the presenter keeps them
 * clickable.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceDetailContract;
import com.taltalia.qvfun.device.manage.model.DeviceDetailModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceDetailPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvlib.util.LogUtil;

import java.util.Locale;

//设备详情
public class DeviceDetailActivity extends BaseDeviceActivity<DeviceDetailContract.Presenter> implements DeviceDetailContract.View {

    @BindView(R.id.ov_uid)
    MyOptionView ovUid;
    @BindView(R.id.ov_device_model)
    MyOptionView ovDeviceModel;
    @BindView(R.id.ov_ip_address)
    MyOptionView ovIpAddress;
    @BindView(R.id.ov_version)
    MyOptionView ovVersion;
    @BindView(R.id.ov_batter)
    MyOptionView ovBatter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_details));
    }

    @Override
    public DeviceDetailContract.Presenter createPresenter() {
        return new DeviceDetailPresenter(new DeviceDetailModel(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the IP or upgrade screen refreshes the rows.
        getP().showDeviceInfo();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().queryCurrentState();
    }

    @OnClick({R.id.ov_ip_address, R.id.ov_version})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ov_ip_address) {
            startActivity(DeviceSetStaticIpActivity.class);
        } else if (id == R.id.ov_version) {
            startActivity(DeviceUpgradeActivity.class);
        }
    }

    @Override
    public void showModelInfo(String model) {
        ovDeviceModel.setSubName(model);
    }

    @Override
    public void showUid(String uid) {
        ovUid.setSubName(uid);
    }

    @Override
    public void showIpAddressInfo(boolean isShowArrow, String ipAddress) {
        // Clickability and the arrow follow the same flag, so the row looks tappable only when it
        // is.
        ovIpAddress.setClickable(isShowArrow);
        ovIpAddress.setSubName(ipAddress);
        ovIpAddress.setShowArrow(isShowArrow);
    }

    @Override
    public void showVersionInfo(int status, boolean isShowArrow, String version) {
        LogUtil.i("showDeviceVersion status = " + status);
        ovVersion.setSubName(version);
        ovVersion.setClickable(isShowArrow);
        // 2 and 7: upgrading, 4: new version available
        switch (status) {
            // Every branch sets both the end text and the end icon, so a marker from an earlier
            // status never stays. Status 4 after status 2, for example, shows the new-version icon
            // and clears the upgrading text.
            case 2:
            case 7:
                ovVersion.setNameEnd(getString(R.string.key_upgrading));
                ovVersion.setEndIcon(null);
                break;
            case 4:
                ovVersion.setEndIcon(R.drawable.publico_icon_new_version);
                ovVersion.setNameEnd(null);
                break;
            default:
                ovVersion.setEndIcon(null);
                ovVersion.setNameEnd(null);
        }
    }

    @Override
    public void showBatterInfo(int iconRes, int quantity) {
        // Locale.ENGLISH gives ASCII digits whatever the device language, and %% writes a literal
        // percent sign, so 85 becomes "85%".
        String text = String.format(Locale.ENGLISH, "%d%%", quantity);
        ovBatter.setEndIcon(iconRes);
        ovBatter.setSubName(text);
    }

    @Override
    public void showOrHideView(int viewType, boolean visible) {
        // Codes 1, 2 and 3 set the IP, version and battery rows to VISIBLE or GONE; codes not
        // listed change nothing.
        int visibility = visible ? View.VISIBLE : View.GONE;
        switch (viewType) {
            case 0:
                ovDeviceModel.setVisibility(View.GONE);
                break;
            case 1:
                ovIpAddress.setVisibility(visibility);
                break;
            case 2:
                ovVersion.setVisibility(visibility);
                break;
            case 3:
                ovBatter.setVisibility(visibility);
                break;
        }
    }
}
