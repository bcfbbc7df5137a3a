/*
 * Maps each notification type to one stored SpUtil flag, and reads and writes the same three
 * settings.
 */
package com.taltalia.qvfun.me.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.me.contract.AppNotificationSettingContract;
import com.taltalia.qvfun.publico.util.SpUtil;

public class AppNotificationSettingModel extends BaseModel implements AppNotificationSettingContract.Model {
    @Override
    public boolean getStatus(int type) {
        // Any type other than 0 or 1, including a negative number or 3 and above, falls through to
        // the vibration flag.
        switch (type) {
            case 0:
                return SpUtil.getInstance().getPushNotDisturbState();
            case 1:
                return SpUtil.getInstance().getNotificationSound();
            default:
                return SpUtil.getInstance().getVibration();
        }
    }

    @Override
    public void setStatus(int type, boolean status) {
        // Uses the same type mapping as getStatus, so a value written for a type is read back for
        // that same type.
        switch (type) {
            case 0:
                SpUtil.getInstance().setPushNotDisturb(status);
                break;
            case 1:
                SpUtil.getInstance().setNotificationSound(status);
                break;
            default:
                SpUtil.getInstance().setVibration(status);
                break;
        }
    }
}
