/*
 * Signs the app in either without an account or with account and password, by first switching the
 * open SDK's auth mode and then calling its init or login. On success it marks AppVariates as
 * logged in, records the user, persists account data through AppInfo, refreshes the in-memory
 * DeviceList.mList from the database and reports 0. Any nonzero SDK code is passed to the listener
 * unchanged and stops the chain at that step.
 */
package com.taltalia.qvfun.publico.sdk;

import android.text.TextUtils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;

public class UserHelper {

    /**
     * Holder class idiom: the JVM creates the instance once, on the first getInstance call,
     * without explicit locking.
     */
    private static class SingletonHolder{
        private static final UserHelper instance = new UserHelper();
    }

    public static UserHelper getInstance(){
        return UserHelper.SingletonHolder.instance;
    }

    public void noLoginInit(SimpleLoadListener listener) {
        // Auth mode 1 must be set before noLoginInit; if that step fails, no-login init is never
        // attempted.
        QvOpenSDK.getInstance().setAuthMode(1, code -> {
            if (code != 0) {
                listener.onResult(code);
                return;
            }
            QvOpenSDK.getInstance().noLoginInit(code1 -> {
                if (code1 != 0) {
                    listener.onResult(code1);
                    return;
                }
                AppVariates.isLoginSuccess = true;

                User user = new User();
                user.setAccount("");
                user.setAuthCode("");
                user.setPassword("");
                user.setType(0);

                AppVariates.setUser(user);
                AppVariates.setAuthMode(1);

                QvUser qvUser = QvVariates.getUser();
                // Without an SDK user the id stays unset and AppInfo is not updated, yet the call
                // still ends with 0 after logging.
                if (qvUser != null) {
                    user.setId(qvUser.getId());
                    AppInfo instance = AppInfo.getInstance();
                    instance.setAccountId(qvUser.getId());
                    instance.setPassword("");
                    instance.update();
                } else {
                    LogUtil.e("no qv user !!");
                }
                // The device list is always reloaded here, whereas userLogin reloads it only when
                // the account changes.
                DeviceList.mList.clear();
                DeviceList.mList.addAll(AppDatabase.getDeviceAllInfoList());

                listener.onResult(0);
            });

        });
    }

    public void userLogin(String account, String password, SimpleLoadListener listener) {
        User user = new User();
        user.setAccount(account);
        user.setAuthCode("");
        user.setPassword(password);
        user.setType(0);
        // The new user is stored before any SDK call, so it stays in AppVariates even when setting
        // the auth mode or logging in fails.
        AppVariates.setUser(user);
        QvOpenSDK.getInstance().setAuthMode(0, code -> {
            if (code != 0) {
                listener.onResult(code);
                return;
            }
            QvOpenSDK.getInstance().userLogin(account, password, qvUserLoginResult -> {
                if (qvUserLoginResult.getCode() != 0) {
                    listener.onResult(qvUserLoginResult.getCode());
                    return;
                }
                AppVariates.setAuthMode(0);
                AppVariates.isLoginSuccess = true;
                String id = qvUserLoginResult.getResult().getId();
                String nick = qvUserLoginResult.getResult().getNick();
                LogUtil.i("个人信息" + nick);
                // An empty id or nick from the result leaves the stored user's earlier value in
                // place.
                if (!TextUtils.isEmpty(id)) {
                    AppVariates.getUser().setId(id);
                }
                if (!TextUtils.isEmpty(nick)) {
                    AppVariates.getUser().setNick(nick);
                }


                // This check must run before updateAppInfo below overwrites the stored username.
                // The account must be non-null because equals is called on it. When the account is
                // the same, the cached list is kept as it is.
                if (!account.equals(AppInfo.getInstance().getUsername())) {
                    LogUtil.i("account change, clear device data");
                    DeviceList.mList.clear();
                    AppDatabase.deleteCacheData();

                    DeviceList.mList.addAll(AppDatabase.getDeviceAllInfoList());
                }

                AppInfo.getInstance().updateAppInfo(qvUserLoginResult.getResult().getId(), account, password);

                listener.onResult(0);
            });
        });
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private UserHelper() {

    }
}
