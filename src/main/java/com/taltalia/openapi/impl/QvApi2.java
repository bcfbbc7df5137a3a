/*
 * Implements the open API's account, device-binding and LAN-search calls, mostly by building
 * request bodies with UserAuthRequestHelper or UserAuthJsonRequestHelper and passing them to the
 * shared QvAuthManager. Response handlers turn each server reply into a result code or a QvResult
 * for the caller's listener. Some flows chain calls: no-login binding free-registers an account,
 * saves its credentials and then goes through userLogin, and resetUserPwd re-sends itself after a
 * region switch. Native JNI queries and compat-manager searches run on RxJava io schedulers, and
 * the two LAN searches are zipped into one list.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.openapi.api.QvApiInterface;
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
import com.taltalia.qvweb.publico.common.QvSimpleObserver;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserPswResetResp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Single instance, reached through getInstance. All state sits in the QvAuthManager it holds, so
 * callers share login and region state.
 */
public class QvApi2 implements QvApiInterface {
    /**
     * Every request in this class goes through this manager, including the login, the cached user
     * and the task sending.
     */
    QvAuthManager manager = QvAuthManager.getInstance();

    public static QvApi2 getInstance() {
        return QvApi2.SingletonHolder.instance;
    }

    /**
     * Sends a password-reset request without needing a login. The second argument is passed
     * straight to the request helper, and the public reset methods put a mode string such as
     * "email" there.
     */
    private void resetUserPwd(final String account, final String password, final SimpleLoadListener listener) {
        QvUser user = new QvUser();
        user.setAccount(account);
        LoadListener<UserPswResetResp> listener1 = result -> listener.onResult(result.getCode());
        // The caller-facing listener1 and the result handler are both given to the task. The
        // handler below decides whether to retry or report.
        final UpChannelManager.Task<UserPswResetResp, ?> task = manager.createTask(UserAuthRequestHelper.resetUserPwd(user, password),
                UserPswResetResp.class, listener1, result -> {
            // When the header result equals 100101000, the location manager switches to the region
            // id from the content and the same call is made again with the same arguments. Any
            // other value is reported to the caller as the response code.
            if (result.getResult().getHeader().getResult() == 100101000) {
                QvLocationManager.getInstance().switchToTargetGroup(result.getResult().getContent().getRedirectRegionId());
                resetUserPwd(account, password, listener);
            } else {
                listener.onResult(result.getCode());
            }
        });
        // Password reset is sent without a logged-in session.
        task.setNeedLogin(false);
        manager.sendData(task);
    }

    /**
     * Copies the server-issued credentials and model fields onto the device. Both the bind
     * response and the free-register response use it.
     */
    private void setDeviceInfo(QvDevice device, String password, String pwdExpiredTime, String dataEncodeKey,
                               int isDefaultOutAuthcode, String defaultOutAuthcode, String transparentBasedata,
                               String authCode, String type, String model, String channelNum) {
        device.setPassword(password);
        device.setPwdExpiredTime(pwdExpiredTime);
        device.setDataEncodeKey(dataEncodeKey);
        device.setIsDefaultOutAuthcode(isDefaultOutAuthcode);
        device.setDefaultOutAuthcode(defaultOutAuthcode);
        device.setTransparentBasedata(transparentBasedata);
        device.setAuthCode(authCode);
        device.setType(type);
        device.setModel(model);
        // The channel count defaults to 1. For example "4" gives 4, while null or "" gives 1.
        int cNum = 1;
        if (!TextUtils.isEmpty(channelNum)) {
            try {
                cNum = Integer.parseInt(channelNum);
            } catch (Exception e) {
                // A value that cannot be parsed, such as "x", is logged and the default of 1
                // stays.
                LogUtil.e(e.toString());
            }
        }
        device.setChannelNum(cNum);
        // Called only after every field, including the channel count, has been set on the device.
        QvDeviceHelper.getInstance().setDeviceModelInfo(device);
    }

    @Override
    public void accountModifyNickName(String nickName, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.AccountInfoModify(nickName), listener);
    }

    @Override
    public void accountModifyPassword(String oldPwd, String newPwd, final SimpleLoadListener listener) {
        // Both passwords are SHA-256 hashed before they go into the request, so the server never
        // receives the plain text from here.
        manager.sendData(UserAuthRequestHelper.getPasswordModifyReqBody(QvEncrypt.sha256(oldPwd), QvEncrypt.sha256(newPwd)), resultCode -> {
            // The cached user's password is updated only on result code 0, and it is stored hashed
            // to match the request. The listener gets the code in every case.
            if (resultCode == 0) manager.getQvUser().setPwd(QvEncrypt.sha256(newPwd));
            listener.onResult(resultCode);
        });
    }

    @Override
    public void accountRegisterByEmail(int activeWay, String email, String password, String code, String nickName, SimpleLoadListener listener) {
        // The password is stored hashed in the new user, and the caller's activeWay picks the
        // registration mode in accountRegister.
        QvUser user = new QvUser("", QvEncrypt.sha256(password), 0,
                code,
                nickName,
                "",
                email,
                "");
        accountRegister(user, activeWay, listener);
    }

    @Override
    public void accountRegisterByPhoneNum(String phoneNum, String password, String code, SimpleLoadListener listener) {
        QvUser user = new QvUser("", QvEncrypt.sha256(password), 0,
                code,
                "",
                "",
                "",
                phoneNum);
        // Phone registration always uses active way 1, which makes accountRegister require a
        // mobile number and use the "auth-mobile" mode.
        accountRegister(user, 1, listener);
    }

    @Override
    public void accountRegisterSend(String email, String userName, final SimpleLoadListener listener) {
        manager.sendData(true, false, UserAuthRequestHelper.userAuthByPhone(email, userName), listener);
    }

    @Override
    public void authorizeTokenLogin(String deviceCode, String token, final LoadListener<QvUser> listener) {
        // For token login the device code acts as the account, and the auth code and type are
        // reset to "" and 0.
        QvUser user = new QvUser();
        user.setAccount(deviceCode);
        user.setToken(token);
        user.setAuthCode("");
        user.setType(0);
        manager.authorizeTokenLogin(user, listener);
    }

    @Override
    public void bindDevice(String umid, String deviceName, String password, String bindToken, LoadListener<QvDevice> listener1) {
        QvDevice device = new QvDevice();
        device.setUmid(umid);
        device.setDevName(deviceName);
        // The device password is encoded before sending, and the encrypted-type flag of 1 is set
        // together with it.
        device.setAuthCode(QvEncrypt.EncodeDevicePassword(password));
        device.setTypeOfPwdEncrypted(1);
        // Handler for the normal bind path. It fills the device from the bind response content and
        // delivers the same device object to the caller.
        LoadListener<DevBindResp> listener2 = result -> {
            DevBindResp.Content content = result.getResult().getContent();
            setDeviceInfo(device, content.getDynamicPwd(), content.getPwdExpired(), content.getDataEncodeKey(),
                    content.getIsDefaultOutAuthcode(), content.getDefaultOutAuthCode(), content.getTransparentBasedata(),
                    content.getAuthCode(),
                    content.getType(),
                    content.getModel(),
                    content.getChannelNum());
            listener1.onResult(new QvResult<>(device));
        };

        // 免登录模式且尚未注册账号时，
        // 使用自注册推送设备的方式来绑定设备
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            // No-login mode with no saved user name: a random UUID string becomes the account
            // password. Registration sends its SHA-256 hash, and the plain UUID is later passed to
            // userLogin.
            String password2 = UUID.randomUUID().toString();
            // Runs on a successful free registration. It saves the returned account and generated
            // password and the account info with the current region, fills the device, and then
            // logs in.
            LoadListener<UserFreeRegisterResp> registerListener = result -> {
                UserFreeRegisterResp.Content regRun = result.getResult().getContent();
                //记住账号
                String account = regRun.getAccount();
                SpUtil.getInstance().setNoLoginUserName(account);
                SpUtil.getInstance().setNoLoginPassword(password2);
                QvAccountInfo accountInfo = new QvAccountInfo();
                // The account info records the region that was current when registration finished.
                accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
                accountInfo.setAccount(account);
                SpUtil.getInstance().setAccountInfo(accountInfo);

                setDeviceInfo(device, regRun.getDynamicPwd(),
                        regRun.getPwdExpired(),
                        regRun.getDataEncodeKey(),
                        regRun.getIsDefaultOutAuthcode(),
                        regRun.getDefaultOutAuthCode(),
                        regRun.getTransparentbasedata(),
                        regRun.getAuthCode(),
                        regRun.getType(),
                        regRun.getModel(),
                        regRun.getChannelNum());
                //设备推送后先登录
                userLogin(account, password2, 0, result1 -> {
                    // A failed login reports only its code, and the device is returned only after
                    // a successful login. The UUID string is 36 characters long, so userLogin
                    // hashes it whenever its hash check is on.
                    if (!result1.retSuccess()) {
                        listener1.onResult(new QvResult<>(result1.getCode()));
                    } else {
                        listener1.onResult(new QvResult<>(device));
                    }
                });
            };
            UpChannelManager.Task<UserFreeRegisterResp, ?> task = manager.createTask(
                    UserAuthRequestHelper.getUserFreeRegisterReqBody(device, QvEncrypt.sha256(password2)), UserFreeRegisterResp.class,
                    listener1, registerListener);
            // Registration goes out without a login and in the current region group, which is the
            // group recorded in the saved account info.
            task.setNeedLogin(false);
            task.setNeedUseCurrentGroup(true);
            manager.sendData(task);
            return;
        }

        // Without a bind token the older request body is used; with one, the JSON bindDeviceV2
        // request carries the token. Both paths share listener2.
        if (TextUtils.isEmpty(bindToken)) {
            manager.sendData(UserAuthRequestHelper.getBindDeviceReqBody(device), DevBindResp.class, listener1, listener2);
        } else {
            manager.sendData(UserAuthJsonRequestHelper.bindDeviceV2(device, bindToken), DevBindResp.class, listener1, listener2);
        }

    }

    @Override
    public void bindHsDevice(QvDevice device, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.bindHsDevice(device), listener);
    }

    /**
     * isMemo chooses between a memo change and a name change. The two helpers take the channel
     * number and the name in different argument orders.
     */
    @Override
    public void deviceModifyName(String deviceCode, String name, boolean isMemo, Integer channelNo, SimpleLoadListener listener) {
        if (isMemo) {
            manager.sendData(UserAuthRequestHelper.deviceModifyMemo(deviceCode, channelNo, name), listener);
        } else {
            manager.sendData(UserAuthRequestHelper.deviceModifyName(deviceCode, name, channelNo), listener);
        }
    }

    /**
     * Asks the server about a device's binding state and converts the reply into QvDeviceBindInfo.
     */
    @Override
    public void getDeviceBindStatus(String deviceCode, int type, LoadListener<QvDeviceBindInfo> listener) {
        QvDevice device = new QvDevice();
        device.setUmid(deviceCode);
        device.setCloudType(type);
        LoadListener<DevBindingStatusQueryResp> listener1 = result -> {
            QvDeviceBindInfo info = new QvDeviceBindInfo();
            DevBindingStatusQueryResp.Content ret = result.getResult().getContent();
            info.setCurrent(ret.getCurrent());
            info.setLimits(ret.getLimits());
            // When the reset-code flag is present, the upper limit needs both a positive status
            // and a used reset code. For example status 1 and reset flag 0 give false. Without the
            // flag, status 1 alone gives true.
            if (ret.getIsResetCodeUsed() != null) {
                info.setUpperLimit((ret.getStatus() > 0) && (ret.getIsResetCodeUsed() > 0));
            } else {
                info.setUpperLimit(ret.getStatus() > 0);
            }
            // A missing registration field forces weak bind to false. If the device is registered
            // but the weak-bind field is missing, the setting is left as it is; otherwise it is
            // true only for the value 1.
            if (ret.getIsRegistered() == null) {
                info.setSupportWeakBind(false);
            } else {
                if (ret.getIsSupportWeakBind() != null) {
                    info.setSupportWeakBind(ret.getIsSupportWeakBind() == 1);
                }
            }
            listener.onResult(new QvResult<>(info));
        };
        manager.sendData(UserAuthRequestHelper.getDevBindingStatusReqBody(device), DevBindingStatusQueryResp.class, listener, listener1);
    }

    @Override
    public void getDeviceDynamicPwd(String umid, SimpleLoadListener listener) {
        manager.getDeviceDynamicPwd(umid, listener);
    }

    @Override
    public void getDeviceList(LoadListener<List<QvDevice>> listener) {
        // The SDKConfig share flags are sent as 1 or 0. The server reply is parsed by
        // QvDeviceHelper only after a successful result, and a failure passes its code on.
        manager.sendData(UserAuthRequestHelper.getDevList(
                SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0,
                SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0), false, DeviceListResp.class, listener, result -> {
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<QvDevice> deviceList = QvDeviceHelper.getInstance().getDeviceList(result.getResult());
            listener.onResult(new QvResult<>(deviceList));
        });
    }

    /**
     * Runs the native state query on an io thread and delivers the integer on the Android main
     * thread.
     */
    @Override
    public void getDeviceOnlineStatus(String deviceCode, final SimpleLoadListener listener) {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int ret = getDeviceOnlineStatusDirect(deviceCode);
            emitter.onNext(ret);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new QvSimpleObserver<Integer>() {
            @Override
            public void onNext(@NonNull Integer integer) {
                listener.onResult(integer);
            }
        });
    }

    @Override
    public int getDeviceOnlineStatusDirect(String deviceCode) {
        // Synchronous native query on the caller's thread, which the asynchronous variant wraps.
        return QvJniApi.getDevState(deviceCode);
    }

    @Override
    public void getLanOnlineDevice(final LoadListener<List<QvDevice>> listener) {
        // Native LAN search, run on an io thread. The list it returns is the one that later gets
        // the compat results appended.
        Observable<List<QvDevice>> main = Observable.create((ObservableOnSubscribe<List<QvDevice>>) emitter -> {
            List<QvDevice> onlineDeviceList = QvJniApi.getLanSearchDevices();
            emitter.onNext(onlineDeviceList);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());

        // Compat LAN search converted into QvDevice entries that carry only uid, IP and cloud
        // type. It emits once, when the compat callback fires.
        Observable<List<QvDevice>> extra = Observable.create((ObservableOnSubscribe<List<QvDevice>>) emitter -> SDKVariates.getCompatManager2().getLanOnlineDeviceList(result -> {
            List<QvDevice> list = new ArrayList<>(result.getResult().size());

            for (QvLanSearchInfo item : result.getResult()) {
                QvDevice device = new QvDevice();
                device.setUmid(item.getUid());
                device.setIp(item.getIpInfo());
                device.setCloudType(item.getCloudType());

                list.add(device);
            }

            emitter.onNext(list);
            emitter.onComplete();
        })).subscribeOn(Schedulers.io());

        // zip waits for one emission from each source, so the listener gets nothing until both
        // searches have answered. Native devices come first, then the compat ones.
        Observable<List<QvDevice>> lanOnlineDeviceObservable = Observable.zip(main, extra, (mainList, extraList) -> {
            mainList.addAll(extraList);
            return mainList;
        });
        QvOpenComHelper.doRxJavaFunction(listener, lanOnlineDeviceObservable);
    }

    @Override
    public void getLanOnlineDeviceInfo(final LoadListener<List<QvLanSearchInfo>> listener) {
        // Same two-source pattern as getLanOnlineDevice, except the compat results are passed on
        // as QvLanSearchInfo without conversion.
        Observable<List<QvLanSearchInfo>> liveOb = Observable.create((ObservableOnSubscribe<List<QvLanSearchInfo>>) emitter -> {
            List<QvLanSearchInfo> onlineDeviceInfo = QvJniApi.getLanSearchInfo();
            emitter.onNext(onlineDeviceInfo);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());

        Observable<List<QvLanSearchInfo>> compatOb = Observable.create((ObservableOnSubscribe<List<QvLanSearchInfo>>) emitter -> SDKVariates.getCompatManager2().getLanOnlineDeviceList(result -> {
            emitter.onNext(result.getResult());
            emitter.onComplete();
        })).subscribeOn(Schedulers.io());

        // Appends the compat entries after the native ones, in the list returned by the native
        // search.
        Observable<List<QvLanSearchInfo>> lanOnlineDeviceInfoObservable = Observable.zip(liveOb, compatOb, (mainList, extraList) -> {
            mainList.addAll(extraList);
            return mainList;
        });

        QvOpenComHelper.doRxJavaFunction(listener, lanOnlineDeviceInfoObservable);
    }

    @Override
    public void getSubDeviceList(List<String> umids, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // Overload with no filter ids, passing null to the full version.
        getSubDeviceList(umids, null, listener);
    }

    @Override
    public void getSubDeviceList(List<String> umids, List<Integer> filterIds, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // The sub-share flag is sent as 1 or 0, and filterIds may be null.
        manager.sendData(UserAuthJsonRequestHelper.getSubDeviceList(umids, SDKConfig.ACCEPT_SUB_SHARE ? 1 : 0, filterIds),
                false, GetSubDeviceListResp.class, listener, result -> {
            List<QvDeviceAttachmentInfo> infos = QvDeviceHelper.getInstance().getAttachmentInfo(result.getResult());
            // The result is posted on the main thread. If QvDeviceHelper yields a null list, the
            // caller gets the code -1 instead.
            RxJavaUtils.RunOnMainThread(() -> listener.onResult(infos != null ? new QvResult<List<QvDeviceAttachmentInfo>>(infos) :
                    new QvResult<List<QvDeviceAttachmentInfo>>(-1)));
        });
    }

    @Override
    public boolean isLoginSuccess() {
        return manager.isLogin();
    }

    @Override
    public void loginOUt(final SimpleLoadListener listener) {

        // Logs out of the alarm server on an io thread, and the result is checked and reported on
        // the main thread by QvOpenComHelper.
        QvAlarmCore.getInstance().alarmServerLogout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.checkResult(listener));
    }

    @Override
    public void resetPasswordBySendCode(int activeWay, String userName, SimpleLoadListener listener) {
        // Way 0 uses the "auth-mobile" mode, way 1 uses "auth-email", and any other value returns
        // -10004 without a request.
        switch (activeWay) {
            case 0:
                resetUserPwd(userName, "auth-mobile", listener);
                break;
            case 1:
                resetUserPwd(userName, "auth-email", listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void resetPasswordBySendCodeVerify(int activeWay, String deviceCode, String code, String password, SimpleLoadListener listener) {
        // Only the verification code is hashed here, while the password goes to the helper as
        // given.
        manager.sendData(false, false, UserAuthRequestHelper.resetUserPwdByPhone(deviceCode, password, QvEncrypt.sha256(code)), listener);
    }

    @Override
    public void resetPasswordSendByEmail(String userName, SimpleLoadListener listener) {
        // Email reset uses the plain "email" mode string.
        resetUserPwd(userName, "email", listener);
    }

    @Override
    public void setDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener listener) {
        manager.setOnDeviceInfoChangeListener(listener);
    }

    @Override
    public void setSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> subDevices, SimpleLoadListener listener) {
        manager.sendData(UserAuthJsonRequestHelper.setSubDeviceVisibility(umid, subDevices), listener);
    }

    @Override
    public void thirdCreateToken(String userId, String countryCode, String userName, LoadListener<String> listener) {
        // The created token returned to the caller is the account id from the response content.
        LoadListener<ThirdJoinRegisterResp> listener1 = result ->
                listener.onResult(new QvResult<>(result.getResult().getContent().getAccountId()));
        UpChannelManager.Task<ThirdJoinRegisterResp, ?> task = manager.createTask(
                UserAuthRequestHelper.thirdJoinRegister(userId, countryCode, userName), ThirdJoinRegisterResp.class, listener, listener1);
        // Token creation needs no login and is sent in the current region group.
        task.setNeedLogin(false);
        task.setNeedUseCurrentGroup(true);
        manager.sendData(task);
    }

    @Override
    public void unbindDevice(QvDevice device, boolean isShareDevice, SimpleLoadListener listener) {
        // Shared devices have three removal paths, chosen in order: the no-login unbind by umid,
        // then the compat friend delete with a one-device list, then the friend delete with a umid
        // list. Owned devices use the plain unbind body.
        if (isShareDevice) {
            if (SDKConfig.isNoLoginMode()) {
                manager.sendData(UserAuthRequestHelper.noLoginShareUnbind(device.getUmid()), listener);
            } else if (SDKVariates.isCompatDevice()) {
                List<QvDevice> list = new ArrayList<>(1);
                list.add(device);
                manager.sendData(UserAuthRequestHelper.friendDeleteDevice(list), listener);
            } else {
                List<String> deviceCode = new ArrayList<>();
                deviceCode.add(device.getUmid());
                manager.sendData(UserAuthRequestHelper.friendDelDevice(deviceCode), listener);
            }
        } else {
            manager.sendData(UserAuthRequestHelper.getDevUnbindReqBody(device), listener);
        }
    }

    @Override
    public void updateHsDevice(QvDevice device, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.updateHsDevice(device), listener);
    }


    /**
     * Logs in with the given account, hashing the password first when the stored setting asks for
     * it.
     */
    @Override
    public void userLogin(String username, String pwd, int type, LoadListener<QvUser> listener) {
        QvUser user = new QvUser();
        user.setAccount(username);

        //这里做赞一次判断，如果需要登录密码校验规则，并且密码长度不为64，就单独加密一次
        if (SpUtil.getInstance().getLoginPasswordHashCheck()
                && !TextUtils.isEmpty(pwd)
                && pwd.length() != 64) {
            // A SHA-256 hex string is 64 characters long, so any other non-empty length counts as
            // plain text and is hashed once. For example "abc123" is hashed, while a 64-character
            // value is sent unchanged.
            pwd = QvEncrypt.sha256(pwd);
        }

        user.setPwd(pwd);
        user.setAuthCode("");
        user.setType(0);

        // Any cached user is cleared before the new login, so the earlier account's state is not
        // carried over.
        QvUser user2 = manager.getQvUser();
        if (user2 != null) {
            LogUtil.i("clear user: " + user2.getAccount());
            manager.cleanQvUser();
        }

        // The login result is recorded under the given user name before it is forwarded to the
        // listener.
        manager.login(user, result -> {
            QvUserHelper.getInstance().setLoginRet(username, result);
            listener.onResult(result);
        });
    }

    /**
     * Checks that the field needed by activeWay is present, then sends the registration with the
     * matching mode.
     */
    public void accountRegister(QvUser user, int activeWay, SimpleLoadListener listener) {
        String mode;
        // Way 0 needs an email and uses "email". Way 1 needs a mobile number and uses
        // "auth-mobile". Way 2 needs an email and uses "auth-email". A missing email returns
        // -10001, a missing mobile -10002, and an unknown way -10003, each before any request is
        // sent.
        switch (activeWay) {
            case 0:
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    listener.onResult(-10001);
                    return;
                }
                mode = "email";
                break;
            case 1:
                if (TextUtils.isEmpty(user.getMobile())) {
                    LogUtil.e("mobile is empty");
                    listener.onResult(-10002);
                    return;
                }
                mode = "auth-mobile";
                break;
            case 2:
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    listener.onResult(-10001);
                    return;
                }
                mode = "auth-email";
                break;
            default:
                LogUtil.e("active way error");
                listener.onResult(-10003);
                return;
        }
        manager.sendData(true, false, UserAuthRequestHelper.getAccountRegisterReqBody(user, mode), listener);
    }

    /**
     * Holder-class idiom: the JVM creates the instance once, when getInstance first touches this
     * class.
     */
    private static class SingletonHolder {
        private static final QvApi2 instance = new QvApi2();
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private QvApi2() {

    }

    /** ListAppender: the compat devices after the native ones, in the first list. */
    @SuppressWarnings("unchecked")
    static void appendList(List list1, List list2) {
        // Mutates and keeps list1. list2 is only read.
        list1.addAll(list2);
    }

    /** ListMerger: the compat search info after the native one, in the first list. */
    @SuppressWarnings("unchecked")
    static void mergeList(List list1, List list2) {
        list1.addAll(list2);
    }
}
