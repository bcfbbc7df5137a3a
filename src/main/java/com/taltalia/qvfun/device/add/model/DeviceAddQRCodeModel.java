/*
 * Implements the QR-code step's model contract on the generic BaseModel rather than the device-add
 * base, so each method receives the DeviceAddInfo it works with as an argument instead of reading
 * shared add info.
 */
package com.taltalia.qvfun.device.add.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddQRCodeContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

import io.reactivex.Observable;

public class DeviceAddQRCodeModel extends BaseModel implements DeviceAddQRCodeContract.Model {

    @Override
    public Observable<Boolean> bindDev(Context context, DeviceAddInfo info) {
        return null;
    }

    @Override
    public Observable<Boolean> bindDevRegister(Context context, DeviceAddInfo info) {
        return null;
    }

    @Override
    public Bitmap getQRCode(DeviceAddInfo info, String data, String apName) {
        return null;
    }
}
