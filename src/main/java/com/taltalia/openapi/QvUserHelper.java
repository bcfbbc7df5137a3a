/*
 * A singleton that switches the SDK's auth mode and fans login and logout results out to
 * registered listeners. setAuthMode stops any pending switch, returns 0 at once if the mode is
 * unchanged, and otherwise stores the mode, restarts the down channel when it is initialised, and
 * toggles no-login on the compat manager. If a listener is given, it races the core init callback
 * against a timeout, and both paths report 0. setLoginRet stamps region and account onto the
 * shared user before notifying; setLogoutRet notifies unconditionally.
 */
package com.taltalia.openapi;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QvUserHelper {
    /**
     * The listener list is copy-on-write, so a listener may be added or removed while
     * setLoginRet or setLogoutRet is looping over it.
     */
    private final List<QvUserLoginListener> userLoginListenerList = new CopyOnWriteArrayList<>();
    /**
     * Holds the timeout for the switch currently waiting on core init; stopping it in setAuthMode
     * abandons an earlier switch, whose listener then gets no result.
     */
    private QvObservable switchAuthModeObservable;

    private static class  SingletonHolder {
        private static final QvUserHelper instance = new QvUserHelper();
    }

    public static QvUserHelper getInstance(){
        return SingletonHolder.instance;
    }
    private QvUserHelper() { }

    /**
     * Listeners run synchronously on whichever thread calls setLoginRet or setLogoutRet.
     */
    public interface QvUserLoginListener {
        /**
         * 登录成功后调用
         */
        void onLogin(QvUser user);

        /**
         * 登出后调用
         */
        void onLogout();
    }

    public void addUserLoginInterface(QvUserLoginListener listener) {
        userLoginListenerList.add(listener);
    }

    public void removeUserLoginInterface(QvUserLoginListener listener) {
        userLoginListenerList.remove(listener);
    }

    public void setAuthMode(int loginMode, @Nullable SimpleLoadListener listener) {
        LogUtil.i("setAuthMode: " + loginMode);
        // Runs before the unchanged-mode check, so even a no-op call cancels a pending switch.
        if (null != switchAuthModeObservable) {
            switchAuthModeObservable.stop();
        }

        if (SDKConfig.getLoginMode() == loginMode) {
            if (listener != null) {
                listener.onResult(0);
            }
            return;
        }

        SDKConfig.loginMode = loginMode;

        // The alarm cookie is cleared before the restart, and neither step happens if the down
        // channel was never initialised.
        if (DownChannelManager.getInstance().isInit()) {
            CookieHelper.getInstance().clearAlarmCookie();
            DownChannelManager.getInstance().restart();
        }
        // Passes a null callback, so the outcome of the no-login toggle is not awaited before the
        // listener is armed.
        SDKVariates.getCompatManager2().noLoginEnable(SDKConfig.isNoLoginMode(), null);

        if (listener != null) {
            // The local copy lets the init callback test the exact observable it raced against,
            // even if a later switch replaces the field.
            QvObservable observable = switchAuthModeObservable =
                    RxJavaUtils.WaitEx(15, () -> {
                        // Whichever path fires first stops the observable, and the other then
                        // returns early, so at most one of them reports; on timeout the caller
                        // still receives 0.
                        if (null == switchAuthModeObservable || switchAuthModeObservable.isStop()) {
                            return;
                        }
                        QvCore.getInstance().setInitListener(null);
                        switchAuthModeObservable.stop();
                        LogUtil.e("set auth mode time out");
                        listener.onResult(0);
                    });

            QvCore.getInstance().setInitListener(() -> {
                if (observable.isStop()) {
                    return;
                }
                observable.stop();
                QvCore.getInstance().setInitListener(null);
                // Core init has finished, but the result is delayed by a further 300 ms before it is
                // reported.
                RxJavaUtils.Wait(300L, () -> listener.onResult(0));
            });
        }
    }

    public void setLoginRet(String account, QvResult<QvUser> ret) {
        // A null or failed result is dropped silently, and no listener is notified.
        if (null == ret || !ret.retSuccess()) return ;
        QvUser user = QvVariates.getUser();
        if (null != user) {
            // The region id and account are written onto the shared QvVariates user before any
            // listener sees it.
            user.setIpRegionId(QvLocationManager.getInstance().getCurrentRegionId());
            user.setAccount(account);
            for (QvUserLoginListener listener : userLoginListenerList) {
                listener.onLogin(user);
            }
        } else {
            LogUtil.e("user is null!");
        }
    }

    public void setLogoutRet() {
        for (QvUserLoginListener listener : userLoginListenerList) {
            listener.onLogout();
        }
    }


}
