/*
 * Changes either the device's unlock password (modifyType 1) or its authentication code (any other
 * value). setDevice must run before modify: it stores the type and may capture a default old
 * password, which then replaces whatever the user typed. modify wraps one listener that hides
 * loading and shows success or the error code, then sends the request down the matching path. An
 * auth code change that the model accepts is saved on the device. LAN-added or local-mode devices
 * finish at once. Otherwise the presenter waits up to 30 seconds for the view to report a device
 * state change: a change reports 0 and a timeout reports -1.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.util.SpLanCacheUtil;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 修改设备验证码/开锁秘钥
 */
public class DeviceVerifyCodeModifyPresenter extends BaseDevicePresenter<DeviceVerificationCodeModifyContract.Model, DeviceVerificationCodeModifyContract.View>
        implements DeviceVerificationCodeModifyContract.Presenter {

    /**
     * Holds the pending 30-second timer so that a state change or a repeated modify can cancel it.
     */
    Disposable disposableWait;
    private String oldPassword;
    private int modifyType;

    public DeviceVerifyCodeModifyPresenter(DeviceVerificationCodeModifyContract.Model m, DeviceVerificationCodeModifyContract.View view) {
        super(m, view);
    }

    @Override
    public void setDevice(int modifyType) {
        this.modifyType = modifyType;
        Device device = getDevice();
        // oldPassword stays null unless the device reports a default value for the chosen type.
        if (this.modifyType != 1) {
            // 默认验证码
            if (device.isDefaultAuthCode()) oldPassword = device.getDefaultOutAuthCode();
        } else {
            // 默认开锁密码
            if (device.isDefaultUnlockPassword()) oldPassword = device.getDefaultOutAuthCode();
        }
        // Logs only whether a default exists, never the value itself.
        LogUtil.i("old is default: " + (oldPassword != null));
        // The old-password field is shown only when no default was found, because the user must
        // then supply it.
        getV().showOrHideOldPassword(oldPassword == null);

    }

    /**
     * 修改认证码/锁密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    @Override
    public void modify(String oldPassword, String newPassword) {
        getV().showLoading(true);
        // A stored default overrides the user's input, so the request always uses the captured
        // value when there is one.
        if (this.oldPassword != null) {
            oldPassword = this.oldPassword;
        }

        SimpleLoadListener listener = errorCode -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (errorCode == 0) {
                getV().showModifySuccess();
            } else {
                getV().showResult(errorCode);
            }
        };

        if (modifyType == 1) {
            modifyUnlockPassword(oldPassword, newPassword, listener);
        } else {
            modifyAuthCode(oldPassword, newPassword, listener);
        }
    }

    /**
     * 修改认证码
     *
     * @param oldCode     旧认证码
     * @param newCode     新认证码
     * @param listener    回调
     */
    private void modifyAuthCode(String oldCode, String newCode, SimpleLoadListener listener) {
        LogUtil.i("modifyAuthCode");
        Device device = getDevice();
        getM().modify(oldCode, newCode, errorCode -> {
            if (errorCode != 0) {
                listener.onResult(errorCode);
                return;
            }
            // The new code is saved and persisted on the device before any waiting, so it is
            // stored even if the later wait times out.
            device.setAuthCode(newCode);
            device.update();

            // LAN添加方式或本地模式，修改成功；本地模式下认证信息保存到LAN本地缓存
            if (device.isLanAddType() || device.isLocalMode()) {
                // In local mode the auth info is also cached by LAN mode id and IP so later LAN
                // connections use the new code.
                if (device.isLocalMode())
                    SpLanCacheUtil.getInstance().setLanAuthInfo(device.getLanModeId(), device.getIp(), device.getAuthCode());
                listener.onResult(0);
                return;
            }

            // 等待30秒，判断是否收到连接状态变化
            if (disposableWait != null && !disposableWait.isDisposed()) {
                disposableWait.dispose();
            }
            Observable.timer(30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The disposable is captured on subscribe so the state-change listener
                            // below can cancel this timer.
                            disposableWait = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // On timeout the view's state listener is cleared, so a late state
                            // change cannot report a second result after -1.
                            if (isViewAttached()) {
                                getV().setDeviceStateChangeListener(null);
                            }
                            listener.onResult(-1);
                        }
                    });
            // The listener is registered only while a view is attached; without a view only the
            // timer can finish the flow.
            if (isViewAttached()) {
                getV().setDeviceStateChangeListener(() -> {
                    LogUtil.i("setDeviceStateChangeListener");
                    // The timer is cancelled first so that the timeout does not also report -1
                    // after this success.
                    if (disposableWait != null && !disposableWait.isDisposed()) {
                        disposableWait.dispose();
                    }
                    listener.onResult(0);
                });
            }
        });
    }

    /**
     * 修改锁密码
     *
     * @param oldCode     旧密码
     * @param newCode     新密码
     * @param listener    回调
     */
    private void modifyUnlockPassword(String oldCode, String newCode, SimpleLoadListener listener) {
        LogUtil.i("modifyUnlockPassword");
        getM().modifyUnlock(oldCode, newCode, errorCode -> {
            // The device is updated only on success, but the listener receives every code.
            if (errorCode == 0) {
                getDevice().setUnlockPassword(newCode);
                getDevice().update();
            }
            listener.onResult(errorCode);
        });
    }
}
