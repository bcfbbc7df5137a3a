/*
 * Base class that gates SDK calls on preconditions before running the caller's work. The device
 * check looks up the device by uuid. The user check then confirms that the current login mode is
 * allowed and, optionally, that a user is logged in. The supplied callback runs only when every
 * check passes; otherwise the listener gets a result carrying an error code, and the callback is
 * never invoked. Overloads exist for both SimpleLoadListener and LoadListener, and those without
 * checkUserLogin default it to true.
 */
package com.taltalia.openapi.base;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class QvBaseSDK {

    protected void checkDevice(String uuid, LoadListener<QvDevice> listener) {
        QvVariates.getDevice(uuid, listener);
    }

    protected void checkUser(SimpleLoadListener listener, CheckUserCallBack callBack, int... modes) {
        checkUser(listener, callBack, true, modes);
    }

    protected void checkUserAndDevice(String uuid, SimpleLoadListener listener, CheckUserDeviceCallBack callBack, int... modes) {
        checkUserAndDevice(uuid, listener, callBack, true, modes);
    }

    protected <T> void dealWithCallback(LoadListener<T> listener, QvResult<T> result) {
        QvUtils.dealWithCallback(listener, result);
    }

    protected void checkUser(SimpleLoadListener listener, CheckUserCallBack callBack, boolean checkUserLogin, int... modes) {
        // Adapts the simple listener to a LoadListener that forwards only the result code, so both
        // listener kinds share the typed logic below.
        checkUser((LoadListener<Object>) result -> listener.onResult(result.getCode()), callBack, checkUserLogin, modes);
    }

    protected void checkUserAndDevice(String uuid, SimpleLoadListener listener, CheckUserDeviceCallBack callBack, boolean checkUserLogin, int... modes) {
        // The device lookup runs first; on failure its code goes straight to the listener and the
        // user check is skipped.
        checkDevice(uuid, result -> {
            if (!result.retSuccess()) {
                listener.onResult(result.getCode());
                return;
            }
            checkUser(listener, user -> callBack.onCheck(result.getResult(), user), checkUserLogin, modes);
        });
    }

    protected <T> void checkUser(LoadListener<T> listener, CheckUserCallBack callBack, int... modes) {
        checkUser(listener, callBack, true, modes);
    }

    protected <T> void checkUserAndDevice(String uuid, LoadListener<T> listener, CheckUserDeviceCallBack callBack, int... modes) {
        checkUserAndDevice(uuid, listener, callBack, true, modes);
    }

    protected <T> void checkUser(LoadListener<T> listener, CheckUserCallBack callBack, boolean checkUserLogin, int... modes) {
        // An empty modes array allows every login mode; otherwise the current mode must equal one
        // entry. For example, modes {1, 2} with login mode 3 yields -10013.
        boolean isInMode = modes.length == 0;
        for (int mode : modes) {
            if (SDKConfig.getLoginMode() == mode) {
                isInMode = true;
                break;
            }
        }

        if (isInMode) {
            if (checkUserLogin) {
                // The flag chooses which auth store is asked for the logged-in user.
                boolean isNotLogin = SDKConfig.AUTH_MANAGER_V2
                        ? QvAuthManager.getInstance().getQvUser() == null
                        : QvUserAuthCore.getInstance().getQvUser() == null;
                if (isNotLogin) {
                    if (SDKConfig.isNoLoginMode()) {
                        String userName = SpUtil.getInstance().getNoLoginUserName();
                        // In no-login mode, -10014 is reported when no saved user name exists, and
                        // -1 when one does.
                        listener.onResult(new QvResult<>(TextUtils.isEmpty(userName) ? -10014 : -1));
                    } else {
                        listener.onResult(new QvResult<>(-10005));
                    }
                } else {
                    // The callback gets the user from QvVariates, not the object that was just
                    // checked for null.
                    callBack.onCheck(QvVariates.getUser());
                }
            } else {
                callBack.onCheck(QvVariates.getUser());
            }
        } else {
            listener.onResult(new QvResult<>(-10013));
        }
    }

    protected <T> void checkUserAndDevice(String uuid, LoadListener<T> listener, CheckUserDeviceCallBack callBack, boolean checkUserLogin, int... modes) {
        checkDevice(uuid, result -> {
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            checkUser(listener, user -> callBack.onCheck(result.getResult(), user), checkUserLogin, modes);
        });
    }

}
