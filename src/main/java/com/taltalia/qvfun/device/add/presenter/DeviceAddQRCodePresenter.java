/*
 * Builds a QR code bitmap from the add info, room id and network type through the model, and
 * passes it to the view. If the model returns null, nothing is shown and no error is reported.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.graphics.Bitmap;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddQRCodeContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public class DeviceAddQRCodePresenter extends BasePresenter<DeviceAddQRCodeContract.Model, DeviceAddQRCodeContract.View> implements DeviceAddQRCodeContract.Presenter {

    public DeviceAddQRCodePresenter(DeviceAddQRCodeContract.Model model, DeviceAddQRCodeContract.View view) {
        super(model, view);
    }

    @Override
    public void getQRCode(DeviceAddInfo info, String roomId, String netType) {
        Bitmap qrCode = getM().getQRCode(info, roomId, netType);
        if (qrCode != null) {
            getV().showQRCode(qrCode);
        }
    }

    @Override
    public void addDevice(DeviceAddInfo info) {

    }
}
