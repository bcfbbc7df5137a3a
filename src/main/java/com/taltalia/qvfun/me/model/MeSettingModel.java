/*
 * Account-level actions for a settings screen, built on the open SDK's asynchronous callbacks.
 * clearLocalData wipes the saved password and the shared device list. logout ends the session and
 * resets the stored auth mode. modifyNickName renames the account and mirrors the change into the
 * cached user. Results reach the caller through SimpleLoadListener as the SDK result code, with 0
 * meaning success.
 */
package com.taltalia.qvfun.me.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.me.contract.MeSettingContract;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

public class MeSettingModel extends BaseModel implements MeSettingContract.Model {

    @Override
    public void clearLocalData() {
        AppInfo.getInstance().clearPassword();
        // LAN-added devices have their binding cancelled in the background before the shared list
        // is emptied.
        for (Device device : DeviceList.mList) {
            if (device.isLanAddType()) {
                DeviceHelper.getInstance().cancelBindDeviceBackground(device);
            }
        }
        DeviceList.mList.clear();
    }

    @Override
    public void logout(SimpleLoadListener listener) {
        QvOpenSDK.getInstance().loginOut(resultCode -> {
            // On success the listener is not called here but passed to setAuthMode, so the caller
            // hears the outcome of resetting the auth mode rather than of the logout itself.
            if (resultCode == 0) {
                AppVariates.setUser(null);
                AppVariates.setAuthMode(0);
                QvOpenSDK.getInstance().setAuthMode(0, listener);
            } else {
                listener.onResult(resultCode);
            }
        });
    }

    @Override
    public void modifyNickName(String nick, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().accountModifyNickName(nick, resultCode -> {
            if (resultCode == 0) {
                // The cached user is updated only on success, but the listener gets the result
                // code in both cases.
                AppVariates.getUser().setNick(nick);
            }
            listener.onResult(resultCode);
        });
    }
}
