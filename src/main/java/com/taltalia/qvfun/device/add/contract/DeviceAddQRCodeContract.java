/*
 * Defines the Wi-Fi QR code screen. The model turns add info, SSID and password into a bitmap,
 * which the view can show through showQRCode. The model also offers two Boolean observables for
 * binding the device, and the view has addDeviceSuccess to report a completed add.
 */
package com.taltalia.qvfun.device.add.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

import io.reactivex.Observable;

/**
 * @Description: 显示Wi-Fi二维码的契约接口
 */
public interface DeviceAddQRCodeContract {
    interface View extends IView{
        void showQRCode(Bitmap bitmap);
        void addDeviceSuccess();
    }
    interface Presenter extends IPresenter{
        void getQRCode(DeviceAddInfo deviceAddInfo,String ssid,String pwd);
        void addDevice(DeviceAddInfo deviceAddInfo);
    }
    interface Model extends IModel{
        /**
         * Returns the bitmap directly, while both bind calls return observables.
         */
        Bitmap getQRCode(DeviceAddInfo deviceAddInfo,String ssid,String pwd);
        Observable<Boolean> bindDev(Context context, DeviceAddInfo deviceAddInfo);
        Observable<Boolean> bindDevRegister(Context context, DeviceAddInfo deviceAddInfo);
    }
}
