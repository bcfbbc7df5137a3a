/*
 * Handles user login and the request and response exchange between the app and the auth server,
 * over two separate channels. Each outgoing request is wrapped in a task and queued, then posted
 * upstream as XML or JSON. The endpoint is picked by the configured login mode. Replies arrive
 * later on the down channel and are matched back to their queued task by sequence number, then
 * dispatched by header result code. The shared fields qvUser and isLogin drive re-login: a reply
 * coded 100100001 triggers a re-login and resend, while a login reply coded 100101000 switches
 * region and logs in again. Unsolicited device-token pushes are turned into updated device
 * records.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * Singleton that is both the upstream sender and the down channel's login checker and init
 * listener; it hands itself to DownChannelManager in init and on each checkConnect.
 */
public class QvAuthManager extends UpChannelManager
        implements DownChannelManager.OnCheckLoginListener, DownChannelManager.onDownChannelInitListener {

    /**
     * Credentials replayed by reLogin; set by setRetryUser or a successful login, cleared by
     * cleanQvUser. While null, reLogin reports -1 and tasks answered with 100100001 fail instead
     * of retrying.
     */
    private QvUser qvUser;
    /**
     * Reported to DownChannelManager through isLogin(); cleared when any login attempt starts or a
     * 100100001 reply arrives, and set only when a login reply's header result is 0.
     */
    private boolean isLogin;
    /**
     * Receives devices rebuilt from get-device-token pushes; when null those pushes still update
     * stored devices but nobody is notified.
     */
    private QvOpenSDK.OnDeviceInfoChangeListener onDeviceInfoChangeListener;

    /**
     * One Persister and one Gson per thread, created lazily by getPersiter and getGson, because
     * replies are parsed on the main thread or on io threads depending on the task.
     */
    private final ThreadLocal<Persister> threadLocalXml = new ThreadLocal<>();
    private final ThreadLocal<Gson> threadLocalJson = new ThreadLocal<>();

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialisation
     * guarantees it is built once.
     */
    private static class SingletonHolder {
        private static final QvAuthManager instance = new QvAuthManager();
    }

    public static QvAuthManager getInstance() {
        return QvAuthManager.SingletonHolder.instance;
    }

    /**
     * Password login. If this account has stored info, the region is switched to the group it
     * recorded, so the request goes to the region last used for this account.
     */
    void login(final QvUser user, LoadListener<QvUser> listener) {
        isLogin = false;

        QvAccountInfo info = SpUtil.getInstance().getAccountInfo(user.getAccount());
        if (info != null) {
            int oldGroupId = SpUtil.getInstance().getAddressGroupId();
            int newGroupId = info.getGroupId();
            LogUtil.i("now group id = " + oldGroupId + " , account group id = " + newGroupId);
            QvLocationManager.getInstance().switchToTargetGroup(newGroupId);
        }

        // The reply is not delivered directly; dealWithLoginResp turns it into a QvUser result and
        // may start a second login.
        Task<UserLoginResp, QvUser> task = createTask(UserAuthRequestHelper.getLoginReq(user), UserLoginResp.class, listener,
                result -> dealWithLoginResp(user, result.getResult(), listener));
        // A login task must not itself wait for a login check before sending.
        task.setNeedLogin(false);
        sendData(task);
    }

    /**
     * Defaults to keeping the current region selection and requiring a login first.
     */
    void sendData(QvRequestBody requestBody, SimpleLoadListener listener) {
        sendData(false, true, requestBody, listener);
    }

    /**
     * For requests whose reply only matters as a code: a transport failure passes the task result
     * code, and dealWithComResp unwraps the header result on success.
     */
    void sendData(boolean needUseCurrentGroup, boolean needLogin, QvRequestBody requestBody, SimpleLoadListener listener) {
        Task<UserAuthComResp, Integer> task = createTask(requestBody, getComRespClass(), result -> listener.onResult(result.getCode()), dealWithComResp(listener));
        task.setNeedUseCurrentGroup(needUseCurrentGroup);
        task.setNeedLogin(needLogin);
        sendData(task);
    }

    /**
     * Failure path shared by the reply handler: shows the error info, then reports errCode through
     * the task's order listener, the same listener the send-error path uses.
     */
    protected void setTaskFail(Task task, int errCode) {
        QvOpenComHelper.showErrorCodeInfo(errCode);
        RxJavaUtils.Wait(0, () -> task.getOrderListener().onResult(new QvResult<>(errCode)));
    }

    /**
     * Adapter reducing a reply to one code. A failed transport passes its own code; otherwise the
     * header result is passed (header 0 gives 0), and a missing header throws and is reported as
     * -1.
     */
    private <T extends UserAuthComResp> LoadListener<T> dealWithComResp(SimpleLoadListener listener) {
        return result -> {
            if (!result.retSuccess()) {
                listener.onResult(result.getCode());
                return;
            }
            try {
                listener.onResult(result.getResult().getHeader().getResult());
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                listener.onResult(-1);
            }
        };
    }

    <T extends UserAuthComResp, V> void sendData(QvRequestBody requestBody, Class<T> tClass,
                                                 LoadListener<V> listener, LoadListener<T> htmlListener) {
        // This overload passes needUseCurrentGroup as true, so the region is switched back to the
        // current one before sending.
        sendData(requestBody, true, tClass, listener, htmlListener);
    }

    <T extends UserAuthComResp, V> void sendData(QvRequestBody requestBody, boolean needUseCurrentGroup,
                                                 Class<T> tClass, LoadListener<V> listener, LoadListener<T> htmlListener) {
        Task<T, V> task = createTask(requestBody, tClass, needUseCurrentGroup, listener, htmlListener);
        sendData(task);
    }

    <T extends UserAuthComResp, V> void sendData(Task<T, V> task) {
        // Send order: optional region switch, queue the task, wait on checkConnect (logging in
        // first when the task needs it), then post. The upstream call only emits 0; the real
        // answer comes later through handleDownChannelResponse.
        LogUtil.d("send data: " + task.getId());
        if (task.isNeedUseCurrentGroup()) {
            QvLocationManager.getInstance().switchToCurrent();
        }

        // 保存到队列
        addTask(task);
        // Queued before posting so that a down channel reply, found by sequence id, can locate the
        // task even if it arrives before the upstream call completes.
        DownChannelManager.getInstance().checkConnect(task.isNeedLogin(), this)
                .flatMap(t -> task.getRequestBody().isJsonProtocol() ? sendJsonData(task) : sendXmlData(task))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Nothing to do here: the upstream result is mapped to 0 and carries no
                    // answer.
                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a send or connect failure the task is dropped from the queue, since
                        // no reply will complete it, and the caller gets -1.
                        LogUtil.printStackTrace(e);
                        removeTask(task);
                        task.getOrderListener().onResult(new QvResult<>(-1));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * XML upstream: the body is built from the request text and the task id, which comes back as
     * the reply's seq. Login mode 1, 3 and 2 each use their own endpoint; any other value uses
     * upChannel. The HTTP response body is ignored.
     */
    private Observable<Integer> sendXmlData(final Task task) {
        return RetrofitUtil.getUserApi().flatMap(it -> {
            RequestBody requestBody = UserAuthRequestHelper.getRequestBody(task.getRequestBody().getRequestBody(), task.getId());

            int loginMode = SDKConfig.getLoginMode();
            switch (loginMode) {
                case 1:
                    return it.upChannelForFreeLogin(requestBody);
                case 3:
                    return it.upChannelForDeli(requestBody);
                case 2:
                    return it.upChannelForThird(requestBody);
                default:
                    return it.upChannel(requestBody);
            }
        }).map(r -> 0);
    }

    /**
     * JSON counterpart of sendXmlData with the same endpoint choice by login mode; the request is
     * wrapped in an Envelope.
     */
    private Observable<Integer> sendJsonData(final Task task) {
        return RetrofitUtil.getUserJsonApi().flatMap(it -> {
            Envelope body = UserAuthJsonRequestHelper.getRequestBody(task.getRequestBody().getRequestBody(), task.getId());
            int loginMode = SDKConfig.getLoginMode();

            switch (loginMode) {
                case 1:
                    return it.upChannelForFreeLogin(body);
                case 3:
                    return it.upChannelForDeli(body);
                case 2:
                    return it.upChannelForThird(body);
                default:
                    return it.upChannel(body);
            }
        }).map(r -> 0);
    }

    /**
     * Must run before requests are sent: it starts the down channel, forwards every non-null
     * message to handleDownChannelResponse, and registers this object so initComplete runs once
     * the channel is ready.
     */
    public void init() {
        DownChannelManager.getInstance().init(SDKVariates.applicationContext, new DownChannelManager.OnDownChannelListener() {

            @Override
            public void onReceiveMessage(ResponseBody body) {
                if (body == null) {
                    LogUtil.i("response is null");
                    return;
                }
                handleDownChannelResponse(body);
            }

            @Override
            public void onCookieClear() {
                LogUtil.e("onCookieClear");
            }
        });
        DownChannelManager.getInstance().setDownChannelInitListener(this);
    }

    @Override
    public void initComplete() {
        // After the down channel starts, logs in again when a retry user is known. Codes 0, -999
        // and 100100003 end the attempt; any other code, for example -1, schedules exactly one
        // more reLogin five seconds later, whose result is ignored.
        if (qvUser == null) {
            LogUtil.i("no user");
            return;
        }
        LogUtil.i("reLogin");
        reLogin(code -> {
            if (code == 0 || code == -999 || code == 100100003) {
                return;
            }
            LogUtil.e("try again");

            // The delay runs on an io thread and the retry is issued on the main thread.
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            reLogin(code -> {
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        });
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Routes a down channel message: text starting with "{" is JSON, anything else is XML.
     * Exceptions are logged and the message is dropped.
     */
    private void handleDownChannelResponse(ResponseBody response) {
        try {
            String responseBody = response.string();
            if (TextUtils.isEmpty(responseBody)) {
                return;
            }
            LogUtil.i("handleDownChannelResponse");
            UserAuthComResp comResp;
            Task task;
            boolean isJsonResp = false;
            // JSON is first read as the common response only to get the header's seq. Without a
            // header no task is found and the message is ignored.
            if (responseBody.startsWith("{")) {
                comResp = getGson().fromJson(responseBody, UserAuthComResp.class);
                if (comResp != null && comResp.getHeader() != null) {
                    task = getTask(comResp.getHeader().getSeq());
                } else {
                    LogUtil.i("json resp is null");
                    task = null;
                }
                isJsonResp = true;
            } else {
                // XML is not parsed here: the text between the seq tags is read as the task id.
                // When there is no closing seq tag the message is handled as an unsolicited push.
                int start = responseBody.indexOf("<seq") + "<seq>".length();
                int end = responseBody.indexOf("</seq>");
                if (start >= 0 && end >= 0) {
                    comResp = null;
                    task = getTask(Integer.parseInt(responseBody.substring(start, end)));
                } else {
                    // 无序号的推送消息：设备动态密码更新
                    if (responseBody.contains("<command>get-device-token</command>")) {
                        // The push has no seq and no task. The rebuilt device reaches
                        // onDeviceInfoChangeListener only when dealWithDynamicPwd reports success.
                        dealWithDynamicPwd(getPersiter().read(DevDynamicPwdResp.class, responseBody), r -> {
                            if (r.retSuccess()) {
                                if (onDeviceInfoChangeListener != null) {
                                    onDeviceInfoChangeListener.onChange(r.getResult());
                                }
                            }
                        });
                    }
                    comResp = null;
                    task = null;
                }
            }

            // Replies with an unknown seq, and pushes, end here.
            if (task == null) {
                return;
            }
            // Removed before parsing, so the same seq cannot be dispatched twice.
            removeTask(task);

            UserAuthComResp finalComResp = comResp;
            boolean finalIsJsonResp = isJsonResp;
            // Parsing and dispatch run on the main thread when the task asks for it, otherwise on
            // io. A parse failure becomes onError and is reported as -1.
            Observable.create(emitter -> {
                        UserAuthComResp tmpResp = finalComResp;
                        try {
                            // For JSON the header was already parsed as the common response; the
                            // body is parsed again into the task's own response type only when the
                            // header result is zero or 100101000, otherwise the common response with
                            // just the error header is passed on.
                            if (finalIsJsonResp) {
                                int headerRet = tmpResp.getHeader().getResult();
                                if (headerRet == 0 || headerRet == 100101000) {
                                    tmpResp = (UserAuthComResp) getGson().fromJson(responseBody, task.getType());
                                }
                            } else {
                                // XML replies are always read straight into the task's own
                                // response type.
                                tmpResp = (UserAuthComResp) getPersiter().read(task.getType(), responseBody);
                            }
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                            EmitterUtils.onError(emitter, -1);
                            return;
                        }
                        emitter.onNext(tmpResp);
                        emitter.onComplete();
                    }).subscribeOn(task.isRunInMainThread() ? AndroidSchedulers.mainThread() : Schedulers.io())
                    .observeOn(task.isRunInMainThread() ? AndroidSchedulers.mainThread() : Schedulers.io())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object r) {
                            // Dispatch by header result. A reply with no header fails the task
                            // with -1.
                            if (((UserAuthComResp) r).getHeader() == null) {
                                setTaskFail(task, -1);
                                return;
                            }
                            int ret = ((UserAuthComResp) r).getHeader().getResult();
                            switch (ret) {
                                // Marks the session lost. With retries left and a known user, one
                                // retry is used, a re-login runs, and a success resends the task
                                // under a new id. For example, with a retry count of 1 the first
                                // such reply resends, and a second fails with 100100001.
                                case 100100001:
                                    isLogin = false;
                                    if (task.getRetryCount() <= 0 || qvUser == null) {
                                        setTaskFail(task, 100100001);
                                        return;
                                    }
                                    task.setRetryCount(task.getRetryCount() - 1);
                                    reLogin(code -> {
                                        if (code == 0) {
                                            reSendData(task);
                                        } else {
                                            setTaskFail(task, 100100001);
                                        }
                                    });
                                    return;
                                // Both 0 and 100101000 count as success. An exception thrown by
                                // the caller's listener is turned into a -1 failure.
                                case 100101000:
                                case 0:
                                    try {
                                        task.getLoadListener().onResult(new QvResult<>((UserAuthComResp) r));
                                    } catch (Exception e) {
                                        LogUtil.printStackTrace(e);
                                        setTaskFail(task, -1);
                                    }
                                    break;
                                // Any other header code is passed to the caller unchanged.
                                default:
                                    setTaskFail(task, ((UserAuthComResp) r).getHeader().getResult());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(e.toString());
                            setTaskFail(task, -1);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Lazily creates this thread's Gson on first use.
     */
    private Gson getGson() {
        if (threadLocalJson.get() == null) {
            Gson gson = new Gson();
            threadLocalJson.set(gson);
        }
        return threadLocalJson.get();
    }

    /**
     * Lazily creates this thread's Persister on first use.
     */
    private Persister getPersiter() {
        if (threadLocalXml.get() == null) {
            Persister persister = new Persister();
            threadLocalXml.set(persister);
        }
        return threadLocalXml.get();
    }

    /**
     * Response class for requests where only the common header is read.
     */
    public Class<UserAuthComResp> getComRespClass() {
        return UserAuthComResp.class;
    }

    /**
     * Returns true only when the transport succeeded and the header result is 0 or 100101000.
     * Otherwise it reports the failing code to preListener, for example header 5 reports 5 and
     * returns false.
     */
    private <T, V extends UserAuthComResp> boolean checkResult(QvResult<V> result, LoadListener<T> preListener) {
        if (!result.retSuccess()) {
            preListener.onResult(new QvResult<>(result.getCode()));
            return false;
        }
        int innerRet = result.getResult().getHeader().getResult();
        if (innerRet != 0 && innerRet != 100101000) {
            preListener.onResult(new QvResult<>(result.getResult().getHeader().getResult()));
            return false;
        }
        return true;
    }

    /**
     * Same check, with the reported result reduced to its code.
     */
    private <V extends UserAuthComResp> boolean checkResult(QvResult<V> result, SimpleLoadListener listener) {
        return checkResult(result, (LoadListener<Object>) r -> listener.onResult(r.getCode()));
    }

    /**
     * Only stores the credentials for later reLogin calls; it does not log in.
     */
    public void setRetryUser(QvUser qvUser) {
        this.qvUser = qvUser;
    }

    <T extends UserAuthComResp, V> void reSendData(Task<T, V> task) {
        // A fresh id is taken because the old id's entry was removed when its reply arrived; the
        // resent request will be matched by the new id.
        task.setId(getRequestID());
        sendData(task);
    }

    /**
     * Replays the stored user: login mode 3 with a non-empty token uses token login, otherwise
     * password login. The listener only receives the result code, and -1 means there is no user.
     */
    public void reLogin(SimpleLoadListener listener) {
        if (qvUser == null) {
            LogUtil.i("no user, not reLogin");
            listener.onResult(-1);
            return;
        }
        LoadListener<QvUser> loadListener = result -> {
            LogUtil.i("reLogin ret = " + result.getCode());
            listener.onResult(result.getCode());
        };
        if (SDKConfig.getLoginMode() == 3 && !TextUtils.isEmpty(qvUser.getToken())) {
            authorizeTokenLogin(qvUser, loadListener);
        } else {
            login(qvUser, loadListener);
        }
    }

    /**
     * Builds a new device from the reply content and reconciles it with the stored copy. Missing
     * content reports -1. The built device is reported even when the stored copy is deleted.
     */
    private void dealWithDynamicPwd(DevDynamicPwdResp dynamicPwdResp, LoadListener<QvDevice> listener) {
        DevDynamicPwdResp.Content content = dynamicPwdResp.getContent();
        if (content != null) {
            LogUtil.i("DevDynamicPwdResp:" + content.toString());
            QvDevice qvDevice = new QvDevice();
            qvDevice.setUmid(content.getDeviceid());
            qvDevice.setDataEncodeKey(content.getDataEncodeKey());
            qvDevice.setPwdExpiredTime(content.getPwdExpired());
            qvDevice.setTransparentBasedata(content.getTransparentBasedata());
            qvDevice.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
            qvDevice.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
            qvDevice.setPowers(content.getPowers());
            qvDevice.setWeekdays(content.getWeekdays());
            qvDevice.setPeriods(content.getPeriods());
            qvDevice.setAuthCode(content.getAuthCode());
            // Sharing fields are copied only when sub-sharing is enabled, and fromShare only when
            // present.
            if (SDKConfig.ACCEPT_SUB_SHARE) {
                if (content.getFromShare() != null) {
                    qvDevice.setFromShare(content.getFromShare());
                }
                qvDevice.setShareMode(content.getShareMode());
            }

            boolean hasChange = false;
            // The stored device is looked up before any change. It supplies the default cloud
            // type, the old values for change detection, and the target of the update.
            QvDevice device = QvVariates.getDirectDevice(content.getDeviceid());
            // A reply flag sets the cloud type directly. Without it the stored type is kept, or
            // type 1 is used for an unknown device.
            if (content.getIsHsDevice() != null) {
                qvDevice.setDeviceCloudTypeInfo(content.getIsHsDevice());
            } else {
                if (device == null) {
                    //不存在
                    LogUtil.i("old device is null");
                    qvDevice.setCloudType(1);
                } else {
                    LogUtil.i("old device :" + device.getCloudType());
                    qvDevice.setCloudType(device.getCloudType());
                }
            }

            LogUtil.i("device type:" + qvDevice.getCloudType());
            // Types 2 and 3 derive their info from the dynamic password through the helper; every
            // other type stores it as the plain password.
            switch (qvDevice.getCloudType()) {
                case 2:
                case 3:
                    QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(qvDevice, content.getDynamicPwd());
                    break;
                default:
                    qvDevice.setPassword(content.getDynamicPwd());
                    break;
            }

            // A change is flagged when the stored key or password is null or differs from the new
            // one; a device with no stored copy never counts as changed.
            if (device != null) {
                if (device.getDataEncodeKey() == null || !device.getDataEncodeKey().equals(content.getDataEncodeKey())
                        || device.getPassword() == null || !device.getPassword().equals(qvDevice.getPassword())) {
                    hasChange = true;
                }
            }

            // Only cloud type 1 devices are deleted for an empty expiry; other types go on to the
            // update branch.
            if ((qvDevice.getCloudType() == 1) && TextUtils.isEmpty(qvDevice.getPwdExpiredTime())) {
                //密码过期时间为空时，删除本地设备数据
                QvVariates.deleteDevice(qvDevice);
            } else {
                if (device != null) {
                    // Updates the stored device, then copies its attachment info onto the returned
                    // device so the listener sees it.
                    QvVariates.updateDevice(device, qvDevice, true);

                    QvDeviceHelper.getInstance().updateAttachmentInfo(dynamicPwdResp);
                    qvDevice.setQvDeviceAttachmentInfo(device.getQvDeviceAttachmentInfo());
                }
            }
            // hasChange can only be true when a stored device exists, so device is non-null here.
            if (hasChange) {
                QvDeviceHelper.getInstance().updateDeviceInfo(device.getUmid());
            }
            listener.onResult(new QvResult<>(qvDevice));
        } else {
            listener.onResult(new QvResult<>(-1));
        }
    }

    /**
     * Requests a device's dynamic password by umid alone. Transport failures and the final
     * reconciled result both reach the caller only as a code, and the request switches to the
     * current region first.
     */
    public void getDeviceDynamicPwd(final String devId, SimpleLoadListener listener) {
        QvDevice device = new QvDevice();
        device.setUmid(devId);
        LoadListener tmpListener = r -> listener.onResult(r.getCode());
        sendData(UserAuthRequestHelper.getDevDynamicPwd(device), DevDynamicPwdResp.class, tmpListener,
                r -> dealWithDynamicPwd(r.getResult(), tmpListener));
    }


    /**
     * 凭票登陆
     */
    public void authorizeTokenLogin(final QvUser user, LoadListener<QvUser> listener) {
        // Token-based counterpart of login: same flag reset, no login check and the same reply
        // handling, but no switch to a stored region.
        isLogin = false;
        Task<UserLoginResp, QvUser> task = createTask(UserAuthRequestHelper.getAuthorizeTokenLoginReq(user), UserLoginResp.class, listener,
                loginResp -> dealWithLoginResp(user, loginResp.getResult(), listener));
        task.setNeedLogin(false);
        sendData(task);
    }

    /**
     * Session id and account id are copied to the SDK globals whenever present, even when the
     * result code is a failure.
     */
    private void dealWithLoginResp(QvUser user, UserLoginResp loginResp, LoadListener<QvUser> listener) {
        LogUtil.i(loginResp.toString());
        if (loginResp.getHeader().getSession() != null) {
            SDKVariates.SESSION_ID = loginResp.getHeader().getSession().getId();
        }
        if (loginResp.getContent() != null) {
            SDKVariates.ACCOUNT_ID = loginResp.getContent().getAccountId();
        }
        int ret = loginResp.getHeader().getResult();
        switch (ret) {
            case 0:
                isLogin = true;
                // Keeping the user here is what lets later reLogin calls replay these credentials.
                qvUser = user;
                user.setId(loginResp.getContent().getAccountId());
                user.setNick(loginResp.getContent().getNick());

                // The token and expiry are replaced only when the reply carries a token, so an
                // earlier token survives otherwise.
                if (!TextUtils.isEmpty(loginResp.getContent().getToken())) {
                    user.setToken(loginResp.getContent().getToken());
                    user.setExpire(loginResp.getContent().getExpire());
                }

                user.setEmail(loginResp.getContent().getEmail());
                user.setMobile(loginResp.getContent().getMobile());
                QvVariates.updateUser(user);

                // Records the region this login used, which the next login for this account
                // switches to.
                QvAccountInfo info = new QvAccountInfo();
                info.setAccount(qvUser.getAccount());
                info.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
                SpUtil.getInstance().setAccountInfo(info);

                // The alarm service is reset and logged in. Its outcome is only logged and does
                // not hold back or change the login result.
                QvAlarmCore.getInstance().clear();
                QvAlarmCore.getInstance().loginAlarm().subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("报警服务器初始化成功 " + integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("报警服务器初始化失败: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                listener.onResult(new QvResult<>(user));
                break;
            case 100101000:
                // The server named another region: it is saved for the account and switched to,
                // then a password login is repeated there with the same listener.
                int regionId = loginResp.getContent().getIpRegionId();
                SpUtil.getInstance().setAccountInfo(new QvAccountInfo(user.getAccount(), regionId));
                QvLocationManager.getInstance().switchToTargetGroup(regionId);
                login(user, listener);
                break;
            default:
                listener.onResult(new QvResult<>(ret));
        }
    }

    /**
     * Stops later re-logins and retries; isLogin is left unchanged.
     */
    public void cleanQvUser() {
        qvUser = null;
    }

    public void setOnDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener onDeviceInfoChangeListener) {
        this.onDeviceInfoChangeListener = onDeviceInfoChangeListener;
    }

    public QvUser getQvUser() {
        return qvUser;
    }
}
