/*
 * Runs the account, device-binding, friend and sharing requests of the user-auth service as one
 * process-wide instance. Each request is sent by HttpUserAuthManager, but its answer arrives later
 * and separately on the DownChannelManager down channel. A request method stores the caller's
 * callback in a field for that operation, waits on checkConnect (register, login, code, reset and
 * third-party join calls) or checkAuthConnect (the rest), then sends. handleDownChannelResponse
 * picks a parser by the command name in each reply, and the parser reads that field, maps the XML
 * or JSON reply to SDK entities and calls back. Because each kind of request has a single field, a
 * later call of the same kind takes over the slot of an earlier one still waiting. Login replies
 * also update islogined, qvUser, the session and account ids, the stored region of the account and
 * the alarm login, and initComplete logs in again with the saved qvUser.
 */
package com.taltalia.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleAuthObserver;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.HttpUserAuthManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AccountInfoModifyResp;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceModifyNameResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAddResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAddSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsApplyListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAuthResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsCancelSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDefaultShareTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeleteResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceAddShareResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetDefaultSharePermissionAndTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsMemoEditResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsShareTimeResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceAcceptInvitationResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;
import com.taltalia.qvweb.userauth.bean.response.UserPswResetResp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * Implements both DownChannelManager listeners: the OnCheckLoginListener side is passed as this to
 * every connection check so the channel can ask isLogin, and the init side is registered in
 * initParams so the channel can call initComplete.
 */
public class QvUserAuthCore implements
        DownChannelManager.OnCheckLoginListener,
        DownChannelManager.onDownChannelInitListener {
    /**
     * One Simple XML Persister parses every XML reply. readData wraps it to return null on
     * failure, while most handlers call read directly, so a parse error lands in their catch block
     * and becomes onFail(-1).
     */
    private final Persister persister = new Persister();
    /**
     * Parses the JSON replies, which handleDownChannelResponse recognises by a quoted command name
     * rather than by an XML command element.
     */
    private final Gson gson = new Gson();
    /**
     * Set once by getInstance; the private constructor leaves no other way to create an instance.
     */
    private static QvUserAuthCore instance;
    /**
     * Callback of the caller waiting in getDevDynamicPwd. getDevDynamicPwdResp nulls it after a
     * delivered result, but leaves it set after a parse failure.
     */
    private DevDynamicPwdGetCallBack mDevDynamicPwdGetCallBack;
    /**
     * Listener set by receiveDevDynamicPwd. Unlike the field above, nothing in this class clears
     * it, so it hears every get-device-token reply, including replies to other callers' requests,
     * until it is replaced.
     */
    private DevDynamicPwdGetCallBack mReceiveDevDynamicPwdGetCallBack;
    private DevBindingStatusCallBack mDevBindingStatusCallBack;
    private DevUnbindCallBack mDevUnbindCallBack;
    private GetDevListCallBack mGetDevListCallBack;
    private DeviceBindCallBack mDeviceBindCallBack;
    /**
     * Shared by accountRegister, sendAuthCodeToPhone, sendLoginMsgAuthCodeToPhone, resetUserPwd,
     * resetUserPwdByPhone and passwordModify. Their replies all go through getComResp or
     * getPasswordResetResp, which report to whichever of these methods set the field last and
     * leave it set after the reply.
     */
    private CallBack mCallBack;
    /**
     * Wrapper installed by userLogin or authorizeTokenLogin. getLoginResult calls it, and the
     * wrapper nulls the field itself once it has fired, so getLoginResult never clears it.
     */
    private LoginCallBack mLoginCallBack;
    /**
     * Callback of userReLogin, and may be null when nobody wants the result. getLoginResult nulls
     * it after every outcome except the region-redirect code, where it is handed on unchanged to
     * the next userReLogin.
     */
    private ReLoginCallBack mReLoginCallBack;
    private UserFreeRegisterCallBack mUserFreeRegisterCallBack;
    private FriendsSearchCallBack mFriendsSearchCallBack;
    /**
     * Like the other ResponseCallBack fields, set by one request method and read by its handler.
     * The handler passes the header result code to onResult whether it is zero or not, and uses
     * onFail(-1) only when the reply does not parse. No handler nulls these fields after a reply.
     */
    private ResponseCallBack mDeviceModifyNameResponseCallBack;
    private ResponseCallBack mDeviceModifyChannelResponseCallBack;
    private ResponseCallBack mFriendsAddCallBack;
    private ResponseCallBack mFriendsAuthCallBack;
    private ResponseCallBack mFriendsDeleteCallBack;
    /**
     * Shared by FriendsDeleteDevice and friendDeleteDevice. getFriendDeleteDeviceResp, reached by
     * an exit-device-share reply, reports to whichever of the two set it last.
     */
    private ResponseCallBack mFriendsDeleteDeviceCallBack;
    private ResponseCallBack mFriendsCancelDeviceShareCallBack;
    private ResponseCallBack mFriendsAddSharedDevicesCallBack;
    /**
     * Shared by the two FriendsCancelSharedDevices overloads and read by
     * getFriendsCancelShareDevicesResp on a cancel-device-share reply.
     */
    private ResponseCallBack mFriendsCancelSharedDevicesCallBack;
    /**
     * Unlike the ResponseCallBack fields, this one receives a QvDevice built from the reply, with
     * defaults filled in for empty weekdays, periods and powers.
     */
    private DeviceResponseCallBack mFriendsGetDefaultSharePermissionAndTimeCallBack;
    private ResponseCallBack mFriendsSharePermissionCallBack;
    private ResponseCallBack mFriendsShareTimeCallBack;
    private ResponseCallBack mFriendsDefaultSharePermissionCallBack;
    private ResponseCallBack mFriendsDefaultShareTimeCallBack;
    private ResponseCallBack mFriendsAddShareCallBack;
    private ResponseCallBack mFriendsAuditShareCallBack;
    private ResponseCallBack mFriendsMemoEditCallBack;
    private ResponseCallBack mModifyAccountInfoCallBack;
    private ResponseCallBack mShareDeviceAcceptInvitationCallBack;
    /**
     * Receives a QvDevice carrying the invitation page, code, owner id and expiry minutes taken
     * from a generate-share-invitation reply.
     */
    private DeviceResponseCallBack mShareDeviceGetInvitationCodeCallBack;
    /**
     * Gets the friend-apply list from getFriendsApplyListResp, one QvUser per applicant, including
     * the apply message and read flag.
     */
    private GetFriendsListCallBack mGetNewFriendsListCallBack;
    /**
     * Gets one QvUser for each friend a device is shared with, holding powers, weekdays, periods
     * and, when the reply has it, the share state.
     */
    private GetFriendsListCallBack mFriendsDeviceSharedCallBack;
    private AccountRegisterCallBack mAccountRegisterCallBack;
    private PasswordModifyCallBack mPasswordModifyCallBack;
    private PasswordModifyCallBack mPasswordResetCallBack;
    private PasswordModifyCallBack mPasswordResetByPhoneCallBack;
    private UserAuthCallBack mUserAuthCallBack;
    /**
     * Receives the devices shared with a friend from getFriendsSharedDevicesResp. A non-zero
     * header result goes to onFail instead of an empty list.
     */
    private GetDevListCallBack mFriendsGetSharedDevice;
    /**
     * Receives the friend list plus the unread-apply count, which is -1 when the parsed reply was
     * null.
     */
    private GetFriendsCallBack mGetFriendsListCallBack;
    /**
     * From here down, the fields serve methods that return an Observable. Each is set inside
     * Observable.create, so only after a subscriber exists and the connection check has emitted.
     * doOnError nulls it on a failed send or a timeout, while success leaves it set.
     */
    private GetSubDeviceListCallBack mGetSubDeviceListCallBack;
    private SetSubDeviceVisibilityCallBack mSetSubDeviceVisibilityCallback;
    private ThirdJoinRegisterCallBack mThirdJoinRegisterCallBack;
    private DeviceModifyMemoCallBack mDeviceModifyMemoCallBack;
    private NoLoginShareCreateCallBack mNoLoginShareCreateCallBack;
    private NoLoginShareDeleteCallBack mNoLoginShareDeleteCallBack;
    private NoLoginShareGetLinkCallBack mNoLoginShareGetLinkCallBack;
    private NoLoginShareAcceptCallBack mNoLoginShareAcceptCallBack;
    private NoLoginShareListBack mNoLoginShareListBack;
    private NoLoginShareUpdateCallBack mNoLoginShareUpdateCallBack;
    private NoLoginShareUnbindBack mNoLoginShareUnbindBack;
    private GetAllDeviceShareToCallBack mGetAllDeviceShareToCallBack;
    private BindHsDeviceCallBack mBindHsDeviceCallBack;
    private UpdateHsDeviceCallBack mUpdateHsDeviceCallBack;


    /**
     * User of the most recent userLogin or authorizeTokenLogin. getLoginResult copies it into
     * qvUser on success and resends with it after a region redirect; userReLogin leaves it
     * unchanged.
     */
    private QvUser needLoginUser;
    /**
     * Logged-in user, filled by getLoginResult with id, nick and any token. initComplete logs in
     * again with it, and setRetryUser and cleanQvUser replace or clear it directly.
     */
    private QvUser qvUser;
    /**
     * Remembered by resetUserPwd so that getPasswordResetResp can send the same reset again, with
     * its stored auth type, after a region redirect.
     */
    private QvUser resetUser;
    /**
     * Seconds before a pending Observable request, or getDevList, fails with a timeout. The value
     * is read when each method builds its chain, so setTimeOut affects only calls made afterwards.
     */
    private int timeOut = 30;
    /**
     * Login timeout in seconds, used only by userLogin and counted from subscription, connection
     * wait included. With the default, a login that has no reply within 15 seconds ends in
     * onFail(-10015).
     */
    private int timeOutRead = 15;

    /**
     * False from the start of each login until a reply with result 0 arrives. isLogin reports it
     * to DownChannelManager, and getDeviceList reads it before starting a new login.
     */
    private boolean islogined;


    /**
     * Lazily creates the singleton; the second null check runs while holding the class lock.
     */
    public static QvUserAuthCore getInstance() {
        if (instance == null) {
            synchronized (QvUserAuthCore.class) {
                if (instance == null) {
                    instance = new QvUserAuthCore();
                }
            }
        }
        return instance;
    }

    private QvUserAuthCore() {
    }

    /**
     * Only getDevList and the Observable-returning methods apply timeOut. The callback-style
     * methods such as FriendsAdd wait for their reply with no time limit set in this class.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Sets the user that initComplete will log in with, without starting any login.
     */
    public void setRetryUser(QvUser qvUser) {
        this.qvUser = qvUser;
    }

    /**
     * Registers this instance as the init listener before init. It then hands DownChannelManager a
     * listener that sends every received body to handleDownChannelResponse, while a cookie clear
     * is only logged.
     */
    public void initParams(Context context) {
        DownChannelManager.getInstance().setDownChannelInitListener(this);
        DownChannelManager.getInstance().init(context, new DownChannelManager.OnDownChannelListener() {
            @Override
            public void onCookieClear() {
                LogUtil.e("onCookieClear");
            }

            @Override
            public void onReceiveMessage(ResponseBody responseBody) {
                handleDownChannelResponse(responseBody);
            }
        });
    }


    public void start(int initGroupId) {
        // Starts the down channel through which handleDownChannelResponse receives replies.
        DownChannelManager.getInstance().start();
    }

    public void stop() {
        DownChannelManager.getInstance().stop();
    }

    /**
     * Connection wait used by device, friend and share requests. It passes true together with this
     * instance, whose isLogin DownChannelManager can query.
     */
    private Observable<Long> checkAuthConnect() {
        return DownChannelManager.getInstance().checkConnect(true, this);
    }

    /**
     * Throws IllegalStateException synchronously when SDKConfig.AUTH_MANAGER_V2 is set, before any
     * connection work. getDevDynamicPwd and receiveDevDynamicPwd call it.
     */
    private void checkAuthVersion() {
        if (SDKConfig.AUTH_MANAGER_V2) {
            throw new IllegalStateException("auth manager version v2, this function not available");
        }
    }

    /**
     * Connection wait with false, used by registration, login, code sending, password reset,
     * third-party join and region-bound share acceptance.
     */
    private Observable<Long> checkConnect() {
        return DownChannelManager.getInstance().checkConnect(false, this);
    }

    /**
     * Called by DownChannelManager through OnCheckLoginListener; the value reflects the last login
     * reply handled by getLoginResult.
     */
    @Override
    public boolean isLogin() {
        return islogined;
    }

    /**
     * Same flag as isLogin, for callers outside the listener interface. getDeviceList checks it
     * before calling reLogin.
     */
    public boolean isLoginSuccess() {
        return islogined;
    }

    /**
     * Reports success on the first onNext of the connection check, not on completion, and runs
     * both callbacks on the main thread. On error, the throwable goes to onFail, where the request
     * methods parse its message as an integer code.
     */
    private void checkConnect(CheckAuthCallBack callBack) {
        checkConnect().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Long aLong) {
                callBack.onSuccess();
            }

            @Override
            public void onError(@NonNull  Throwable e) {
                LogUtil.e("等待认证服务器重连超时（超时时间：10s）");
                callBack.onFail(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Unlike the variant above, success is reported only on onComplete and onNext is ignored, so
     * this path waits for the check observable to complete before sending.
     */
    private void checkAuthConnect(CheckAuthCallBack callBack) {
        checkAuthConnect().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Long aLong) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("等待认证服务器重连超时（超时时间：10)");
                callBack.onFail(e);
            }

            @Override
            public void onComplete() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * 免费注册
     */
    public void userFreeRegister(QvDevice qvDevice, String userAccount, UserFreeRegisterCallBack callBack) {
        // The field is set before connecting, so a reply arriving any time after the send reaches
        // getUserFreeRegister. It is not cleared on success.
        mUserFreeRegisterCallBack = callBack;
        // Switches QvLocationManager to its current group before the unauthenticated connection
        // check, as accountRegister and sendAuthCodeToPhone also do.
        connectNewGroup();
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                // This lambda runs only when sending fails. The real result arrives later as a
                // dev-bind-register reply, handled by getUserFreeRegister.
                HttpUserAuthManager.getInstance().userFreeRegister(qvDevice, userAccount, errorCode -> {
                    callBack.onFail(errorCode);
                    mUserFreeRegisterCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                // The connection error's message is parsed as the numeric code passed to onFail;
                // for example, an error whose message is "7" is reported as onFail(7).
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mUserFreeRegisterCallBack = null;
            }
        });
    }

    /**
     * 设备绑定
     */
    public void bindDevice(QvDevice qvDevice, DeviceBindCallBack callBack) {
        // Success comes from getBindDevResult as a QvDevBindResp. The field stays set afterwards,
        // so a later device-bind reply would reach this same callback again.
        mDeviceBindCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().bindDevice(qvDevice, errorCode -> {
                    // A send failure is reported as -1 here, not as the errorCode the manager
                    // passed in.
                    callBack.onFail(-1);
                    mDeviceBindCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDeviceBindCallBack = null;
            }
        });
    }

    /**
     * getUnbindDevResult passes the reply's result code to onUnbindDevice whether it is zero or
     * not. onFail is used only for parse errors, failed sends and connection errors.
     */
    public void unbindDevice(QvDevice qvDevice, DevUnbindCallBack callBack) {
        mDevUnbindCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().unbindDevice(qvDevice, errorCode -> {
                    callBack.onFail(errorCode);
                    mDevUnbindCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDevUnbindCallBack = null;
            }
        });
    }

    /**
     * The device-bind-check reply goes to queryDevBindingResult, where result 0 yields the status
     * and any other code goes to onFail.
     */
    public void queryDevBindingStatus(QvDevice qvDevice, DevBindingStatusCallBack devBindingStatusCallBack) {
        mDevBindingStatusCallBack = devBindingStatusCallBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().queryDevBindingStatus(qvDevice, errorCode -> {
                    // As in bindDevice, a send failure is reported as -1 rather than the manager's
                    // code.
                    devBindingStatusCallBack.onFail(-1);
                    mDevBindingStatusCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                devBindingStatusCallBack.onFail(Integer.parseInt(e.getMessage()));
                mDevBindingStatusCallBack = null;
            }
        });
    }

    /**
     * 创建账号
     */
    public void accountRegister(QvUser qvUser, int activeWay, CallBack callBack) {
        // The account-register reply goes to getComResp, which turns it into onSuccess with the
        // full header. A refused registration therefore shows up as onSuccess with a non-zero
        // result.
        mCallBack = callBack;
        connectNewGroup();
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().accountRegister(qvUser, activeWay, errorCode -> {
                    callBack.onFail(errorCode);
                    mCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 账号登录
     */
    public void userLogin(QvUser user, LoginCallBack callBack) {
        LogUtil.i("login status = " + islogined);
        // Cleared first, so isLogin answers false until getLoginResult sees result 0 for this
        // attempt.
        islogined = false;
        // Saved so that getLoginResult can make it the session user on success, and reuse it when
        // a region redirect requires sending the login again.
        needLoginUser = user;
        // Switches to the region stored for this account, if any, before the connection check
        // below, so the login goes to the group where the account was last seen.
        checkLoginAccountInfo(user);
        // The wrapper is installed inside Observable.create, so only after the connection check
        // emits and just before the request is sent. A login reply arriving in that window
        // therefore finds a callback in place.
        checkConnect().flatMap(objectLong -> Observable.create((ObservableOnSubscribe<LoginRet>) emitter -> {
            mLoginCallBack = new LoginCallBack() {
                @Override
                public void onSuccess(QvRespHeader respHeader, QvUser qvUser) {
                    // Turns the callback into one LoginRet item followed by completion, which the
                    // subscriber below delivers on the main thread.
                    emitter.onNext(new LoginRet(qvUser, respHeader));
                    emitter.onComplete();
                    mLoginCallBack = null;
                }

                @Override
                public void onFail(int errorCode) {
                    EmitterUtils.onError(emitter, errorCode);
                    mLoginCallBack = null;
                }
            };
            // A send failure errors the emitter, so the caller hears of it once through the
            // subscriber below.
            HttpUserAuthManager.getInstance().userLogin(user, errorCode -> {
                EmitterUtils.onError(emitter, errorCode);
                mLoginCallBack = null;
            });
        })).timeout(timeOutRead, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnError(e -> {
            mLoginCallBack = null;
        }).subscribe(new Observer<LoginRet>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull LoginRet loginRet) {
                // getLoginResult also calls the wrapper's onSuccess when the server refuses the
                // login, so the result in respHeader tells success, result 0, from refusal.
                callBack.onSuccess(loginRet.header, loginRet.user);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.printStackTrace(e);
                mLoginCallBack = null;
                int errorCode = 0;
                // Example: no reply within timeOutRead gives a TimeoutException and
                // onFail(-10015); an error whose message is "7" gives onFail(7); any message that
                // is not a number is logged and gives -1.
                if (e instanceof TimeoutException) {
                    LogUtil.i("time out");
                    errorCode = -10015;
                } else {
                    try {
                        errorCode = Integer.parseInt(e.getMessage());
                    } catch (Exception ex) {
                        LogUtil.e(ex.getMessage());
                        errorCode = -1;
                    }
                }
                callBack.onFail(errorCode);
            }

            @Override
            public void onComplete() {
                LogUtil.i("login on complete");
            }
        });
    }

    /**
     * 授权登录
     */
    public void authorizeTokenLogin(QvUser user, LoginCallBack callBack) {
        LogUtil.i("login status = " + islogined);
        // Same reset as userLogin, but checkLoginAccountInfo is not called, so the request goes to
        // whatever group is current.
        islogined = false;
        needLoginUser = user;
        // Unlike userLogin, a thin wrapper that clears itself forwards straight to the caller's
        // callback, so getLoginResult calls it on the down-channel thread and no timeout applies.
        mLoginCallBack = new LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader respHeader, QvUser loginUser) {
                mLoginCallBack = null;
                callBack.onSuccess(respHeader, loginUser);
            }

            @Override
            public void onFail(int errorCode) {
                mLoginCallBack = null;
                callBack.onFail(errorCode);
            }
        };
        // The wrapper above is installed before the connection check, so it is already in place
        // however early a reply comes in.
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().authorizeTokenLogin(user, errorCode -> {
                    // On a send failure the caller's callback is called directly and the field
                    // cleared, bypassing the wrapper.
                    callBack.onFail(errorCode);
                    mLoginCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mLoginCallBack = null;
            }
        });
    }

    /**
     * 重新登录
     */
    public void userReLogin(QvUser user, ReLoginCallBack callBack) {
        LogUtil.i("login status = " + islogined);
        islogined = false;
        // mReLoginCallBack is cleared once a login reply reaches it, or when a send failure
        // nulls it.
        mReLoginCallBack = callBack;
        // Unlike userLogin, this does not set needLoginUser. On success, getLoginResult therefore
        // makes needLoginUser the session user if it is set, rather than this argument.
        checkLoginAccountInfo(user);
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                // Login mode 3 with a non-empty token resends as a token login; any other mode, or
                // an empty token, logs in with the account.
                if (SDKConfig.getLoginMode() == 3 && !TextUtils.isEmpty(user.getToken())) {
                    LogUtil.i("authorize token reLogin");
                    HttpUserAuthManager.getInstance().authorizeTokenLogin(user, errorCode -> {
                        // callBack may be null, because getLoginResult's redirect path passes
                        // mReLoginCallBack on even when no relogin is pending; hence these null
                        // checks.
                        if (callBack != null) {
                            callBack.onFail(errorCode);
                        }
                        mReLoginCallBack = null;
                    });
                } else {
                    LogUtil.i("user account relogin");
                    HttpUserAuthManager.getInstance().userLogin(user, errorCode -> {
                        if (callBack != null) {
                            callBack.onFail(errorCode);
                        }
                        mReLoginCallBack = null;
                    });
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (callBack != null) {
                    callBack.onFail(Integer.parseInt(e.getMessage()));
                }
                mReLoginCallBack = null;
            }
        });
    }

    /**
     * 发送验证码到手机
     */
    public void sendAuthCodeToPhone(String phone, String authType, CallBack callBack) {
        // Sends through userAuthByPhone. The send-register-code reply goes through getComResp to
        // onSuccess with the header.
        mCallBack = callBack;
        connectNewGroup();
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().userAuthByPhone(phone, authType, errorCode -> {
                    callBack.onFail(errorCode);
                    mCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 发送登录验证码到账户
     */
    public void sendLoginMsgAuthCodeToPhone(String phone, String authType, CallBack callBack) {
        // Same flow without connectNewGroup, so the request goes to the group already selected;
        // its send-login-code reply also goes through getComResp.
        mCallBack = callBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().sendLoginMsgAuthCodeToPhone(phone, authType, errCode -> {
                    callBack.onFail(errCode);
                    mCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    public void clearCache() {
        // Sets the stored address group id to 0. The per-account group records that
        // checkLoginAccountInfo follows are left as they are.
        SpUtil.getInstance().setAddressGroupId(0);
    }

    /**
     * 登录地址切换
     */
    public void restartDownChannel(int protocolType, int groupId) {
        LogUtil.i("restartDownChannel: " + protocolType + " " + groupId);
        // Moves QvLocationManager to groupId. getLoginResult and getPasswordResetResp call this
        // with the region id from a redirect reply, before sending their request again.
        QvLocationManager.getInstance().switchToTargetGroup(groupId);
    }


    /**
     * 获取设备列表
     */
    public void getDevList(GetDevListCallBack getDevListCallBack) {
        // Requests from index 0 with filter 0.
        getDevList(0, 0, getDevListCallBack);
    }

    public void getDevList(int startIndex, GetDevListCallBack getDevListCallBack) {
        getDevList(startIndex, 0, getDevListCallBack);
    }

    public void getDevList(int startIndex, int device_request_filter,  GetDevListCallBack getDevListCallBack) {
        // Waits for the authenticated connection, then installs a wrapper that getDeviceList
        // calls. The wrapper nulls the field on either outcome.
        checkAuthConnect().flatMap(aLong -> Observable.create((ObservableOnSubscribe<List<QvDevice>>) emitter -> {
            mGetDevListCallBack = new GetDevListCallBack() {

                @Override
                public void onGetDevList(List<QvDevice> list) {
                    emitter.onNext(list);
                    emitter.onComplete();
                    mGetDevListCallBack = null;
                }

                @Override
                public void onFail(int errorCode) {
                    EmitterUtils.onError(emitter, errorCode);
                    mGetDevListCallBack = null;
                }
            };
            // A send failure errors the chain without nulling the field; doOnError below clears it
            // when the error passes through.
            HttpUserAuthManager.getInstance().getDevList(startIndex, device_request_filter, errorCode -> {
                EmitterUtils.onError(emitter, errorCode);
            });
        })).timeout(timeOut, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnError(throwable -> {
            mGetDevListCallBack = null;
        }).subscribe(new SimpleAuthObserver<List<QvDevice>>(getDevListCallBack) {
            @Override
            public void onNext(@NonNull List<QvDevice> qvDevices) {
                mGetDevListCallBack = null;
                getDevListCallBack.onGetDevList(qvDevices);
            }
        });
    }

    /**
     * 获取所有分享列表
     */
    public Observable<Map<String, List<QvUser>>> getAllDeviceShareTo() {
        // Nothing happens until subscription. Each subscriber then waits for the authenticated
        // connection, installs the callback and sends, and receives a map from each device id to
        // the friends it is shared with.
        return checkAuthConnect().flatMap(aLong -> Observable.create((ObservableOnSubscribe<Map<String,
                List<QvUser>>>) emitter -> {
            mGetAllDeviceShareToCallBack = it -> {
                // getAllDeviceShareToResp passes null when the XML did not parse, which is
                // reported here as -1.
                if (it == null) {
                    EmitterUtils.onError(emitter, -1);
                    return;
                }
                if (it.getHeader().getResult() != 0) {
                    EmitterUtils.onError(emitter, it.getHeader().getResult());
                    return;
                }
                // LinkedHashMap keeps the reply's device order, and a device id listed twice keeps
                // only its later friend list. Example: device A with friends x and y, then device
                // B with friend z, gives {A=[x, y], B=[z]}.
                Map<String, List<QvUser>> map = new LinkedHashMap<>();
                for (AllDeviceShareToResp.Device device : it.getContent().getDevices()) {
                    List<QvUser> qvUserList = new ArrayList<>(device.getFriends().size());
                    for (AllDeviceShareToResp.Friend friend : device.getFriends()) {
                        QvUser qvUser = new QvUser();
                        qvUser.setAccount(friend.getAccount());
                        qvUser.setId(friend.getAccountId());
                        qvUser.setMemoName(friend.getMemoName());
                        qvUser.setPowers(friend.getPowers());
                        qvUser.setWeekdays(friend.getWeekdays());
                        qvUser.setPeriods(friend.getPeriods());
                        qvUser.setShareState(friend.getShareState());
                        qvUserList.add(qvUser);
                    }
                    map.put(device.getDeviceId(), qvUserList);
                }
                emitter.onNext(map);
                emitter.onComplete();
            };
            HttpUserAuthManager.getInstance().getAllDeviceShareTo(errorCode -> {
                EmitterUtils.onError(emitter, errorCode);
            });
        })).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mGetAllDeviceShareToCallBack = null;
        });
    }

    /**
     * 获取动态密码
     */
    public void getDevDynamicPwd(QvDevice qvDevice, DevDynamicPwdGetCallBack callBack) {
        mDevDynamicPwdGetCallBack = callBack;
        // Runs after the callback is stored and throws when AUTH_MANAGER_V2 is set, so this
        // request is available only with that flag off.
        checkAuthVersion();
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getDevDynamicPwd(qvDevice, errorCode -> {
                    callBack.onFail(errorCode);
                    mDevDynamicPwdGetCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDevDynamicPwdGetCallBack = null;
            }
        });
    }

    public void receiveDevDynamicPwd(DevDynamicPwdGetCallBack receiveCallBack) {
        // Throws in V2 mode before the listener is stored; otherwise the listener receives every
        // get-device-token reply from then on.
        checkAuthVersion();
        mReceiveDevDynamicPwdGetCallBack = receiveCallBack;
    }

    /**
     * 重置用户密码
     */
    public void resetUserPwd(QvUser qvUser, String authType, CallBack callBack) {
        mCallBack = callBack;
        // Kept, together with the auth type set on it below, so that getPasswordResetResp can
        // resend the same reset after a region redirect, using the callback still in mCallBack.
        resetUser = qvUser;
        qvUser.setAuthType(authType);
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().resetUserPwd(qvUser, authType, errorCode -> {
                    callBack.onFail(errorCode);
                    mCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 重置用户密码
     */
    public void resetUserPwdByPhone(String account, String authCode, String resettingPhonePwd, CallBack callBack) {
        // The reset-password reply is handled by getComResp, which reports the header through
        // onSuccess.
        mCallBack = callBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().resetUserPwdByPhone(account, authCode, resettingPhonePwd,
                        errorCode -> {
                            callBack.onFail(errorCode);
                            mCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * 修改用户密码
     */
    public void passwordModify(String oldPassword, String newPassword, CallBack callBack) {
        // Uses the authenticated connection, unlike the two reset methods. The edit-password reply
        // goes through getComResp.
        mCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().passwordModify(oldPassword, newPassword, errorCode -> {
                    callBack.onFail(errorCode);
                    mCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mCallBack = null;
            }
        });

    }


    /**
     * 添加好友
     */
    public void FriendsAdd(String accountId, String account, String memoName, String applyMessage,
                           ResponseCallBack callBack) {
        // The friend-apply reply goes to getFriendsAddResp, which passes its header result to
        // onResult.
        mFriendsAddCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAdd(accountId, account, memoName, applyMessage, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsAddCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAddCallBack = null;
            }
        });
    }

    /**
     * 好友认证
     */
    public void FriendsAuth(String accountId, int status, ResponseCallBack callBack) {
        // The friend-audit reply's result code goes to onResult through getFriendsAuthResp.
        mFriendsAuthCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAuth(accountId, status, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsAuthCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAuthCallBack = null;
            }
        });

    }


    /**
     * 删除好友
     */
    public void FriendsDelete(String accountId, String account, ResponseCallBack callBack) {
        // Sent as FriendsDel; friend-del replies reach getFriendsDelResp.
        mFriendsDeleteCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDel(accountId, account, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsDeleteCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDeleteCallBack = null;
            }
        });
    }

    /**
     * 退出分享设备
     */
    public void FriendsDeleteDevice(List<String> item, ResponseCallBack callBack) {
        // Takes device ids as strings; friendDeleteDevice below takes QvDevice objects and shares
        // the same callback field.
        mFriendsDeleteDeviceCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeleteDevice(item, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsDeleteDeviceCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDeleteDeviceCallBack = null;
            }
        });
    }

    /**
     * 退出分享设备
     */
    public void friendDeleteDevice(List<QvDevice> item, ResponseCallBack callBack) {
        // Sets the same field as FriendsDeleteDevice, so running both at once leaves only the
        // later callback waiting.
        mFriendsDeleteDeviceCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().friendDeleteDevice(item, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsDeleteDeviceCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDeleteDeviceCallBack = null;
            }
        });
    }

    /**
     * 取消好友分享
     */
    public void FriendsCancelDeviceShare(String accountId, FriendsCancelDeviceShareReqContent.FriendsContent friends,
                                         ResponseCallBack callBack) {
        // Passes null for isHsDevice and leaves that value to HttpUserAuthManager.
        FriendsCancelDeviceShare(accountId, null, friends, callBack);
    }

    public void FriendsCancelDeviceShare(String accountId, Integer isHsDevice,
                                         FriendsCancelDeviceShareReqContent.FriendsContent friends,
                                         ResponseCallBack callBack) {
        mFriendsCancelDeviceShareCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelDeviceShare(accountId, isHsDevice, friends,
                        errorCode -> {
                            callBack.onFail(errorCode);
                            mFriendsCancelDeviceShareCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsCancelDeviceShareCallBack = null;
            }
        });
    }

    /**
     * 获取分享设备列表
     */
    public void FriendsGetSharedDevices(String accountId, String account, GetDevListCallBack callBack) {
        // The get-devices-shared reply is turned into QvDevice entries by
        // getFriendsSharedDevicesResp.
        mFriendsGetSharedDevice = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsGetSharedDevices(accountId, account, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsGetSharedDevice = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsGetSharedDevice = null;
            }
        });
    }


    /**
     * 添加好友分享设备
     */
    public void FriendsAddSharedDevices(String accountId, String account, FriendsAddSharedDevicesReqContent.Devices data,
                                        ResponseCallBack callBack) {
        // Passes 0 for autoBeFriend.
        FriendsAddSharedDevices(accountId, account, data, 0, callBack);
    }

    public void FriendsAddSharedDevices(
            String accountId, String account, FriendsAddSharedDevicesReqContent.Devices data, int autoBeFriend,
            ResponseCallBack callBack) {
        mFriendsAddSharedDevicesCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAddSharedDevices(accountId, account, data, autoBeFriend,
                        errorCode -> {
                            callBack.onFail(errorCode);
                            mFriendsAddSharedDevicesCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAddSharedDevicesCallBack = null;
            }
        });
    }

    /**
     * 取消分享设备
     */
    public void FriendsCancelSharedDevices(String accountId, String account, FriendsCancelSharedDevicesContent.Devices data,
                                           ResponseCallBack callBack) {
        mFriendsCancelSharedDevicesCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelSharedDevices(accountId, account, data, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsCancelSharedDevicesCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsCancelSharedDevicesCallBack = null;
            }
        });
    }

    /**
     * Overload for the newer content type; it uses the same callback field and reply handler as
     * the one above.
     */
    public void FriendsCancelSharedDevices(String accountId, String account, FriendsCancelSharedDevicesNewContent.Devices data,
                                           ResponseCallBack callBack) {
        mFriendsCancelSharedDevicesCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelSharedDevices(accountId, account, data, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsCancelSharedDevicesCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsCancelSharedDevicesCallBack = null;
            }
        });
    }

    /**
     * 获取默认分享权限
     */
    public void FriendsGetDefaultSharePermissionAndTime(String accountId, DeviceResponseCallBack callBack) {
        // Passes null for isHsDevice.
        FriendsGetDefaultSharePermissionAndTime(accountId, null, callBack);
    }

    public void FriendsGetDefaultSharePermissionAndTime(String accountId, Integer isHsDevice,
                                                        DeviceResponseCallBack callBack) {
        // The get-device-share-config reply reaches getFriendsDefaultSharePermissionAndTimeResp,
        // which fills in defaults for empty fields.
        mFriendsGetDefaultSharePermissionAndTimeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsGetDefaultSharePermissionAndTime(accountId, isHsDevice,
                        errorCode -> {
                            callBack.onFail(errorCode);
                            mFriendsGetDefaultSharePermissionAndTimeCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsGetDefaultSharePermissionAndTimeCallBack = null;
            }
        });
    }

    /**
     * 修改单个好友单个设备权限
     */
    public void FriendsSharePermissionModify(String account, String accountId, String devId, String powers,
                                             ResponseCallBack callBack) {
        // Passes null for isHsDevice and keeps the argument order of the full overload.
        FriendsSharePermissionModify(account, null, accountId, devId, powers, callBack);
    }

    public void FriendsSharePermissionModify(String account, Integer isHsDevice, String accountId, String devId,
                                             String powers, ResponseCallBack callBack) {
        mFriendsSharePermissionCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsSharePermissionModify(account, isHsDevice, accountId, devId,
                        powers, errorCode -> {
                            callBack.onFail(errorCode);
                            mFriendsSharePermissionCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsSharePermissionCallBack = null;
            }
        });

    }


    /**
     * 搜索用户
     */
    public void FriendsSearch(String account, FriendsSearchCallBack callBack) {
        // getFriendSearchResp gives a QvUser, null when the reply had no content, or onFail with a
        // non-zero code.
        mFriendsSearchCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsSearch(account, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsSearchCallBack = null;
                });

            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsSearchCallBack = null;
            }
        });
    }

    /**
     * 修改单个好友单个设备的分享时间
     */
    public void FriendsShareTimeModify(String accountId, String account, String devId, String weekdays,
                                       String periods, ResponseCallBack callBack) {
        // Passes null for isHsDevice.
        FriendsShareTimeModify(accountId, account, devId, null, weekdays, periods, callBack);
    }

    public void FriendsShareTimeModify(String accountId, String account, String devId, Integer isHsDevice,
                                       String weekdays, String periods, ResponseCallBack callBack) {
        // The edit-share-time reply is parsed by getFriendsShareTimeModifyResp, whose header
        // result goes to onResult.
        mFriendsShareTimeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsShareTimeModify(accountId, account, devId, isHsDevice,
                        weekdays, periods, errorCode -> {
                            callBack.onFail(errorCode);
                            mFriendsShareTimeCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsShareTimeCallBack = null;
            }
        });

    }

    /**
     * 修改默认分享权限
     */
    public void FriendsDefaultSharePermissionModify(String accountId, String powers, ResponseCallBack callBack) {
        FriendsDefaultSharePermissionModify(accountId, null, powers, callBack);
    }

    public void FriendsDefaultSharePermissionModify(String accountId, Integer isHsDevice, String powers,
                                                    ResponseCallBack callBack) {
        // The edit-default-share-power reply is parsed as FriendsShareTimeResp, and only its
        // header result is used.
        mFriendsDefaultSharePermissionCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDefaultSharePermissionModify(accountId, isHsDevice, powers,
                        errorCode -> {
                            callBack.onFail(errorCode);
                            mFriendsDefaultSharePermissionCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDefaultSharePermissionCallBack = null;
            }
        });

    }

    /**
     * 修改默认分享时间
     */
    public void FriendsDefaultShareTimeModify(String accountId, String weekday, String periods,
                                              ResponseCallBack callBack) {
        FriendsDefaultShareTimeModify(accountId, null, weekday, periods, callBack);
    }

    public void FriendsDefaultShareTimeModify(String accountId, Integer isHsDevice, String weekday, String periods,
                                              ResponseCallBack callBack) {
        // The edit-default-share-time reply reaches getFriendsDefaultShareTimeModifyResp.
        mFriendsDefaultShareTimeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDefaultShareTimeModify(accountId, isHsDevice, weekday,
                        periods, errorCode -> {
                            callBack.onFail(errorCode);
                            mFriendsDefaultShareTimeCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDefaultShareTimeCallBack = null;
            }
        });

    }

    /**
     * 添加分享设备
     */
    public void FriendsDeviceAddShare(String accountId, List<FriendsDeviceAddShareReqContent.Item> data,
                                      ResponseCallBack callBack) {
        // Passes false for autoBeFriend and null for isHsDevice.
        FriendsDeviceAddShare(accountId, false, null, data, callBack);
    }

    public void FriendsDeviceAddShare(String accountId, boolean autoBeFriend, Integer isHsDevice,
                                      List<FriendsDeviceAddShareReqContent.Item> data, ResponseCallBack callBack) {
        // The add-friend-share reply goes to getFriendAddShareResp.
        mFriendsAddShareCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceAddShare(accountId, autoBeFriend, isHsDevice, data,
                        errorCode -> {
                            callBack.onFail(errorCode);
                            mFriendsAddShareCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAddShareCallBack = null;
            }
        });

    }

    /**
     * 审核设备分享请求
     */
    public void FriendsDeviceAuditShare(String devId, String memo, int audit, ResponseCallBack callBack) {
        // Passes null for isHsDevice; audit becomes the status argument of the full overload.
        FriendsDeviceAuditShare(devId, null, memo, audit, callBack);
    }

    public void FriendsDeviceAuditShare(String devId, Integer isHsDevice, String memo,
                                        int status, ResponseCallBack callBack) {
        // The share-device-audit reply is parsed as a plain UserAuthComResp by
        // getFriendAuditShareResp.
        mFriendsAuditShareCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceAuditShare(devId, isHsDevice, memo,
                        status, errorCode -> {
                            callBack.onFail(errorCode);
                            mFriendsAuditShareCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsAuditShareCallBack = null;
            }
        });


    }

    /**
     * 获取好友列表
     */
    public void getFriendsList(GetFriendsCallBack callBack) {
        // getFriendsListResp answers with the friend list and the unread-apply count.
        mGetFriendsListCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getFriendsList(errorCode -> {
                    callBack.onFail(errorCode);
                    mGetFriendsListCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mGetFriendsListCallBack = null;
            }
        });
    }

    /**
     * 获取新的好友列表，没有加为好友的
     */
    public void getNewFriendsList(GetFriendsListCallBack callBack) {
        // The get-friend-apply-list reply is turned into QvUser entries carrying apply message and
        // read flag.
        mGetNewFriendsListCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getNewFriendsList(errorCode -> {
                    callBack.onFail(errorCode);
                    mGetNewFriendsListCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mGetNewFriendsListCallBack = null;
            }
        });
    }


    /**
     * 修改好友的备注名
     */
    public void FriendsMemoNameEdit(String accountId, String account, String memoName, ResponseCallBack callBack) {
        // Sent as FriendsMemoEdit; the edit-friend-memo reply's result goes to onResult.
        mFriendsMemoEditCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsMemoEdit(accountId, account, memoName, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsMemoEditCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsMemoEditCallBack = null;
            }
        });
    }

    /**
     * 获取好友分享设备列表
     */
    public void FriendsDeviceShared(String accountId, GetFriendsListCallBack callBack) {
        FriendsDeviceShared(accountId, null, callBack);
    }

    public void FriendsDeviceShared(String accountId, Integer isHsDevice, GetFriendsListCallBack callBack) {
        // The get-friends-share-to reply reaches getFriendsDeviceSharedListResp.
        mFriendsDeviceSharedCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceShared(accountId, isHsDevice, errorCode -> {
                    callBack.onFail(errorCode);
                    mFriendsDeviceSharedCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mFriendsDeviceSharedCallBack = null;
            }
        });
    }


    public void AccountInfoModify(String nickName, ResponseCallBack callBack) {
        // Sends the new nick through AccountinfoModify; the edit-account-info reply is parsed as
        // AccountInfoModifyResp and its result goes to onResult.
        mModifyAccountInfoCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().AccountinfoModify(nickName, errorCode -> {
                    callBack.onFail(errorCode);
                    mModifyAccountInfoCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mModifyAccountInfoCallBack = null;
            }
        });
    }


    /**
     * 接受分享邀请码
     */
    public void shareDeviceAcceptInvitationCode(String devId, String ownerId, String invitationCode, String shareWay,
                                                ResponseCallBack callBack) {
        // Passes null for isHsDevice.
        shareDeviceAcceptInvitationCode(devId, null, ownerId, invitationCode, shareWay, callBack);
    }

    public void shareDeviceAcceptInvitationCode(String devId, Integer isHsDevice, String ownerId,
                                                String invitationCode, String shareWay, ResponseCallBack callBack) {
        // The accept-share-invitation reply reaches getShareDevicesAcceptInvitationResp, which
        // reports only its header result.
        mShareDeviceAcceptInvitationCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().shareDeviceAcceptInvisitationCode(devId, isHsDevice, ownerId,
                        invitationCode, shareWay, errorCode -> {
                            callBack.onFail(errorCode);
                            mShareDeviceAcceptInvitationCallBack = null;
                        });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mShareDeviceAcceptInvitationCallBack = null;
            }
        });

    }

    /**
     * 分享设备并获取邀请码
     */
    public void shareDeviceGetInvitationCode(String devId, DeviceResponseCallBack callBack) {
        shareDeviceGetInvitationCode(devId, null, callBack);
    }

    public void shareDeviceGetInvitationCode(String devId, Integer isHsDevice, DeviceResponseCallBack callBack) {
        // A non-zero result of the generate-share-invitation reply goes to onFail; result 0 yields
        // a QvDevice holding the invitation data.
        mShareDeviceGetInvitationCodeCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().shareDeviceGetInvisitationCode(devId, isHsDevice, errorCode -> {
                    callBack.onFail(errorCode);
                    mShareDeviceGetInvitationCodeCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mShareDeviceGetInvitationCodeCallBack = null;
            }
        });
    }

    public void deviceModifyName(String uid, String name, ResponseCallBack callBack) {
        // Passes null for isHsDevice.
        deviceModifyName(uid, name, null, callBack);
    }

    public void deviceModifyName(String uid, String name, Integer isHsDevice, ResponseCallBack callBack) {
        mDeviceModifyNameResponseCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().deviceModifyName(uid, name, isHsDevice, errorCode -> {
                    callBack.onFail(errorCode);
                    mDeviceModifyNameResponseCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDeviceModifyNameResponseCallBack = null;
            }
        });
    }

    public void deviceModifyChannel(String umid, int channel, String channelName, ResponseCallBack callBack) {
        // The edit-channel-name reply is parsed as a plain UserAuthComResp by
        // getDeviceModifyChannelResp.
        mDeviceModifyChannelResponseCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().deviceModifyChannel(umid, channel, channelName, errorCode -> {
                    callBack.onFail(errorCode);
                    mDeviceModifyChannelResponseCallBack = null;
                });
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(Integer.parseInt(e.getMessage()));
                mDeviceModifyChannelResponseCallBack = null;
            }
        });
    }

    public QvUser getQvUser() {
        // Returns the session user, or null before the first successful login or after
        // cleanQvUser.
        return qvUser;
    }

    public void cleanQvUser() {
        // Clearing qvUser also makes the next initComplete skip the login.
        needLoginUser = null;
        qvUser = null;
    }

    @Override
    public void initComplete() {
        // Called through the init listener set in initParams. With no saved user it only logs;
        // otherwise it logs in again through userReLogin with a callback that schedules its own
        // retries.
        if (qvUser == null) {
            LogUtil.e("未有账号, 不重新登录");
            return;
        }
        LogUtil.e("重新登录");
        ReLoginCallBack callBack = new ReLoginCallBack() {
            // 重试时复用同一个回调
            final ReLoginCallBack self = this;

            @Override
            public void onSuccess(QvRespHeader respHeader, QvUser qvUser) {
                LogUtil.e("重新登录成功");
            }

            @Override
            public void onFail(int errorCode) {
                LogUtil.e("重新登录失败: " + errorCode);
                // Codes -999 and 100100003 end the retries; any other failure schedules another
                // attempt.
                if (errorCode == -999 || errorCode == 100100003) {
                    return;
                }
                LogUtil.e("尝试重新登录");
                // Waits 5 seconds on an io timer, then continues on the main thread. Each failed
                // attempt schedules one more, so the loop runs until a login succeeds, a stop code
                // arrives or qvUser is cleared. Example: failures at 0 s and 5 s lead to attempts
                // at about 5 s and 10 s, plus the reply time of each attempt.
                Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // This retries with the qvUser argument given to onSuccess-less onFail's
                        // enclosing scope, which is the field captured when the retry fires. If
                        // cleanQvUser ran in the meantime, it is null and the retry stops.
                        if (qvUser == null) {
                            LogUtil.e("未有账号, 不重新登录");
                            return;
                        }
                        // userReLogin stores self in mReLoginCallBack, where getLoginResult finds
                        // it when the next login reply arrives.
                        userReLogin(qvUser, self);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.e(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        };
        // First attempt, using the callback built above.
        userReLogin(qvUser, callBack);
    }

    public void connectNewGroup() {
        // Switches QvLocationManager to its current group. The register calls run this before
        // their unauthenticated connection check, and noLoginShareInvitationAccept runs it when
        // given a non-zero region id.
        QvLocationManager.getInstance().switchToCurrent();
    }

    public void checkLoginAccountInfo(QvUser qvUser) {
        // Looks up the group stored for this account when it last registered or logged in, and
        // switches to it; an account with no record leaves the group unchanged. Example: a stored
        // group 5 leads to switchToTargetGroup(5), whatever cached address id is logged beside it.
        QvAccountInfo accountInfo = SpUtil.getInstance().getAccountInfo(qvUser.getAccount());
        if (accountInfo != null) {
            int cacheAddress = SpUtil.getInstance().getAddressGroupId();
            int accountAddress = accountInfo.getGroupId();
            LogUtil.i("now group id = " + cacheAddress + " , account group id = " + accountAddress);
            QvLocationManager.getInstance().switchToTargetGroup(accountAddress);
        }
    }

    /**
     * 处理下行通道返回的结果
     */
    private void handleDownChannelResponse(ResponseBody response) {
        if (response == null) {
            LogUtil.i("response is null");
            return;
        }
        String responseString;
        try {
            // The body is read once; if reading fails, the empty string matches no command and the
            // reply is dropped.
            responseString = response.string();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            responseString = "";
        }

        // Plain substring tests in a fixed order choose the handler, and the first match wins. XML
        // replies are matched by their whole command element, JSON ones by the quoted command
        // name. Example: a body containing <command>friend-del</command> goes to
        // getFriendsDelResp.
        if (responseString.contains("<command>login</command>"))
            getLoginResult(responseString);
        else if (responseString.contains("<command>auth-login</command>"))
            getLoginResult(responseString);
        else if (responseString.contains("<command>get-device-list</command>"))
            getDeviceList(responseString);
        else if (responseString.contains("<command>device-bind</command>"))
            getBindDevResult(responseString);
        else if (responseString.contains("<command>dev-bind-register</command>"))
            getUserFreeRegister(responseString);
        else if (responseString.contains("<command>device-bind-check</command>"))
            queryDevBindingResult(responseString);
        else if (responseString.contains("<command>device-unbind</command>"))
            getUnbindDevResult(responseString);
        else if (responseString.contains("<command>account-register</command>"))
            getAccountRegister(responseString);
        else if (responseString.contains("<command>edit-password</command>"))
            getPasswordModifyResp(responseString);
        else if (responseString.contains("<command>get-device-token</command>"))
            getDevDynamicPwdResp(responseString);
        else if (responseString.contains("<command>apply-password-reset</command>"))
            getPasswordResetResp(responseString);
        else if (responseString.contains("<command>send-register-code</command>"))
            getAuthCodeByPhoneResp(responseString);
        else if (responseString.contains("<command>send-login-code</command>"))
            getAuthCodeByPhoneResp(responseString);
        else if (responseString.contains("<command>reset-password</command>"))
            getPasswordResetByPhoneResp(responseString);
        else if (responseString.contains("<command>edit-device-name</command>"))
            getDeviceModifyNameResp(responseString);
        else if (responseString.contains("<command>edit-channel-name</command>"))
            getDeviceModifyChannelResp(responseString);
        else if (responseString.contains("<command>friend-apply</command>"))
            getFriendsAddResp(responseString);
        else if (responseString.contains("<command>friend-audit</command>"))
            getFriendsAuthResp(responseString);
        else if (responseString.contains("<command>friend-del</command>"))
            getFriendsDelResp(responseString);
        else if (responseString.contains("<command>get-friend-list</command>"))
            getFriendsListResp(responseString);
        else if (responseString.contains("<command>edit-friend-memo</command>"))
            getFriendMemoNameEditResp(responseString);
        else if (responseString.contains("<command>friend-search</command>"))
            getFriendSearchResp(responseString);
        else if (responseString.contains("<command>get-friend-apply-list</command>")) {
            getFriendsApplyListResp(responseString);
        } else if (responseString.contains("<command>add-friend-share</command>")) {
            getFriendAddShareResp(responseString);
        } else if (responseString.contains("<command>exit-device-share</command>")) {
            getFriendDeleteDeviceResp(responseString);
        } else if (responseString.contains("<command>cancel-friend-share</command>")) {
            getFriendCancelDeviceResp(responseString);
        } else if (responseString.contains("<command>get-friends-share-to</command>")) {
            getFriendsDeviceSharedListResp(responseString);
        } else if (responseString.contains("<command>edit-account-info</command>")) {
            getAccountInfoModifyResp(responseString);
        } else if (responseString.contains("<command>edit-share-time</command>")) {
            getFriendsShareTimeModifyResp(responseString);
        } else if (responseString.contains("<command>edit-default-share-time</command>")) {
            getFriendsDefaultShareTimeModifyResp(responseString);
        } else if (responseString.contains("<command>edit-default-share-power</command>")) {
            getFriendsDefaultSharePermissionModifyResp(responseString);
        } else if (responseString.contains("<command>edit-share-power</command>")) {
            getFriendsSharePermissionModifyResp(responseString);
        } else if (responseString.contains("<command>get-device-share-config</command>")) {
            getFriendsDefaultSharePermissionAndTimeResp(responseString);
        } else if (responseString.contains("<command>get-devices-shared</command>")) {
            getFriendsSharedDevicesResp(responseString);
        } else if (responseString.contains("<command>add-device-share</command>")) {
            getFriendsAddShareDevicesResp(responseString);
        } else if (responseString.contains("<command>cancel-device-share</command>")) {
            getFriendsCancelShareDevicesResp(responseString);
        } else if (responseString.contains("<command>generate-share-invitation</command>")) {
            getShareDevicesInvitationCodeResp(responseString);
        } else if (responseString.contains("command>accept-share-invitation</command>")) {
            getShareDevicesAcceptInvitationResp(responseString);
        } else if (responseString.contains("<command>generate-nologin-share-invitation</command>")) {
            getNoLoginShareCreateResp(responseString);
        } else if (responseString.contains("<command>accept-nologin-share-invitation</command>")) {
            getNoLoginShareAcceptResp(responseString);
        } else if (responseString.contains("<command>update-share-group-config</command>")) {
            // These commands share dealWithCommonResp, which reads only the header result and
            // passes it to the given field's onResult; a null field drops the reply.
            dealWithCommonResp(mNoLoginShareUpdateCallBack, responseString);
        } else if (responseString.contains("<command>delete-share-group</command>")) {
            dealWithCommonResp(mNoLoginShareDeleteCallBack, responseString);
        } else if (responseString.contains("<command>unbind-share-device</command>")) {
            dealWithCommonResp(mNoLoginShareUnbindBack, responseString);
        } else if (responseString.contains("<command>get-share-group-list</command>")) {
            getNoLoginShareListResp(responseString);
        } else if (responseString.contains("<command>edit-device-memo</command>")) {
            dealWithCommonResp(mDeviceModifyMemoCallBack, responseString);
        } else if (responseString.contains("<command>get-share-link</command>")) {
            getNoLoginShareGetLinkResp(responseString);
        } else if (responseString.contains("<command>join-register</command>")) {
            getThirdJoinRegisterResp(responseString);
        } else if (responseString.contains("<command>share-device-audit</command>")) {
            getFriendAuditShareResp(responseString);
        } else if (responseString.contains("<command>get-all-devices-share-to</command>")) {
            getAllDeviceShareToResp(responseString);
        } else if (responseString.contains("\"get-subdev-list\"")) {
            getSubDeviceListResp(responseString);
        } else if (responseString.contains("\"set-subdev-visibility\"")) {
            dealWithCommonJsonResp(mSetSubDeviceVisibilityCallback, responseString);
        } else if (responseString.contains("<command>device-bind-hs</command>")) {
            dealWithCommonResp(mBindHsDeviceCallBack, responseString);
        } else if (responseString.contains("<command>device-info-update-hs</command>")) {
            // A body that matches none of the commands falls through and is ignored.
            dealWithCommonResp(mUpdateHsDeviceCallBack, responseString);
        }

    }

    /**
     * Gson counterpart of readData: returns null when the text does not parse into clazz, after
     * logging the exception.
     */
    private <T> T readJsonData(Class<? extends T> clazz, String string) {
        T data = null;
        try {
            data = gson.fromJson(string, clazz);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return data;
    }

    private void dealWithCommonJsonResp(QvUserAuthCommonInterface callback, String string) {
        // A null callback means nobody is waiting, so the reply is dropped. JSON with no readable
        // header gives -1; otherwise the header result is passed on.
        if (callback == null) return;
        UserAuthComResp resp = readJsonData(UserAuthComResp.class, string);
        if (resp == null || resp.getHeader() == null) {
            callback.onResult(-1);
            return;
        }
        callback.onResult(resp.getHeader().getResult());
    }

    private void dealWithCommonResp(QvUserAuthCommonInterface callback, String string) {
        // XML twin of the method above. The callback field is not cleared here; the Observable
        // callers have by then completed their emitter, so RxJava ignores a repeated reply.
        if (callback == null) return;
        UserAuthComResp resp = readData(UserAuthComResp.class, string);
        if (resp == null || resp.getHeader() == null) {
            callback.onResult(-1);
            return;
        }
        callback.onResult(resp.getHeader().getResult());
    }

    /**
     * Returns null instead of throwing when the XML does not map onto clazz. Its callers report a
     * null result as -1.
     */
    private <T> T readData(Class<? extends T> clazz, String string) {
        T data = null;
        try {
            data = this.persister.read(clazz, string);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return data;
    }

    /**
     * 处理绑定返回参数
     */
    private void getBindDevResult(String result) {
        // Without a waiting bindDevice caller the reply is logged and dropped.
        if (mDeviceBindCallBack == null) {
            LogUtil.e("mDeviceBindCallBack is null");
            return;
        }
        try {
            DevBindResp resp = persister.read(DevBindResp.class, result);
            if (resp.getHeader().getResult() == 0) {
                DevBindResp.Content content = resp.getContent();
                // channelNum starts at 1 and is replaced by the parsed text: "4" gives 4, while an
                // empty or non-numeric value such as "4a" leaves 1.
                int channelNum = 1;
                if (!TextUtils.isEmpty(content.getChannelNum())) {
                    try {
                        channelNum = Integer.parseInt(content.getChannelNum());
                    } catch (Exception e) {
                        channelNum = 1;
                        LogUtil.e(e.toString());
                    }
                }
                // Copies the reply fields, plus the parsed channel count, into the SDK's
                // QvDevBindResp passed to onBindDevice.
                QvDevBindResp qvDevBindResp = new QvDevBindResp(content.getDynamicPwd(), content.getPwdExpired(),
                        content.getDataEncodeKey(), content.getTransparentBasedata(),
                        content.getIsDefaultOutAuthcode(),
                        content.getDefaultOutAuthCode(), content.getAuthCode(), content.getModel(),
                        content.getType(), channelNum);
                mDeviceBindCallBack.onBindDevice(qvDevBindResp);
            } else {
                // A non-zero header result goes to onFail; a reply that does not parse gives -1 in
                // the catch below.
                mDeviceBindCallBack.onFail(resp.getHeader().getResult());
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDeviceBindCallBack.onFail(-1);
        }
    }

    /**
     * 处理免费注册返回参数
     */
    private void getUserFreeRegister(String result) {
        if (mUserFreeRegisterCallBack == null) {
            LogUtil.e("mUserFreeRegisterCallBack is null");
            return;
        }
        try {
            UserFreeRegisterResp resp = persister.read(UserFreeRegisterResp.class, result);
            if (resp.getHeader().getResult() == 0) {
                UserFreeRegisterResp.Content content = resp.getContent();
                int channelNum = 1;
                if (!TextUtils.isEmpty(content.getChannelNum())) {
                    try {
                        channelNum = Integer.parseInt(content.getChannelNum());
                    } catch (Exception e) {
                        channelNum = 1;
                        LogUtil.e(e.toString());
                    }
                }
                QvUserFreeRegisterResp qvUserFreeRegisterResp = new QvUserFreeRegisterResp(content.getAccount(),
                        content.getDynamicPwd(), content.getPwdExpired(),
                        content.getDataEncodeKey(), content.getTransparentbasedata(),
                        content.getIsDefaultOutAuthcode(),
                        content.getDefaultOutAuthCode(), content.getAuthCode(), content.getModel(),
                        content.getType(), channelNum);
                // On success the new account gets a stored record of the current region, so a
                // later userLogin with it returns to this region through checkLoginAccountInfo.
                QvAccountInfo accountInfo = new QvAccountInfo();
                accountInfo.setGroupId( QvLocationManager.getInstance().getCurrentRegionId());
                accountInfo.setAccount(content.getAccount());
                SpUtil.getInstance().setAccountInfo(accountInfo);
                mUserFreeRegisterCallBack.onSuccess(qvUserFreeRegisterResp);
            } else {
                mUserFreeRegisterCallBack.onFail(resp.getHeader().getResult());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mUserFreeRegisterCallBack.onFail(-1);
        }
    }

    private void getDeviceList(final String result) {
        if (mGetDevListCallBack == null) {
            LogUtil.e("mGetDevListCallBack is null");
            return;
        }

        // Parsing runs on an io thread and delivery on the main thread. An exception thrown by
        // persister.read inside create becomes an error of this observable.
        Observable.create((ObservableOnSubscribe<List<QvDevice>>) emitter -> {
                    DeviceListResp resp = persister.read(DeviceListResp.class, result);
                    if (resp.getHeader().getResult() == 0) {

                        List<QvDevice> device = QvDeviceHelper.getInstance().getDeviceList(resp);
                        emitter.onNext(device);
                        emitter.onComplete();

                    } else {
                        // Result 100100001 triggers reLogin when a login had succeeded, and the
                        // code is still reported below as the failure of this request.
                        if (resp.getHeader().getResult() == 100100001) {
                            LogUtil.i("session id not consistency");
                            if (isLoginSuccess()) {
                                reLogin();
                            }
                        }
                        EmitterUtils.onError(emitter, resp.getHeader().getResult());
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<QvDevice> device) {
                        // The field is read again on the main thread, because a timeout in
                        // getDevList may have cleared it while parsing ran.
                        if (mGetDevListCallBack != null) {
                            mGetDevListCallBack.onGetDevList(device);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The code comes from the exception message: a numeric message passes that
                        // number, while anything else, such as an XML parse exception, is logged
                        // and becomes -1.
                        Integer errorCode = null;
                        try {
                            errorCode = Integer.parseInt(e.getMessage());
                        } catch (Exception ex) {
                            LogUtil.e(ex.toString());
                        }

                        if (errorCode == null) {
                            LogUtil.printStackTrace(e);
                        }
                        if (mGetDevListCallBack != null) {
                            int realErrorCode = errorCode == null ? -1 : errorCode;
                            mGetDevListCallBack.onFail(realErrorCode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Package-visible entry to the initComplete relogin path, used by getDeviceList.
     */
    void reLogin() {
        initComplete();
    }

    /**
     * 获取登陆返回参数
     */
    private void getLoginResult(final String result) {

        // A reply is processed only when a login wrapper or a relogin callback is waiting;
        // otherwise it is logged and dropped.
        if (mLoginCallBack == null && mReLoginCallBack == null) {
            LogUtil.e("mLoginCallBack is null");
            return;
        }
        try {
            UserLoginResp userLoginResp = persister.read(UserLoginResp.class, result);
            LogUtil.i(userLoginResp.toString());
            // Session and account ids go into SDKVariates from any reply that carries them, before
            // the result code is checked.
            if (userLoginResp.getHeader().getSession() != null) {
                SDKVariates.SESSION_ID = userLoginResp.getHeader().getSession().getId();
            }
            if (userLoginResp.getContent() != null) {
                SDKVariates.ACCOUNT_ID = userLoginResp.getContent().getAccountId();
            }
            QvRespHeader qvRespHeader = new QvRespHeader();
            int codeError = userLoginResp.getHeader().getResult();
            qvRespHeader.setResult(codeError);
            qvRespHeader.setExtcode(userLoginResp.getHeader().getExtcode());
            qvRespHeader.setExtmsg(userLoginResp.getHeader().getExtmsg());
            if (codeError == 0) {
                // The flag is set before any callback runs, so callbacks already see isLogin as
                // true.
                islogined = true;
                // needLoginUser, when set, becomes the session user; otherwise the existing qvUser
                // is updated in place.
                if (needLoginUser != null) {
                    qvUser = needLoginUser;
                } else {
                    LogUtil.i("needLoginUser is null");
                }

                qvUser.setId(userLoginResp.getContent().getAccountId());
                qvUser.setNick(userLoginResp.getContent().getNick());
                // The token and its expiry are replaced only when the reply carries a non-empty
                // token, so an account login keeps any token already stored.
                if (!TextUtils.isEmpty(userLoginResp.getContent().getToken())) {
                    qvUser.setToken(userLoginResp.getContent().getToken());
                    qvUser.setExpire(userLoginResp.getContent().getExpire());
                }
                // Records the current region for this account, so the next userLogin with it
                // starts in this group.
                QvAccountInfo accountInfo = new QvAccountInfo();
                accountInfo.setAccount(qvUser.getAccount());
                accountInfo.setGroupId( QvLocationManager.getInstance().getCurrentRegionId());
                SpUtil.getInstance().setAccountInfo(accountInfo);
                QvVariates.updateUser(qvUser);
                // The alarm session is cleared and logged in again; its outcome is only logged
                // here and does not affect the login callbacks.
                QvAlarmCore.getInstance().clear();
                QvAlarmCore.getInstance().loginAlarm().subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        LogUtil.i("报警服务器初始化成功 " + integer);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        LogUtil.i("报警服务器初始化失败: ");
                    }

                    @Override
                    public void onComplete() {

                    }

                });

                // Both callbacks hear of the success when both are set. Only the relogin field is
                // cleared here, because the login wrapper clears itself.
                if (mLoginCallBack != null) {
                    mLoginCallBack.onSuccess(qvRespHeader, qvUser);
                }
                if (mReLoginCallBack != null) {
                    mReLoginCallBack.onSuccess(qvRespHeader, qvUser);
                    mReLoginCallBack = null;
                }

            } else {
                // 账号所在区域变更，切换到新区域后重新登录
                if (codeError == 100101000) {
                    // Example: a reply with this code and ipRegionId 2 stores the account under
                    // group 2, switches to that group and sends the login again with
                    // needLoginUser. Both the relogin callback and any login wrapper stay in place
                    // for the next reply.
                    int groupId = userLoginResp.getContent().getIpRegionId();
                    SpUtil.getInstance().setAccountInfo(new QvAccountInfo(needLoginUser.getAccount(), groupId));
                    restartDownChannel(3, groupId);
                    userReLogin(needLoginUser, mReLoginCallBack);
                } else {
                    // A refused login reaches the userLogin or authorizeTokenLogin wrapper through
                    // onSuccess, with the code in the header. A relogin callback gets onFail with
                    // the code instead.
                    if (mLoginCallBack != null) {
                        mLoginCallBack.onSuccess(qvRespHeader, qvUser);
                    }
                    if (mReLoginCallBack != null) {
                        mReLoginCallBack.onFail(codeError);
                        mReLoginCallBack = null;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // A reply that does not parse fails both pending callbacks with -1.
            if (mLoginCallBack != null) {
                mLoginCallBack.onFail(-1);
            }
            if (mReLoginCallBack != null) {
                mReLoginCallBack.onFail(-1);
                mReLoginCallBack = null;
            }

        }

    }

    private void getDevDynamicPwdResp(final String result) {
        // Runs even with no callback set, because it also refreshes the cached copy of the device
        // held by QvVariates.
        LogUtil.d("getDevDynamicPwdResp");

        try {
            DevDynamicPwdResp devDynamicPwdResp = persister.read(DevDynamicPwdResp.class, result);
            // This QvDevice is handed to the callbacks even on a non-zero result; it then carries
            // none of the reply's fields.
            QvDevice device = new QvDevice();
            if (devDynamicPwdResp.getHeader().getResult() == 0) {
                DevDynamicPwdResp.Content content = devDynamicPwdResp.getContent();
                if (content != null) {
                    device.setUmid(content.getDeviceid());
                    device.setDataEncodeKey(content.getDataEncodeKey());
                    device.setPwdExpiredTime(content.getPwdExpired());
                    device.setTransparentBasedata(content.getTransparentBasedata());
                    device.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
                    device.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
                    device.setPowers(content.getPowers());
                    device.setWeekdays(content.getWeekdays());
                    device.setPeriods(content.getPeriods());
                    device.setAuthCode(content.getAuthCode());
                    if (content.getChannelNum() != null) {
                        device.setChannelNum(content.getChannelNum());
                    }
                    // The cloud type comes from isHsDevice when the reply has it. Otherwise a
                    // device unknown to QvVariates counts as type 1, and a known one keeps its
                    // cached type.
                    QvDevice originDevice = QvVariates.getDirectDevice(content.getDeviceid());
                    if (content.getIsHsDevice() != null) {
                        device.setDeviceCloudTypeInfo(content.getIsHsDevice());
                    } else if (originDevice == null) {
                        device.setCloudType(1);
                    } else {
                        device.setCloudType(originDevice.getCloudType());
                    }
                    boolean needUpdate = false;
                    // For type 1 the dynamic password is stored as is; other types hand it to
                    // QvDeviceHelper, which sets the device info from it.
                    if (device.getCloudType() == 1) {
                        device.setPassword(content.getDynamicPwd());
                    } else {
                        QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(device, content.getDynamicPwd());
                    }

                    if (originDevice != null) {
                        // Computed before updateDeviceInfo changes the cached device, so it
                        // compares old and new values. It is false only when the cached data key
                        // and password are non-null and equal to the reply's; for example, the
                        // same key with a new password makes it true.
                        needUpdate = !(originDevice.getDataEncodeKey() != null && originDevice.getDataEncodeKey().equals(content.getDataEncodeKey())
                                && originDevice.getPassword() != null && originDevice.getPassword().equals(device.getPassword()));
                        originDevice.updateDeviceInfo(content);
                    }
                    //同步更新deviceMap
                    if (needUpdate) {
                        QvDeviceHelper.getInstance().updateDeviceInfo(originDevice.getUmid());
                    }
                }

            }

            // Both the one-shot and the long-lived callback receive the device; only the one-shot
            // is cleared afterwards.
            if (mDevDynamicPwdGetCallBack != null)
                mDevDynamicPwdGetCallBack.onResult(device);
            if (mReceiveDevDynamicPwdGetCallBack != null)
                mReceiveDevDynamicPwdGetCallBack.onResult(device);
            mDevDynamicPwdGetCallBack = null;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (mDevDynamicPwdGetCallBack != null)
                mDevDynamicPwdGetCallBack.onFail(-1);
            if (mReceiveDevDynamicPwdGetCallBack != null)
                mReceiveDevDynamicPwdGetCallBack.onFail(-1);
        }
    }

    /**
     * 处理解绑返回参数
     */
    private void getUnbindDevResult(String result) {
        if (mDevUnbindCallBack == null) {
            LogUtil.e("mDevUnbindCallBack is null");
            return;
        }
        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, result);
            // The result code is passed to onUnbindDevice whether it is zero or not.
            mDevUnbindCallBack.onUnbindDevice(userAuthComResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDevUnbindCallBack.onFail(-1);
        }
    }

    private void queryDevBindingResult(String result) {
        if (mDevBindingStatusCallBack == null) {
            LogUtil.e("mDevBindingStatusCallBack is null");
            return;
        }
        try {
            DevBindingStatusQueryResp resp = persister.read(DevBindingStatusQueryResp.class, result);
            if (resp.getHeader() == null || resp.getHeader().getResult() != 0) {
                mDevBindingStatusCallBack.onFail(resp.getHeader().getResult());
                return;
            }
            // Reached only with result 0; the status from the content goes to the caller.
            mDevBindingStatusCallBack.onQueryDevBindingStatus(resp.getContent().getStatus());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDevBindingStatusCallBack.onFail(-1);
        }
    }

    private void getAccountRegister(String result) {
        // account-register replies share getComResp with the other users of mCallBack.
        getComResp(result);
    }

    private void getComResp(String response) {
        // Without a waiting caller the reply is logged and dropped.
        if (mCallBack == null) {
            LogUtil.e("mCallBack is null");
            return;
        }
        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, response);
            // Copies result, extcode, extmsg and command into a QvRespHeader and calls onSuccess
            // whenever the XML parses, so the result code inside decides success. mCallBack stays
            // set afterwards.
            QvRespHeader qvRespHeader = new QvRespHeader();
            qvRespHeader.setResult(userAuthComResp.getHeader().getResult());
            qvRespHeader.setExtcode(userAuthComResp.getHeader().getExtcode());
            qvRespHeader.setExtmsg(userAuthComResp.getHeader().getExtmsg());
            qvRespHeader.setCommand(userAuthComResp.getHeader().getCommand());
            mCallBack.onSuccess(qvRespHeader);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mCallBack.onFail(-1);
        }
    }


    private void getPasswordModifyResp(String result) {
        getComResp(result);
    }

    private void getPasswordResetResp(String result) {
        // Returns silently when nobody waits, whereas getComResp logs that case.
        if (mCallBack == null) {
            return;
        }
        try {
            UserPswResetResp resetResp = persister.read(UserPswResetResp.class, result);
            // Code 100101000 carries a redirect region. The group is switched and resetUserPwd is
            // called again with the saved user, its auth type and the current mCallBack, so this
            // reply itself is not reported.
            if (resetResp.getHeader().getResult() == 100101000) {
                int groupId = resetResp.getContent().getRedirectRegionId();
                restartDownChannel(3, groupId);
                resetUserPwd(resetUser, resetUser.getAuthType(), mCallBack);
            } else {
                QvRespHeader qvRespHeader = new QvRespHeader();
                qvRespHeader.setResult(resetResp.getHeader().getResult());
                qvRespHeader.setExtcode(resetResp.getHeader().getExtcode());
                qvRespHeader.setExtmsg(resetResp.getHeader().getExtmsg());
                mCallBack.onSuccess(qvRespHeader);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mCallBack.onFail(-1);
        }
    }

    private void getFriendsAddResp(String result) {
        if (mFriendsAddCallBack == null) {
            return;
        }
        try {
            FriendsAddResp resp = persister.read(FriendsAddResp.class, result);
            // The header result goes to onResult whether it is zero or not; only a parse failure
            // uses onFail.
            mFriendsAddCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAddCallBack.onFail(-1);
        }
    }

    private void getFriendsAuthResp(String result) {
        if (mFriendsAuthCallBack == null) {
            return;
        }
        try {
            FriendsAuthResp resp = persister.read(FriendsAuthResp.class, result);
            mFriendsAuthCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAuthCallBack.onFail(-1);
        }
    }

    private void getFriendsDelResp(String result) {
        if (mFriendsDeleteCallBack == null) {
            return;
        }
        try {
            FriendsDeleteResp resp = persister.read(FriendsDeleteResp.class, result);
            mFriendsDeleteCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDeleteCallBack.onFail(-1);
        }
    }

    private void getFriendDeleteDeviceResp(String result) {
        if (mFriendsDeleteDeviceCallBack == null) {
            return;
        }
        try {
            // Parsed as FriendsDeviceAddShareResp; only its header result is read.
            FriendsDeviceAddShareResp resp = persister.read(FriendsDeviceAddShareResp.class, result);
            mFriendsDeleteDeviceCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDeleteDeviceCallBack.onFail(-1);
        }
    }

    private void getAllDeviceShareToResp(String response) {
        if (mGetAllDeviceShareToCallBack == null) {
            return;
        }
        // Passes the parsed reply, or null when it did not parse, to the lambda installed by
        // getAllDeviceShareTo, which does the mapping and error handling.
        AllDeviceShareToResp resp = readData(AllDeviceShareToResp.class, response);
        mGetAllDeviceShareToCallBack.onResult(resp);
    }

    private void getFriendCancelDeviceResp(String result) {
        if (mFriendsCancelDeviceShareCallBack == null) {
            return;
        }
        try {
            // Same parsing as getFriendDeleteDeviceResp; only the header result is read.
            FriendsDeviceAddShareResp resp = persister.read(FriendsDeviceAddShareResp.class, result);
            mFriendsCancelDeviceShareCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsCancelDeviceShareCallBack.onFail(-1);
        }
    }

    private void getFriendsListResp(String result) {
        if (mGetFriendsListCallBack == null) {
            return;
        }
        try {
            FriendsListResp resp = persister.read(FriendsListResp.class, result);

            // Each friend entry becomes a QvUser with id, nick, memo name, status and account, and
            // the unread-apply count is passed alongside.
            List<FriendsListResp.Item> itemList = new ArrayList<>();
            int unreadApply = -1;
            if (resp != null) {
                FriendsListResp.Friends friends = resp.getContent().getFriends();
                unreadApply = friends.getUnreadApply();
                itemList.addAll(friends.getFriendsList());
            }
            List<QvUser> friendList = new ArrayList<>();
            for (FriendsListResp.Item item : itemList) {
                QvUser user = new QvUser();
                user.setId(item.getAccountId());
                user.setNick(item.getNick());
                user.setMemoName(item.getMemoName());
                user.setStatus(item.getStatus());
                user.setAccount(item.getAccount());
                friendList.add(user);
            }
            mGetFriendsListCallBack.onResult(friendList, unreadApply);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mGetFriendsListCallBack.onFail(-1);
        }
    }

    private void getFriendsApplyListResp(String result) {
        if (mGetNewFriendsListCallBack == null) {
            return;
        }
        try {
            FriendsApplyListResp resp = persister.read(FriendsApplyListResp.class, result);

            List<FriendsApplyListResp.Item> itemList = new ArrayList<>();
            if (resp != null) {
                // A reply that parsed is expected to hold content with a friends list; a missing
                // part throws and ends in onFail(-1).
                itemList.addAll(resp.getContent().getFriends().getFriendsList());
            }
            List<QvUser> friendList = new ArrayList<>();
            for (FriendsApplyListResp.Item item : itemList) {
                QvUser user = new QvUser();
                user.setId(item.getAccountId());
                user.setNick(item.getNick());
                user.setMemoName(item.getMemoName());
                user.setStatus(item.getStatus());
                user.setAccount(item.getAccount());
                user.setMsg(item.getApplyMessage());
                user.setIsRead(item.getIsRead());
                friendList.add(user);
            }
            mGetNewFriendsListCallBack.onResult(friendList);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mGetNewFriendsListCallBack.onFail(-1);
        }
    }

    private void getFriendsDeviceSharedListResp(String result) {
        if (mFriendsDeviceSharedCallBack == null) {
            return;
        }
        try {

            FriendsDeviceSharedListResp resp = persister.read(FriendsDeviceSharedListResp.class, result);

            List<FriendsDeviceSharedListResp.Item> itemList = new ArrayList<>();
            if (resp != null) {
                itemList.addAll(resp.getContent().getFriends().getFriendsList());
            }
            List<QvUser> friendList = new ArrayList<>();
            for (FriendsDeviceSharedListResp.Item item : itemList) {
                QvUser user = new QvUser();
                user.setId(item.getAccountId());
                user.setMemoName(item.getMemoName());
                user.setAccount(item.getAccount());
                user.setPowers(item.getPowers());
                user.setWeekdays(item.getWeekdays());
                user.setPeriods(item.getPeriods());
                // Share state is copied only when present, so entries without it keep QvUser's
                // default.
                if (item.getShareState() != null) {
                    user.setShareState(item.getShareState());
                }
                friendList.add(user);
            }
            mFriendsDeviceSharedCallBack.onResult(friendList);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDeviceSharedCallBack.onFail(-1);
        }
    }

    private void getFriendMemoNameEditResp(String result) {
        if (mFriendsMemoEditCallBack == null) {
            return;
        }
        try {
            FriendsMemoEditResp resp = persister.read(FriendsMemoEditResp.class, result);
            mFriendsMemoEditCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsMemoEditCallBack.onFail(-1);
        }
    }

    private void getFriendSearchResp(String result) {
        if (mFriendsSearchCallBack == null) {
            return;
        }
        try {
            FriendsSearchResp resp = persister.read(FriendsSearchResp.class, result);
            FriendsSearchResp.Content content = resp.getContent();
            // A reply without content gives onResult(null) whatever its header says. With content,
            // a non-zero result goes to onFail, and zero builds the found user.
            if (content == null) {
                mFriendsSearchCallBack.onResult(null);
            } else {
                int code = resp.getHeader().getResult();
                if (code != 0) {
                    mFriendsSearchCallBack.onFail(code);
                    return;
                }
                QvUser user = new QvUser();
                user.setNick(content.getNick());
                user.setAccount(content.getAccount());
                user.setAvatar(content.getAvatar());
                user.setId(content.getAccountId());
                user.setMemoName(content.getMemoName());
                user.setStatus(content.getStatus());
                mFriendsSearchCallBack.onResult(user);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsSearchCallBack.onFail(-1);
        }
    }

    private void getFriendAddShareResp(String result) {
        if (mFriendsAddShareCallBack == null) {
            return;
        }
        try {
            FriendsDeviceAddShareResp resp = persister.read(FriendsDeviceAddShareResp.class, result);
            mFriendsAddShareCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAddShareCallBack.onFail(-1);
        }
    }

    private void getFriendAuditShareResp(String response) {
        if (mFriendsAuditShareCallBack == null) {
            return;
        }
        try {
            // Parsed as a plain UserAuthComResp, since only the header result is used.
            UserAuthComResp resp = persister.read(UserAuthComResp.class, response);
            mFriendsAuditShareCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAuditShareCallBack.onFail(-1);
        }
    }

    private void getFriendsShareTimeModifyResp(String result) {
        if (mFriendsShareTimeCallBack == null) {
            return;
        }
        try {
            FriendsShareTimeResp resp = persister.read(FriendsShareTimeResp.class, result);
            mFriendsShareTimeCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsShareTimeCallBack.onFail(-1);
        }
    }

    private void getFriendsDefaultShareTimeModifyResp(String result) {
        if (mFriendsDefaultShareTimeCallBack == null) {
            return;
        }
        try {
            FriendsDefaultShareTimeResp resp = persister.read(FriendsDefaultShareTimeResp.class, result);
            mFriendsDefaultShareTimeCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDefaultShareTimeCallBack.onFail(-1);
        }
    }

    private void getFriendsDefaultSharePermissionModifyResp(String result) {
        if (mFriendsDefaultSharePermissionCallBack == null) {
            return;
        }
        try {
            // Reads the default-permission reply with FriendsShareTimeResp; only the header result
            // is used.
            FriendsShareTimeResp resp = persister.read(FriendsShareTimeResp.class, result);
            mFriendsDefaultSharePermissionCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDefaultSharePermissionCallBack.onFail(-1);
        }
    }

    private void getFriendsSharePermissionModifyResp(String result) {
        if (mFriendsSharePermissionCallBack == null) {
            return;
        }
        try {
            // Same parsing as the default-permission handler, for single-device permission edits.
            FriendsShareTimeResp resp = persister.read(FriendsShareTimeResp.class, result);
            mFriendsSharePermissionCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsSharePermissionCallBack.onFail(-1);
        }
    }


    private void getFriendsDefaultSharePermissionAndTimeResp(String result) {
        if (mFriendsGetDefaultSharePermissionAndTimeCallBack == null) {
            return;
        }
        try {
            FriendsGetDefaultSharePermissionAndTimeResp resp = persister.read(FriendsGetDefaultSharePermissionAndTimeResp.class, result);
            int code = resp.getHeader().getResult();
            if (code != 0) {
                mFriendsGetDefaultSharePermissionAndTimeCallBack.onFail(code);
                return;
            }
            FriendsGetDefaultSharePermissionAndTimeResp.FriendsRespContent desd = resp.getContent();
            QvDevice device = new QvDevice();
            device.setUmid(desd.getDeviceId());
            // Empty fields get defaults and non-empty ones pass through. Example: a reply with
            // weekdays "1,2" and no periods or powers yields weekdays "1,2" with the default
            // periods and powers below.
            if (TextUtils.isEmpty(desd.getWeekdays())) {
                device.setWeekdays("0,1,2,3,4,5,6");
            } else {
                device.setWeekdays(desd.getWeekdays());
            }
            if (TextUtils.isEmpty(desd.getPeriods())) {
                device.setPeriods("00:00:00-23:59:59");
            } else {
                device.setPeriods(desd.getPeriods());
            }
            if (TextUtils.isEmpty(desd.getPowers())) {
                device.setPowers("0,1,2,3,4,5");
            } else {
                device.setPowers(desd.getPowers());
            }
            mFriendsGetDefaultSharePermissionAndTimeCallBack.onResult(device);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsGetDefaultSharePermissionAndTimeCallBack.onFail(-1);
        }
    }

    private void getFriendsSharedDevicesResp(String result) {
        if (mFriendsGetSharedDevice == null) {
            return;
        }
        try {
            FriendsGetSharedDevicesResp resp = persister.read(FriendsGetSharedDevicesResp.class, result);
            int code = resp.getHeader().getResult();
            if (code != 0) {
                mFriendsGetSharedDevice.onFail(code);
                return;
            }
            // The device list is taken from content and devices without null checks; a reply
            // lacking them throws and ends in onFail(-1).
            List<FriendsGetSharedDevicesResp.Item> itemList = resp.getContent().getDevices().getDeviceList();
            List<QvDevice> deviceList = new ArrayList<>();
            for (FriendsGetSharedDevicesResp.Item item : itemList) {
                QvDevice device = new QvDevice();
                device.setUmid(item.getDeviceId());
                device.setDevName(item.getDeviceName());
                device.setWeekdays(item.getWeekdays());
                device.setPeriods(item.getPeriods());
                device.setPowers(item.getPowers());
                // setDeviceCloudTypeInfo takes the reply's isHsDevice value, as
                // getDevDynamicPwdResp does when the reply carries one.
                device.setDeviceCloudTypeInfo(item.getIsHsDevice());
                deviceList.add(device);
            }
            mFriendsGetSharedDevice.onGetDevList(deviceList);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsGetSharedDevice.onFail(-1);
        }
    }

    private void getFriendsAddShareDevicesResp(String result) {
        if (mFriendsAddSharedDevicesCallBack == null) {
            return;
        }
        try {
            FriendsAddSharedDevicesResp resp = persister.read(FriendsAddSharedDevicesResp.class, result);
            mFriendsAddSharedDevicesCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAddSharedDevicesCallBack.onFail(-1);
        }
    }

    private void getFriendsCancelShareDevicesResp(String result) {
        if (mFriendsCancelSharedDevicesCallBack == null) {
            return;
        }
        try {
            FriendsCancelSharedDevicesResp resp = persister.read(FriendsCancelSharedDevicesResp.class, result);
            mFriendsCancelSharedDevicesCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsCancelSharedDevicesCallBack.onFail(-1);
        }
    }

    private void getShareDevicesInvitationCodeResp(String result) {
        if (mShareDeviceGetInvitationCodeCallBack == null) {
            return;
        }
        try {
            ShareDeviceGetInvitationCodeResp resp = persister.read(ShareDeviceGetInvitationCodeResp.class, result);
            int code = resp.getHeader().getResult();
            // A non-zero result goes to onFail; result 0 copies the invitation page, device id,
            // owner id, code and expiry minutes into a QvDevice.
            if (code != 0) {
                mShareDeviceGetInvitationCodeCallBack.onFail(code);
                return;
            }
            ShareDeviceGetInvitationCodeResp.Content content = resp.getContent();
            QvDevice qvDevice = new QvDevice();
            qvDevice.setInvitePage(content.getInvitePage());
            qvDevice.setUmid(content.getDeviceId());
            qvDevice.setAccountId(content.getOwnerId());
            qvDevice.setInviteCode(content.getInviteCode());
            qvDevice.setExpireMinutes(content.getExpireMinutes());
            mShareDeviceGetInvitationCodeCallBack.onResult(qvDevice);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mShareDeviceGetInvitationCodeCallBack.onFail(-1);
        }
    }

    private void getAccountInfoModifyResp(String result) {
        if (mModifyAccountInfoCallBack == null) {
            return;
        }
        try {

            // AccountInfoModifyResp is read into a UserAuthComResp variable, so it is a subtype of
            // it; only the header result is used.
            UserAuthComResp resp = persister.read(AccountInfoModifyResp.class, result);
            mModifyAccountInfoCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mModifyAccountInfoCallBack.onFail(-1);
        }
    }

    private void getShareDevicesAcceptInvitationResp(String result) {
        if (mShareDeviceAcceptInvitationCallBack == null) {
            return;
        }
        try {
            ShareDeviceAcceptInvitationResp resp = persister.read(ShareDeviceAcceptInvitationResp.class, result);
            // Only the header result is passed on; the reply's other content is not read here.
            mShareDeviceAcceptInvitationCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mShareDeviceAcceptInvitationCallBack.onFail(-1);
        }
    }

    private void getDeviceModifyChannelResp(String result) {
        if (mDeviceModifyChannelResponseCallBack == null) {
            return;
        }
        try {
            UserAuthComResp resp = persister.read(UserAuthComResp.class, result);
            // Parsed as a plain UserAuthComResp; the header result goes to onResult.
            mDeviceModifyChannelResponseCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDeviceModifyChannelResponseCallBack.onFail(-1);
        }
    }

    private void getDeviceModifyNameResp(String result) {
        if (mDeviceModifyNameResponseCallBack == null) {
            return;
        }
        try {
            DeviceModifyNameResp resp = persister.read(DeviceModifyNameResp.class, result);
            mDeviceModifyNameResponseCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDeviceModifyNameResponseCallBack.onFail(-1);
        }
    }

    private void getAuthCodeByPhoneResp(String result) {
        // send-register-code and send-login-code replies both end up here and go to mCallBack.
        getComResp(result);
    }

    private void getPasswordResetByPhoneResp(String result) {
        // reset-password replies reach mCallBack through getComResp, with no region redirect
        // handling, unlike getPasswordResetResp.
        getComResp(result);
    }

    private void getNoLoginShareAcceptResp(String result) {
        if (mNoLoginShareAcceptCallBack == null) return;
        // For these readData-based handlers, 0 means only that the XML parsed. The header result
        // inside resp is not checked here, so the Observable methods emit resp whatever result the
        // server sent.
        NoLoginShareAcceptResp resp = readData(NoLoginShareAcceptResp.class, result);
        mNoLoginShareAcceptCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    private void getNoLoginShareCreateResp(String result) {
        if (mNoLoginShareCreateCallBack == null) return;
        // Same pattern: 0 with the parsed reply, or -1 with null.
        NoLoginShareCreateResp resp = readData(NoLoginShareCreateResp.class, result);
        mNoLoginShareCreateCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    private void getNoLoginShareGetLinkResp(String result) {
        if (mNoLoginShareGetLinkCallBack == null) return;
        // Same pattern for the get-share-link reply.
        NoLoginShareGetLinkResp resp = readData(NoLoginShareGetLinkResp.class, result);
        mNoLoginShareGetLinkCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    private void getNoLoginShareListResp(String result) {
        if (mNoLoginShareListBack == null) return;
        // Same pattern for the get-share-group-list reply.
        NoLoginShareListResp resp = readData(NoLoginShareListResp.class, result);
        mNoLoginShareListBack.onResult(resp != null ? 0 : -1, resp);
    }

    public interface PasswordModifyCallBack extends BaseCallBack {
        void onResult(int resultCode);
    }

    public interface FriendsSearchCallBack extends BaseCallBack {
        /**
         * onResult gets null when a search reply had no content.
         */
        void onResult(QvUser qvUser);
    }

    public interface DeviceResponseCallBack extends BaseCallBack {
        /**
         * Carries the QvDevice built from a share-config or invitation reply.
         */
        void onResult(QvDevice qvDevice);
    }

    public interface GetFriendsListCallBack extends BaseCallBack {
        /**
         * Used for the friend-apply list and for the friends a device is shared with.
         */
        void onResult(List<QvUser> qvUserList);
    }

    public interface GetFriendsCallBack extends BaseCallBack {
        /**
         * number is the unread friend-apply count, or -1 when the reply parsed to null.
         */
        void onResult(List<QvUser> qvUserList, int number);
    }

    public interface GetDevListCallBack extends BaseCallBack {
        /**
         * Used both for the account's device list and for the devices shared with a friend.
         */
        void onGetDevList(List<QvDevice> deviceList);
    }

    private void getSubDeviceListResp(String result) {
        if (mGetSubDeviceListCallBack == null) {
            return;
        }

        // Passes the Gson-parsed reply, or null when it did not parse, to the lambda in
        // getSubDeviceList.
        GetSubDeviceListResp resp = readJsonData(GetSubDeviceListResp.class, result);
        mGetSubDeviceListCallBack.onResult(resp);
    }

    public Observable<List<QvDeviceAttachmentInfo>> getSubDeviceList(List<String> umidList) {
        return checkAuthConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<List<QvDeviceAttachmentInfo>>) emitter -> {
                mGetSubDeviceListCallBack = resp -> {
                    // QvDeviceHelper turns the reply into attachment info, and a null list becomes
                    // error -1; the callback field stays set on success.
                    List<QvDeviceAttachmentInfo> list = QvDeviceHelper.getInstance().getAttachmentInfo(resp);
                    if (list == null) {
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                };
                HttpUserAuthManager.getInstance().getSubDeviceList(umidList, errorCode -> {
                    EmitterUtils.onError(emitter, errorCode);
                });
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mGetSubDeviceListCallBack = null;
        });
    }

    public Observable<Integer> setSubDeviceVisibility(String umid, List<QvDeviceAttachmentInfo.SubDevice> visibleList) {
        return checkAuthConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                // Emits the server's result code as the item, zero or not, so subscribers must
                // check it. Errors are left for send failures, connection errors and the timeout.
                mSetSubDeviceVisibilityCallback = code -> {
                    emitter.onNext(code);
                    emitter.onComplete();
                };
                HttpUserAuthManager.getInstance().setSubDeviceVisibility(umid, visibleList, errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mSetSubDeviceVisibilityCallback = null;
        });
    }

    private void getThirdJoinRegisterResp(String result) {
        if (mThirdJoinRegisterCallBack == null) return;
        ThirdJoinRegisterResp resp = readData(ThirdJoinRegisterResp.class, result);
        mThirdJoinRegisterCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    public Observable<ThirdJoinRegisterResp> thirdJoinRegister(String account, String password, String nick) {
        // connectNewGroup runs when the method is called, not on subscription. The connection
        // check and the send happen for each subscription.
        connectNewGroup();
        return checkConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<ThirdJoinRegisterResp>) emitter -> {
                // resultCode is 0 whenever the join-register XML parsed, so the subscriber gets
                // the reply and reads its header for the server's verdict.
                mThirdJoinRegisterCallBack = (resultCode, resp) -> {
                    if (resultCode == 0) {
                        emitter.onNext(resp);
                        emitter.onComplete();
                    } else {
                        EmitterUtils.onError(emitter, resultCode);
                    }
                };
                HttpUserAuthManager.getInstance().thirdJoinRegister(account, password, nick, errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mThirdJoinRegisterCallBack = null;
        });
    }

    public Observable<Integer> deviceModifyMemo(String umid, String memo) {
        // Passes null for isHsDevice.
        return deviceModifyMemo(umid, null, memo);
    }

    public Observable<Integer> deviceModifyMemo(String umid, Integer isHsDevice, String memo) {
        return checkAuthConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                // Like setSubDeviceVisibility, this emits the edit-device-memo result code, zero
                // or not.
                mDeviceModifyMemoCallBack = code -> {
                    emitter.onNext(code);
                    emitter.onComplete();
                };
                HttpUserAuthManager.getInstance().deviceModifyMemo(umid, isHsDevice, memo, errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mDeviceModifyMemoCallBack = null;
        });
    }

    public Observable<NoLoginShareCreateResp> noLoginShareCreate(String ownerId, String memo, String sharerId, String effectiveTime) {
        return checkAuthConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<NoLoginShareCreateResp>) emitter -> {
                // Emits the parsed generate-nologin-share-invitation reply, or error -1 if it did
                // not parse.
                mNoLoginShareCreateCallBack = (resultCode, resp) -> {
                    if (resultCode == 0) {
                        emitter.onNext(resp);
                        emitter.onComplete();
                    } else {
                        EmitterUtils.onError(emitter, resultCode);
                    }
                };
                HttpUserAuthManager.getInstance().noLoginShareInvitationCreate(ownerId, memo, sharerId, effectiveTime, errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mNoLoginShareCreateCallBack = null;
        });
    }

    public Observable<Integer> noLoginShareInvitationDelete(String sharerId) {
        return checkAuthConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                // Emits the delete-share-group result code, zero or not.
                mNoLoginShareDeleteCallBack = code -> {
                    emitter.onNext(code);
                    emitter.onComplete();
                };
                HttpUserAuthManager.getInstance().noLoginShareInvitationDelete(sharerId, errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mNoLoginShareDeleteCallBack = null;
        });
    }

    public Observable<NoLoginShareGetLinkResp> noLoginShareGetLink() {
        return checkAuthConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<NoLoginShareGetLinkResp>) emitter -> {
                // Emits the parsed get-share-link reply, or error -1 if it did not parse.
                mNoLoginShareGetLinkCallBack = (resultCode, resp) -> {
                    if (resultCode == 0) {
                        emitter.onNext(resp);
                        emitter.onComplete();
                    } else {
                        EmitterUtils.onError(emitter, resultCode);
                    }
                };
                HttpUserAuthManager.getInstance().noLoginShareGetLink(errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mNoLoginShareGetLinkCallBack = null;
        });
    }

    public Observable<NoLoginShareAcceptResp> noLoginShareInvitationAccept(String sharePage, String friendMemoName,
                                                                           String userName, String password, int regionId,
                                                                           String GroupRegisterType) {
        // A non-zero regionId switches to the current group at call time and later uses the
        // unauthenticated connection check; 0 uses the authenticated one. Example: regionId 3 goes
        // through checkConnect(), while regionId 0 goes through checkAuthConnect().
        if (regionId != 0) {
            connectNewGroup();
        }
        // The single placeholder item defers the choice of connection check to subscription time,
        // so each subscriber starts its own check.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(0);
            emitter.onComplete();
        }).flatMap(new Function<Integer, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(@NonNull Integer integer) throws Exception {
                return regionId != 0 ? checkConnect() : checkAuthConnect();
            }
        }).flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<NoLoginShareAcceptResp>) emitter -> {
                mNoLoginShareAcceptCallBack = (resultCode, resp) -> {
                    if (resultCode == 0) {
                        emitter.onNext(resp);
                        emitter.onComplete();
                    } else {
                        EmitterUtils.onError(emitter, resultCode);
                    }
                };
                HttpUserAuthManager.getInstance().noLoginShareInvitationAccept(sharePage, friendMemoName, userName,
                        password, regionId, GroupRegisterType,
                        errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mNoLoginShareAcceptCallBack = null;
        });
    }

    public Observable<NoLoginShareListResp> noLoginShareInvitationList(String sharePage) {
        return checkAuthConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<NoLoginShareListResp>) emitter -> {
                // Emits the parsed get-share-group-list reply, or error -1 if it did not parse.
                mNoLoginShareListBack = (resultCode, resp) -> {
                    if (resultCode == 0) {
                        emitter.onNext(resp);
                        emitter.onComplete();
                    } else {
                        EmitterUtils.onError(emitter, resultCode);
                    }
                };
                HttpUserAuthManager.getInstance().noLoginShareInvitationList(sharePage, errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mNoLoginShareListBack = null;
        });
    }

    public Observable<Integer> noLoginShareInvitationUpdate(String sharePage, String memo, String validityTime) {
        return checkAuthConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                // Emits the update-share-group-config result code, zero or not.
                mNoLoginShareUpdateCallBack = code -> {
                    emitter.onNext(code);
                    emitter.onComplete();
                };
                HttpUserAuthManager.getInstance().noLoginShareInvitationUpdate(sharePage, memo, validityTime, errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mNoLoginShareUpdateCallBack = null;
        });
    }

    public Observable<Integer> noLoginShareUnbind(String shareInvitation) {
        return checkAuthConnect().flatMap(aLong -> {
            return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                // Emits the unbind-share-device result code, zero or not.
                mNoLoginShareUnbindBack = code -> {
                    emitter.onNext(code);
                    emitter.onComplete();
                };
                HttpUserAuthManager.getInstance().noLoginShareUnbind(shareInvitation, errorCode -> EmitterUtils.onError(emitter, errorCode));
            });
        }).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
            mNoLoginShareUnbindBack = null;
        });
    }

    interface QvUserAuthCommonInterface {
        /**
         * Result-code callback used by the commands handled through dealWithCommonResp and
         * dealWithCommonJsonResp.
         */
        void onResult(int resultCode);
    }

    interface GetSubDeviceListCallBack {
        /**
         * Receives the Gson-parsed sub-device reply, or null when it did not parse.
         */
        void onResult(GetSubDeviceListResp resp);
    }

    interface SetSubDeviceVisibilityCallBack extends QvUserAuthCommonInterface {
    }

    interface ThirdJoinRegisterCallBack {
        /**
         * resultCode is 0 when the reply parsed and -1 otherwise; resp is null in the latter case.
         */
        void onResult(int resultCode, ThirdJoinRegisterResp resp);
    }

    interface DeviceModifyMemoCallBack extends QvUserAuthCommonInterface {
    }

    interface NoLoginShareCreateCallBack {
        void onResult(int resultCode, NoLoginShareCreateResp resp);

    }

    interface NoLoginShareDeleteCallBack extends QvUserAuthCommonInterface {
    }

    interface NoLoginShareGetLinkCallBack {
        void onResult(int resultCode, NoLoginShareGetLinkResp resp);
    }

    interface NoLoginShareAcceptCallBack {
        void onResult(int resultCode, NoLoginShareAcceptResp resp);
    }

    interface NoLoginShareListBack {
        void onResult(int resultCode, NoLoginShareListResp resp);
    }

    interface NoLoginShareUpdateCallBack extends QvUserAuthCommonInterface {
    }

    interface NoLoginShareUnbindBack extends QvUserAuthCommonInterface {
    }

    interface GetAllDeviceShareToCallBack {
        /**
         * Receives the parsed reply, or null; the lambda in getAllDeviceShareTo checks both null
         * and the header result.
         */
        void onResult(AllDeviceShareToResp resp);
    }

    interface BindHsDeviceCallBack extends QvUserAuthCommonInterface {
    }

    interface UpdateHsDeviceCallBack extends QvUserAuthCommonInterface {
    }

    public Observable<Integer> bindHsDevice(QvDevice qvDevice) {
        // Emits the device-bind-hs result code, zero or not. A send failure or timeout ends in an
        // error and clears the callback.
        return checkAuthConnect()
                .flatMap((Function<Long, ObservableSource<Integer>>) aLong -> Observable.create(emitter -> {
                    mBindHsDeviceCallBack = resultCode -> {
                        emitter.onNext(resultCode);
                        emitter.onComplete();
                    };
                    HttpUserAuthManager.getInstance().bindHsDevice(qvDevice, errorCode -> EmitterUtils.onError(emitter, errorCode));
                })).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
                    mBindHsDeviceCallBack = null;
                });
    }

    public Observable<Integer> updateHsDevice(QvDevice qvDevice) {
        // Same flow as bindHsDevice for the device-info-update-hs command.
        return checkAuthConnect()
                .flatMap((Function<Long, ObservableSource<Integer>>) aLong -> Observable.create(emitter -> {
                    mUpdateHsDeviceCallBack = resultCode -> {
                        emitter.onNext(resultCode);
                        emitter.onComplete();
                    };
                    HttpUserAuthManager.getInstance().updateHsDevice(qvDevice, errorCode -> EmitterUtils.onError(emitter, errorCode));
                })).timeout(timeOut, TimeUnit.SECONDS).doOnError(throwable -> {
                    mUpdateHsDeviceCallBack = null;
                });
    }

    public interface CallBack extends BaseCallBack {
        /**
         * onSuccess carries the reply header, whose result code may be non-zero.
         */
        void onSuccess(QvRespHeader respHeader);
    }

    public interface AccountRegisterCallBack extends BaseCallBack {
        void onResult(int resultCode);
    }

    public interface UserFreeRegisterCallBack extends BaseCallBack {
        void onSuccess(QvUserFreeRegisterResp devBindResp);
    }

    public interface DeviceBindCallBack extends BaseCallBack {
        /**
         * Called only for result 0; other results and parse errors go to onFail.
         */
        void onBindDevice(QvDevBindResp devBindResp);
    }

    public interface DevUnbindCallBack extends BaseCallBack {
        /**
         * onUnbindDevice receives the server result whether it is zero or not.
         */
        void onUnbindDevice(int resultCode);
    }

    public interface DevDynamicPwdGetCallBack extends BaseCallBack {
        /**
         * onResult may receive a QvDevice with no reply fields when the server returned a non-zero
         * result.
         */
        void onResult(QvDevice qvDevice);
    }

    public interface ReLoginCallBack extends BaseCallBack {
        /**
         * onSuccess is called only for result 0; any refusal goes to onFail with its code.
         */
        void onSuccess(QvRespHeader respHeader, QvUser loginResp);
    }

    public interface LoginCallBack extends BaseCallBack {
        /**
         * Used both by callers and, inside userLogin, as the wrapper that feeds the login
         * Observable. Its onSuccess is also called for refused logins, with the code in the
         * header.
         */
        void onSuccess(QvRespHeader respHeader, QvUser user);
    }

    public interface DevBindingStatusCallBack extends BaseCallBack {
        /**
         * onQueryDevBindingStatus receives the status field of a reply with result 0.
         */
        void onQueryDevBindingStatus(int resultCode);
    }

    public interface ResponseCallBack extends BaseCallBack {
        /**
         * onResult gets the header result of the reply, zero or not.
         */
        void onResult(int resultCode);
    }

    public interface UserAuthCallBack extends BaseCallBack {
        void onResult(int resultCode);
    }

    public interface ServerDataCallBack extends BaseCallBack {
        void onResult(int resultCode);
    }

    /**
     * Private bridge from the connection-check observables to the callback-style request methods;
     * onFail gets the check's throwable.
     */
    private interface CheckAuthCallBack {
        void onSuccess();

        void onFail(Throwable e);
    }

    public interface OnDataCallBack extends BaseCallBack {
        void onResult(Objects objects);
    }

    /**
     * In this class onFail receives a send-error code, a non-zero header result, a code parsed
     * from an exception message, -10015 for a login timeout, or -1 when a reply could not be
     * parsed.
     */
    public interface BaseCallBack {
        // 失败时回调错误码
        void onFail(int errorCode);
    }

    /**
     * Carries the user and header of one login reply through userLogin's Observable to the
     * caller's onSuccess.
     */
    public static class LoginRet {
        QvUser user;
        QvRespHeader header;

        public void setHeader(QvRespHeader header) {
            this.header = header;
        }

        public void setUser(QvUser user) {
            this.user = user;
        }

        public QvUser getUser() {
            return user;
        }

        public QvRespHeader getHeader() {
            return header;
        }

        public LoginRet(QvUser user, QvRespHeader header) {
            this.user = user;
            this.header = header;
        }
    }
}
