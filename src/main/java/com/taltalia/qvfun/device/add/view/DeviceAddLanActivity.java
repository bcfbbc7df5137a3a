/*
 * One step of adding a LAN device. The screen reads a DeviceAddInfo from the intent, and tapping
 * Next asks the presenter to add it. When the presenter reports success through addDeviceSuccess,
 * the same info moves on to DeviceAddConfigActivity.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.contract.DeviceAddLanContract;
import com.taltalia.qvfun.device.add.model.DeviceAddLanModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.presenter.DeviceAddLanPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class DeviceAddLanActivity extends TitlebarBaseActivity<DeviceAddLanContract.Presenter>
        implements DeviceAddLanContract.View {

    @BindView(R.id.bt_device_add_lan_next)
    Button btNext;
    private DeviceAddInfo deviceAddInfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title is left empty; the only title bar control is the back button set in
        // setListener.
        setTitlebar("");
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Null if the extra is missing, and it is handed to the presenter as is.
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
    }

    @Override
    public void setListener() {
        setRightBackBtn();
    }

    @OnClick(R.id.bt_device_add_lan_next)
    public void onCLick(View v) {
        // The add request is sent on every tap; its result arrives only through addDeviceSuccess.
        if (v.getId() == R.id.bt_device_add_lan_next) getP().addDevice(deviceAddInfo);
    }

    @Override
    public void addDeviceSuccess() {
        Intent intent = new Intent(this, DeviceAddConfigActivity.class);
        intent.putExtra("device_add_info", deviceAddInfo);
        startActivity(intent);
        // Finishing removes this step from the back stack, so Back from the config screen skips
        // it.
        finish();
    }

    @Override
    public DeviceAddLanContract.Presenter createPresenter() {
        return new DeviceAddLanPresenter(new DeviceAddLanModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_lan;
    }
}
