/*
 * Shows a QR code built from the device add info plus a network name and password taken from the
 * intent, and adds the device when Save is tapped. processLogic sends the QR request. The
 * presenter answers through showQRCode with a bitmap and, after addDevice, through
 * addDeviceSuccess. That callback forwards the same info to DeviceAddConfigActivity and closes
 * this screen.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.contract.DeviceAddQRCodeContract;
import com.taltalia.qvfun.device.add.model.DeviceAddQRCodeModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.presenter.DeviceAddQRCodePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public class DeviceAddQRCodeActivity extends TitlebarBaseActivity<DeviceAddQRCodeContract.Presenter>
    implements DeviceAddQRCodeContract.View {

  @BindView(R.id.iv_device_add_qr_code)
  ImageView ivSRCode;
  @BindView(R.id.bt_device_add_qr_save)
  Button btSave;

  private DeviceAddInfo deviceAddInfo;

  @Override
  public void initView(Bundle savedInstanceState) {
    setTitlebar(getString(R.string.key_qr_code));
  }

  @Override
  public void processLogic() {
    super.processLogic();
    deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
    // The network name and password are read straight from the extras and may be null; they are
    // forwarded without checks.
    getP().getQRCode(deviceAddInfo, getIntent().getStringExtra("add_ssid"), getIntent().getStringExtra("add_password"));
  }

  @Override
  public void setListener() {
    setRightBackBtn();
  }

  @OnClick(R.id.bt_device_add_qr_save)
  public void onClick(View v) {
    if (v.getId() == R.id.bt_device_add_qr_save) {
      // The add request reuses the same info the QR code was built from.
      getP().addDevice(deviceAddInfo);
    }
  }

  @Override
  public void showQRCode(Bitmap bitmap) {
    // The bitmap comes from the presenter.
    ivSRCode.setImageBitmap(bitmap);
  }

  @Override
  public void addDeviceSuccess() {
    Intent intent = new Intent(this, DeviceAddConfigActivity.class);
    intent.putExtra("device_add_info", deviceAddInfo);
    startActivity(intent);
    // Closing here keeps Back on the config screen from returning to the QR code.
    finish();
  }

  @Override
  public DeviceAddQRCodeContract.Presenter createPresenter() {
    return new DeviceAddQRCodePresenter(new DeviceAddQRCodeModel(), this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_device_add_qrcode;
  }
}
