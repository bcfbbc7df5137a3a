/*
 * Declares the roles of the password change screen. The view shows the result and can hide the
 * old-password field. The presenter takes the change type through setDevice and then both
 * passwords through modify. The model sends either kind of change to the device through its two
 * calls.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;

/**
 * Changes the device password (auth code) or the unlock password.
 */
public interface DeviceVerificationCodeModifyContract {
    interface View extends IDeviceView {
        void showModifySuccess();

        /**
         * The old password is asked for only when no default is known.
         */
        void showOrHideOldPassword(boolean isVisible);

        /**
         * The listener hears the device reconnect after a password change; null stops listening.
         */
        void setDeviceStateChangeListener(DeviceStateChangeListener listener);
    }

    interface Presenter extends IDevicePresenter {
        /**
         * Type 1 changes the unlock password, any other the device password.
         */
        void setDevice(int modifyType);

        void modify(String oldPassword, String newPassword);
    }

    interface Model extends IDeviceModel {
        /**
         * Changes the device password, while modifyUnlock below changes the unlock password; both
         * report through the listener.
         */
        void modify(String oldCode, String newCode, SimpleLoadListener listener);

        void modifyUnlock(String oldCode, String newCode, SimpleLoadListener listener);
    }

    /**
     * Has a single method, so a lambda can be passed to setDeviceStateChangeListener.
     */
    interface DeviceStateChangeListener {
        void onChange();
    }
}
