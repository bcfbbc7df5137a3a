/*
 * Drives the device search screen. getDevices asks the model for LAN devices of the type given to
 * setType. checkDevice and getDevicesInfo check a chosen device's auth code by fetching its info.
 * checkDevice first looks up a cached code keyed by LAN mode id and IP; with none it asks the user
 * for one, otherwise it fetches at once and reopens the dialog on code 401. getDevicesInfo uses
 * the code already on the device and caches it on success, so a later checkDevice for the same id
 * and IP skips the dialog.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.device.add.contract.DeviceSearchContract;
import com.taltalia.qvfun.device.add.model.DeviceSearchModel;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;
import com.taltalia.qvfun.publico.util.SpLanCacheUtil;

public class DeviceSearchPresenter extends BasePresenter<DeviceSearchModel, DeviceSearchActivity>
        implements DeviceSearchContract.Presenter {

    /**
     * Stays 0 until setType is called; getDevices passes it to the model.
     */
    private int type;

    public DeviceSearchPresenter(DeviceSearchActivity view) {
        super(new DeviceSearchModel(), view);
    }

    @Override
    public void checkDevice(Device device) {
        String authCode = SpLanCacheUtil.getInstance().getLanAuthInfo(device.getLanModeId(), device.getIp());
        // A null or empty cached code both lead to the dialog.
        if (TextUtils.isEmpty(authCode)) {
            getV().showAuthCodeDialog(device);
        } else {
            // The cached code is written onto the device before the fetch, so the fetch checks
            // that code.
            device.setAuthCode(authCode);
            getV().showLoading();
            getM().getDeviceInfo(device, code -> {
                if (!isViewAttached())
                    return;
                getV().hideLoading();
                if (code != 0) {
                    // 认证失败时重新输入验证码
                    if (code == 401) {
                        getV().showAuthCodeDialog(device);
                    } else {
                        // Codes other than 0 and 401 are only reported, and the device is not
                        // accepted.
                        getV().showResult(code);
                    }
                } else {
                    getV().showLanCheckSuccess(device);
                }
            });
        }
    }

    @Override
    public void getDevices() {
        getV().setRefreshing(true);
        getM().searchLanDevices(type, list -> {
            if (!isViewAttached())
                return;
            getV().setRefreshing(false);
            getV().showView(list);
        });
    }

    @Override
    public void getDevicesInfo(Device device) {
        getV().showLoading();
        getM().getDeviceInfo(device, code -> {
            if (!isViewAttached())
                return;
            getV().hideLoading();
            if (code != 0) {
                getV().showResult(code);
            } else {
                // The code is cached only when the device accepts it, so a rejected code never
                // reaches checkDevice.
                SpLanCacheUtil.getInstance().setLanAuthInfo(device.getLanModeId(), device.getIp(), device.getAuthCode());
                getV().showLanCheckSuccess(device);
            }
        });
    }

    @Override
    public void setType(int type) {
        this.type = type;
        // Also fetches the device configuration list and hides loading when it calls back,
        // whatever the result.
        DeviceTypeUtil.getInstance().getDeviceConfigListInfo(result -> getV().hideLoading());
    }
}
