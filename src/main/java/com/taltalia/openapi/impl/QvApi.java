/*
 * Exposes the SDK's account, device-binding, sharing and LAN-search operations through one lazily
 * created instance, mostly by building request entities and delegating to QvUserAuthCore,
 * QvAlarmCore or the native QvJniApi. Results come back through LoadListener or
 * SimpleLoadListener, either from inner callbacks that copy a code and payload into a QvResult, or
 * from RxJava observables handed to base-class helpers. Account passwords, and the third-party
 * token in thirdCreateToken, are hashed with QvEncrypt.sha256 before being passed on, while device
 * passwords go through EncodeDevicePassword. Login state is held in QvUserAuthCore and
 * QvUserHelper, and no-login credentials in SpUtil, which bindDevice reads and writes before
 * reusing userLogin.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.openapi.api.QvApiInterface;
import com.taltalia.openapi.base.QvBaseImpl;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QvApi extends QvBaseImpl implements QvApiInterface {

    /**
     * The constructor is private, so the only instance is the one held by SingletonHolder.
     */
    private QvApi() {
    }

    /**
     * The holder is initialised only on the first getInstance call, so the instance is created
     * lazily, and JVM class-initialisation locking keeps it to one object across threads.
     */
    private static class SingletonHolder {
        private static final QvApi instance = new QvApi();
    }

    public static QvApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Logs in with an externally issued token, sending an empty auth code and user type 0. On
     * success the QvResult code is the server header's result rather than a fixed 0, so callers
     * must still test it. On failure only the code is set and the payload stays unset. Unlike
     * userLogin, this path does not record the login result in QvUserHelper.
     */
    @Override
    public void authorizeTokenLogin(final String account, final String accessToken, final LoadListener<QvUser> loadListener) {
        QvUser user = new QvUser();
        user.setAccount(account);
        user.setToken(accessToken);
        user.setAuthCode("");
        user.setType(0);
        final QvResult<QvUser> result = new QvResult<>();
        QvUserAuthCore.getInstance().authorizeTokenLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser) {
                result.setCode(qvRespHeader.getResult());
                result.setResult(qvUser);
                loadListener.onResult(result);
            }

            @Override
            public void onFail(int i) {
                result.setCode(i);
                loadListener.onResult(result);
            }
        });
    }

    /**
     * Password login with type 0 and an empty auth code, as in token login. The success path
     * records the result against the account in QvUserHelper before the listener is called, so a
     * listener that reads QvUserHelper already sees it. The failure path records nothing.
     */
    @Override
    public void userLogin(final String account, String pwd, int loginGeneration, final LoadListener<QvUser> loadListener) {
        QvUser user = new QvUser();
        // Worked example for the password rule below: bindDevice passes a 36-character UUID
        // string, which is hashed here, giving the same sha256(noLoginPwd) value it registered
        // with. A 64-character value is sent as it is, and an empty or null value passes through
        // untouched.
        user.setAccount(account);
        //对于sdk外接口，如果为空，sdk也不处理空，如果是64位16进制的认为是密码的16进制，sdk不做二次加密
        //如果不是64长度字符串，才做sha256加密
        user.setPwd(!TextUtils.isEmpty(pwd) && (pwd.length() != 64) ? QvEncrypt.sha256(pwd) : pwd);
        user.setAuthCode("");
        user.setType(0);
        final QvResult<QvUser> result = new QvResult<>();
        QvUserAuthCore.getInstance().userLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader qvRespHeader, QvUser qvUser) {
                result.setCode(qvRespHeader.getResult());
                result.setResult(qvUser);
                QvUserHelper.getInstance().setLoginRet(account, result);
                loadListener.onResult(result);
            }

            @Override
            public void onFail(int i) {
                result.setCode(i);
                loadListener.onResult(result);
            }
        });
    }

    @Override
    public boolean isLoginSuccess() {
        return QvUserAuthCore.getInstance().isLoginSuccess();
    }

    /**
     * Logs out of the alarm server on an IO thread and delivers the outcome on the Android main
     * thread through the base-class dealWithResult observer.
     */
    @Override
    public void loginOUt(final SimpleLoadListener listener) {
        QvAlarmCore.getInstance().alarmServerLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithResult(listener));
    }

    /**
     * Registers a standing callback. Each device pushed through receiveDevDynamicPwd is forwarded
     * to the listener, while failures are only logged and never reach the listener.
     */
    @Override
    public void setDeviceInfoChangeListener(final QvOpenSDK.OnDeviceInfoChangeListener listener) {
        QvUserAuthCore.getInstance().receiveDevDynamicPwd(new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice qvDevice) {
                listener.onChange(qvDevice);
            }

            @Override
            public void onFail(int i) {
                LogUtil.i("onFail error: " + i);
            }
        });
    }

    /**
     * 查询设备动态密码
     */
    @Override
    public void getDeviceDynamicPwd(final String umid, final SimpleLoadListener listener) {

        QvDevice device = new QvDevice();
        device.setUmid(umid);
        QvUserAuthCore.getInstance().getDevDynamicPwd(device, new QvUserAuthCore.DevDynamicPwdGetCallBack() {
            @Override
            public void onResult(QvDevice qvDevice) {
                // The returned device is discarded; the caller learns only success as 0 or the
                // failure code.
                listener.onResult(0);
            }

            @Override
            public void onFail(int i) {
                listener.onResult(i);
            }
        });
    }

    /**
     * Chooses among four removal paths. In no-login mode, a shared ("friend") device is released
     * through the share-unbind observable. Otherwise a shared device goes through a friend-delete
     * call, which takes whole devices in compat mode and only umids in other modes. An owned
     * device goes through unbindDevice, and both of its callbacks pass their code straight to the
     * listener.
     */
    @Override
    public void unbindDevice(final QvDevice device, boolean isFriend, final SimpleLoadListener listener) {
        if (isFriend) {
            if (SDKConfig.isNoLoginMode()) {
                Observable<Integer> observable = QvUserAuthCore.getInstance().noLoginShareUnbind(device.getUmid());
                doRxJavaFunction(listener, observable);
            } else {
                if (SDKVariates.isCompatDevice()) {
                    // Capacity 1 because a single device is wrapped into the list form that the
                    // batch delete call takes.
                    List<QvDevice> deviceArrayList = new ArrayList<>(1);
                    deviceArrayList.add(device);
                    QvUserAuthCore.getInstance().friendDeleteDevice(deviceArrayList, dealWithCommonResult2(listener));
                } else {
                    List<String> deviceArrayList = new ArrayList<>(1);
                    deviceArrayList.add(device.getUmid());
                    QvUserAuthCore.getInstance().FriendsDeleteDevice(deviceArrayList, dealWithCommonResult2(listener));
                }
            }
        } else {
            QvUserAuthCore.getInstance().unbindDevice(device, new QvUserAuthCore.DevUnbindCallBack() {
                @Override
                public void onUnbindDevice(int respResult) {
                    listener.onResult(respResult);
                }

                @Override
                public void onFail(int errResult) {
                    listener.onResult(errResult);
                }
            });
        }
    }

    @Override
    public void getDeviceBindStatus(String umid, int cloudType, final LoadListener<QvDeviceBindInfo> loadListener) {
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setCloudType(cloudType);
        QvUserAuthCore.getInstance().queryDevBindingStatus(device, new QvUserAuthCore.DevBindingStatusCallBack() {
            @Override
            public void onQueryDevBindingStatus(int result) {
                // The binding-status number is reduced to a flag: any positive result, such as 1,
                // marks the upper limit as reached, while 0 or a negative value leaves it false.
                // Weak binding is always reported as unsupported.
                QvDeviceBindInfo info = new QvDeviceBindInfo();
                info.setSupportWeakBind(false);
                info.setUpperLimit(result > 0);
                loadListener.onResult(new QvResult<>(info));
            }

            @Override
            public void onFail(int errResult) {
                loadListener.onResult(new QvResult<QvDeviceBindInfo>(errResult));
            }
        });
    }

    /**
     * The device password is encoded and flagged with encryption type 1 before either path sends
     * the device.
     */
    @Override
    public void bindDevice(String umid, String name, String pwd, String sourceId, final LoadListener<QvDevice> listener) {
        final QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setDevName(name);
        device.setAuthCode(QvEncrypt.EncodeDevicePassword(pwd));
        device.setTypeOfPwdEncrypted(1);

        //免登陆模式下尚无免登陆用户时，先通过免登陆注册接口创建用户，成功后再用该用户登录
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            // The random UUID becomes the no-login account's password. Its SHA-256 goes to
            // registration, and the plain UUID is stored so that userLogin can hash it again to
            // the same value.
            final String noLoginPwd = UUID.randomUUID().toString();
            QvUserAuthCore.getInstance().userFreeRegister(device, QvEncrypt.sha256(noLoginPwd), new QvUserAuthCore.UserFreeRegisterCallBack() {
                @Override
                public void onSuccess(QvUserFreeRegisterResp userFreeRegisterResp) {
                    String accountName = userFreeRegisterResp.getAccountName();
                    // The name and password are saved before the login attempt. After a failed
                    // login, the next bindDevice call therefore finds a stored name and takes the
                    // ordinary bind branch instead of registering again.
                    SpUtil.getInstance().setNoLoginUserName(accountName);
                    SpUtil.getInstance().setNoLoginPassword(noLoginPwd);
                    // The device is filled from the registration response in the same way the bind
                    // branch fills it from its bind response. setDeviceModelInfo runs only after
                    // type, model and channel count are set, so it reads the new values.
                    device.setPassword(userFreeRegisterResp.getDynamicPassword());
                    device.setPwdExpiredTime(userFreeRegisterResp.getPasswordExpired());
                    device.setDataEncodeKey(userFreeRegisterResp.getDataEncodeKey());
                    device.setIsDefaultOutAuthcode(userFreeRegisterResp.getIsDefaultOutAuthcode());
                    device.setDefaultOutAuthcode(userFreeRegisterResp.getDefaultOutAuthCode());
                    device.setTransparentBasedata(userFreeRegisterResp.getTransparentBasedata());
                    device.setAuthCode(userFreeRegisterResp.getAuthCode());
                    device.setType(userFreeRegisterResp.getType());
                    device.setModel(userFreeRegisterResp.getModel());
                    device.setChannelNum(userFreeRegisterResp.getChannelNum());
                    QvDeviceHelper.getInstance().setDeviceModelInfo(device);
                    // Logs in as the new account. The caller's listener receives the device only
                    // when the login code is 0; otherwise it receives the login's code and no
                    // device.
                    userLogin(accountName, noLoginPwd, 0, new LoadListener<QvUser>() {
                        @Override
                        public void onResult(@NonNull QvResult<QvUser> result) {
                            if (result.getCode() == 0) {
                                listener.onResult(new QvResult<>(device));
                            } else {
                                listener.onResult(new QvResult<QvDevice>(result.getCode()));
                            }
                        }
                    });

                }

                @Override
                public void onFail(int errResult) {
                    // A registration failure ends the flow with the server error code; no
                    // credentials are stored and no login is attempted.
                    listener.onResult(new QvResult<QvDevice>(errResult));
                }
            });
        } else {
            // The ordinary path, taken when the SDK is not in no-login mode or a no-login user
            // already exists in SpUtil.
            QvUserAuthCore.getInstance().bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
                @Override
                public void onBindDevice(QvDevBindResp qvDevBindResp) {
                    device.setPassword(qvDevBindResp.getDynamicPassword());
                    device.setPwdExpiredTime(qvDevBindResp.getPasswordExpired());
                    device.setDataEncodeKey(qvDevBindResp.getDataEncodeKey());
                    device.setIsDefaultOutAuthcode(qvDevBindResp.getIsDefaultOutAuthcode());
                    device.setDefaultOutAuthcode(qvDevBindResp.getDefaultOutAuthCode());
                    device.setTransparentBasedata(qvDevBindResp.getTransparentBasedata());
                    device.setAuthCode(qvDevBindResp.getAuthCode());
                    device.setType(qvDevBindResp.getType());
                    device.setModel(qvDevBindResp.getModel());
                    device.setChannelNum(qvDevBindResp.getChannelNum());
                    QvDeviceHelper.getInstance().setDeviceModelInfo(device);
                    listener.onResult(new QvResult<>(device));
                }

                @Override
                public void onFail(int errResult) {
                    listener.onResult(new QvResult<QvDevice>(errResult));
                }
            });
        }
    }

    /**
     * The Hs bind and update observables come from QvUserAuthCore and are subscribed through the
     * base-class doRxJavaFunction helper, which reports to the simple listener.
     */
    @Override
    public void bindHsDevice(final QvDevice device, SimpleLoadListener listener) {
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().bindHsDevice(device));
    }

    @Override
    public void updateHsDevice(final QvDevice device, SimpleLoadListener listener) {
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().updateHsDevice(device));
    }

    /**
     * Asynchronous form of getDeviceOnlineStatusDirect: the native query runs on an IO thread and
     * its state value is delivered on the main thread. An exception is only logged, so the
     * listener is not called on error.
     */
    @Override
    public void getDeviceOnlineStatus(final String umid, final SimpleLoadListener listener) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(getDeviceOnlineStatusDirect(umid));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        listener.onResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A synchronous native query on the caller's thread; the returned int is the native device
     * state, passed through unchanged.
     */
    @Override
    public int getDeviceOnlineStatusDirect(String umid) {
        return QvJniApi.getDevState(umid);
    }

    @Override
    public void getDeviceList(final LoadListener<List<QvDevice>> listener) {
        final QvResult<List<QvDevice>> result = new QvResult<>();
        // The two SDKConfig booleans are sent as 1 or 0. For example, DIRECT_SHARE_DEVICE true and
        // ACCEPT_SUB_SHARE false give getDevList(1, 0, ...). A successful list always carries code
        // 0.
        QvUserAuthCore.getInstance().getDevList(SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0, SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> list) {
                result.setCode(0);
                result.setResult(list);
                listener.onResult(result);
            }

            @Override
            public void onFail(int i) {
                result.setCode(i);
                listener.onResult(result);
            }
        });
    }

    @Override
    public void deviceModifyName(final String umid, final String newName, boolean isMemo, Integer position, final SimpleLoadListener listener) {
        // A memo edit goes through the observable deviceModifyMemo, with position before the name.
        // A name edit uses the callback form, with position after the name. Both report a single
        // int code.
        if (isMemo) {
            Observable<Integer> observable = QvUserAuthCore.getInstance().deviceModifyMemo(umid, position, newName);
            doRxJavaFunction(listener, observable);
        } else {
            QvUserAuthCore.getInstance().deviceModifyName(umid, newName, position, new QvUserAuthCore.ResponseCallBack() {
                @Override
                public void onResult(int respResult) {
                    listener.onResult(respResult);
                }

                @Override
                public void onFail(int errResult) {
                    listener.onResult(errResult);
                }
            });
        }
    }

    @Override
    public void thirdCreateToken(String account, String thirdType, String token, final LoadListener<String> loadListener) {

        // Only the SHA-256 of the third-party token is sent.
        Observable<ThirdJoinRegisterResp> observable = QvUserAuthCore.getInstance()
                .thirdJoinRegister(account, thirdType, QvEncrypt.sha256(token));

        // Only the observer side is moved to the main thread; where the request itself runs is
        // left to the observable returned by thirdJoinRegister.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ThirdJoinRegisterResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ThirdJoinRegisterResp qvResp) {
                        QvResult<String> result = new QvResult<>();

                        // The code comes from the response header, and the account id is set only
                        // when both content and account id are non-null. A nonzero code or an
                        // empty body therefore leaves the result payload unset.
                        result.setCode(qvResp.getHeader().getResult());

                        if (qvResp.getContent() != null) {
                            if (qvResp.getContent().getAccountId() != null) {
                                result.setResult(qvResp.getContent().getAccountId());
                            }
                        }
                        loadListener.onResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dealWithError(e, loadListener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Email and phone registration build the same kind of QvUser, with a hashed password, user
     * type 0 and the auth code. They differ in which constructor positions carry the email,
     * nickname or phone number. The phone variant always passes registration type 1, while the
     * email variant passes the caller's type.
     */
    @Override
    public void accountRegisterByEmail(int type, String email, String pwd, String nickName, String authCode, SimpleLoadListener listener) {
        QvUser user = new QvUser("", QvEncrypt.sha256(pwd), 0, authCode, nickName, "", email, "");
        QvUserAuthCore.getInstance().accountRegister(user, type, dealWithCommonResult(listener));
    }

    @Override
    public void accountRegisterByPhoneNum(String phoneNum, String pwd, String authCode, SimpleLoadListener listener) {
        QvUser user = new QvUser("", QvEncrypt.sha256(pwd), 0, authCode, "", "", "", phoneNum);
        QvUserAuthCore.getInstance().accountRegister(user, 1, dealWithCommonResult(listener));
    }

    @Override
    public void accountRegisterSend(String email, String account, SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().sendAuthCodeToPhone(email, account, dealWithCommonResult(listener));
    }

    @Override
    public void getLanOnlineDevice(LoadListener<List<QvDevice>> listener) {

        // Observable.create defers the native LAN search until doRxJavaFunction subscribes, so the
        // search runs on whatever scheduler that helper applies rather than at call time.
        Observable<List<QvDevice>> disposable = Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                emitter.onNext(QvJniApi.getLanSearchDevices());
                emitter.onComplete();
            }
        });
        doRxJavaFunction(listener, disposable);

    }

    @Override
    public void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> listener) {
        // Uses the same deferred pattern as getLanOnlineDevice but returns the native search info
        // records instead of device entities.
        Observable<List<QvLanSearchInfo>> observable = Observable.create(new ObservableOnSubscribe<List<QvLanSearchInfo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<QvLanSearchInfo>> emitter) throws Exception {
                emitter.onNext(QvJniApi.getLanSearchInfo());
                emitter.onComplete();
            }
        });
        doRxJavaFunction(listener, observable);

    }

    @Override
    public void resetPasswordBySendCode(int type, String phoneNum, SimpleLoadListener listener) {
        QvUser qvUser = new QvUser();
        qvUser.setAccount(phoneNum);
        // The type selects the verification channel: 0 sends "auth-mobile" and 1 sends
        // "auth-email". Any other value, such as 2, reports -10004 at once without contacting the
        // server.
        switch (type) {
            case 0:
                QvUserAuthCore.getInstance().resetUserPwd(qvUser, "auth-mobile", dealWithCommonResult(listener));
                break;
            case 1:
                QvUserAuthCore.getInstance().resetUserPwd(qvUser, "auth-email", dealWithCommonResult(listener));
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void resetPasswordBySendCodeVerify(int type, String phoneNum, String pwd, String authCode, SimpleLoadListener listener) {
        // The new password is hashed with SHA-256, as at registration, so it matches what
        // userLogin later sends for the same plain password.
        QvUserAuthCore.getInstance().resetUserPwdByPhone(phoneNum, authCode, QvEncrypt.sha256(pwd), dealWithCommonResult(listener));
    }

    @Override
    public void resetPasswordSendByEmail(String email, SimpleLoadListener listener) {
        QvUser qvUser = new QvUser();
        qvUser.setAccount(email);

        // Uses the "email" reset method, not the "auth-email" code flow chosen by
        // resetPasswordBySendCode with type 1.
        QvUserAuthCore.getInstance().resetUserPwd(qvUser, "email", dealWithCommonResult(listener));
    }

    @Override
    public void accountModifyNickName(String nickName, final SimpleLoadListener listener) {
        // Both the response code and the failure code go straight to the listener.
        QvUserAuthCore.getInstance().AccountInfoModify(nickName, new QvUserAuthCore.ResponseCallBack(){
            @Override
            public void onResult(int respResult) {
                listener.onResult(respResult);
            }

            @Override
            public void onFail(int errResult) {
                listener.onResult(errResult);
            }
        });

    }

    @Override
    public void accountModifyPassword(String oldPwd, String newPwd, final SimpleLoadListener listener1) {
        QvUserAuthCore.getInstance().passwordModify(QvEncrypt.sha256(oldPwd), QvEncrypt.sha256(newPwd),
                dealWithCommonResult(new SimpleLoadListener() {
                    @Override
                    public void onResult(int code) {
                        // After a successful change, the cached logged-in user gets the new hash,
                        // keeping it consistent with the server. The null check skips this update
                        // when no user is cached. The caller's listener is called in every case,
                        // after the update.
                        if (code == 0 && QvUserAuthCore.getInstance().getQvUser() != null) {
                            QvUserAuthCore.getInstance().getQvUser().setPwd(QvEncrypt.sha256(newPwd));
                        }
                        listener1.onResult(code);
                    }
        }));
    }

    @Override
    public void getSubDeviceList(List<String> umidList, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().getSubDeviceList(umidList));
    }

    /**
     * When ACCEPT_SUB_SHARE is off, the listener gets code -10 at once and no request is made;
     * otherwise the two-argument overload does the work.
     */
    @Override
    public void getSubDeviceList(List<String> umidList, List<Integer> channelList, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        if (SDKConfig.ACCEPT_SUB_SHARE) {
            getSubDeviceList(umidList, listener);
        } else {
            listener.onResult(new QvResult<>(-10));
        }
    }

    /**
     * Visibility changes go through the base-class Rx helper, using the observable from
     * QvUserAuthCore.
     */
    @Override
    public void setSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDeviceList, SimpleLoadListener listener) {
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().setSubDeviceVisibility(umid, subDeviceList));
    }
}
