/*
 * Gives app code one entry point for working with devices by uid. Most public calls first pass
 * through checkDevice, which resolves the uid into a QvDevice. They then pass through checkPort,
 * which sets the device's IP and port: the LAN address when a LAN probe succeeds, otherwise the
 * loopback address with a queried port. For CGI access it also detects the HTTP/HTTPS scheme and
 * the CGI type, falling back to the older protocol when that detection fails. When the device is
 * ready, the CheckCallBack gets the chosen QvDeviceInterface, and the checkRet/checkCgiRet
 * wrappers turn some failure codes into a new checkPort pass with one fewer retry. Upgrade and
 * storage-format progress are polled once a second on the io scheduler and delivered on the main
 * thread, restarting after errors until a time window since the last progress runs out.
 */
package com.taltalia.openapi;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.openapi.base.CheckCallBack;
import com.taltalia.openapi.base.CheckSimpleCallBack;
import com.taltalia.openapi.base.QvBaseSDK;
import com.taltalia.openapi.impl.QvDeviceApi;
import com.taltalia.openapi.impl.QvDeviceIotControlApi;
import com.taltalia.openapi.impl.QvDeviceOldApi;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvTimeZone;
import com.taltalia.publico.utils.VoiceConfigUtil;
import com.taltalia.qvnet.device.QvDeviceCtrlCoreHelper;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.DeviceRequestHelp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLockInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Created only through getInstance, since the constructor is private. It holds three pieces of
 * mutable state shared by every caller: the pre-connect uid set, the lazily built thread pool and
 * the voice playback flag.
 */
public class QvDeviceSDK extends QvBaseSDK {

    public static final int SMART_MODE_ADD = 1;//添加
    public static final int SMART_MODE_DELETE = 2;//删除

    /**
     * Values for the mode argument of setInfraredLight, which forwards the number to the device
     * interface unchanged.
     */
    public static final int INFRARED_LIGHT_MODE_ON = 0;//开启
    public static final int INFRARED_LIGHT_MODE_OFF = 1;//关闭
    public static final int INFRARED_LIGHT_MODE_AUTO = 2;//自动

    /**
     * Uids that have already been submitted for a background port lookup. Its size caps how many
     * distinct uids preConnect accepts, and only clean() empties it.
     */
    private final Set<String> preconnectSet = new HashSet<>();
    /**
     * Set true by configWifiByVoiceStart, even when that method then returns -10004 for bad input,
     * and set false by configWifiByVoiceStop. A new start stops any playback still marked as
     * running.
     */
    private boolean isPlayVoice;
    /**
     * Built on the first preConnect call and reused afterwards. It is a cached pool, so several
     * lookups can run in parallel.
     */
    private ExecutorService executorService;

    /**
     * Holder idiom: the instance is created when SingletonHolder is first initialised, which the
     * JVM does once, on the first call.
     */
    public static QvDeviceSDK getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvDeviceSDK instance = new QvDeviceSDK();
    }

    private QvDeviceSDK() {
    }

    //清除缓存
    public void clean() {
        // Empties only the pre-connect set. The thread pool and the voice flag are left as they
        // are. After this call, uids seen before count as new again and once more fill the
        // PRE_CONNECT_MAX_COUNT budget.
        preconnectSet.clear();
    }

    /**
     * 先预连接设备
     *
     * @param uid 设备uid
     */
    public void preConnect(String uid) {
        // The pool is created lazily, so an app that never pre-connects never starts it.
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        // A uid already in the set always passes, so repeated requests for a known device still
        // trigger a lookup. Only new uids are refused at the limit. Example with a limit of 3 and
        // set {a, b, c}: preConnect(a) runs again, while preConnect(d) logs and returns.
        if (!preconnectSet.contains(uid) && preconnectSet.size() >= SDKConfig.PRE_CONNECT_MAX_COUNT) {
            LogUtil.i("preConnect number reaches the upper limit: " + uid);
            return;
        }
        LogUtil.i("preConnect:" + uid);
        preconnectSet.add(uid);
        // The port lookup runs on a pool thread so the caller does not wait. Its return value is
        // discarded here, so only what NetworkPortUtil keeps from the call has any effect.
        executorService.execute(() -> NetworkPortUtil.getDevicePort(uid, false));
    }

    /**
     * 扫描局域网设备
     */
    public void scanDevices(LoadListener<List<QvDevice>> listener) {
        // Passing no device selects the default QvDeviceApi, because getDeviceApi(null) skips the
        // old-API branch.
        getDeviceApi().scanDevices(listener);
    }

    public QvDeviceInterface getDeviceApi() {
        return getDeviceApi(null);
    }

    public QvDeviceInterface getDeviceApi(QvDevice device) {
        return getDeviceApi(device, false);
    }

    /**
     * 获取设备接口实现
     *
     * @param device       设备对象
     * @param isIotControl 是否使用IOT控制接口
     */
    public QvDeviceInterface getDeviceApi(QvDevice device, boolean isIotControl) {
        // Selection order matters: the IoT flag wins over the device's old-API flag, and a null
        // device or a device without that flag gets QvDeviceApi.
        if (isIotControl) {
            return QvDeviceIotControlApi.getInstance();
        }
        if (device != null && device.isUseOldApi()) {
            return QvDeviceOldApi.getInstance();
        }
        return QvDeviceApi.getInstance();
    }

    /**
     * 查询设备Cgi端口
     */
    public int queryDeviceCgiPort(@NonNull QvDevice device) {
        // Blocks the caller. For non-local devices the query behind it sleeps between attempts, so
        // callers should not be on the main thread.
        return queryDevicePort(device, false);
    }

    /**
     * 查询设备取流端口
     */
    public int queryDeviceStreamPort(@NonNull QvDevice device) {
        // Same blocking lookup as queryDeviceCgiPort, but for the streaming port.
        return queryDevicePort(device, true);
    }

    /**
     * 查询设备端口
     *
     * @param device       设备对象
     * @param isStreamPort true表示取流端口，false表示Cgi端口
     * @return 端口，查询失败返回-1
     */
    public int queryDevicePort(@NonNull QvDevice device, boolean isStreamPort) {
        // Local-mode devices return their stored ports without any network query. For these
        // devices isStreamPort only chooses between getPort and getCgiPort.
        if (device.isLocalMode()) {
            return isStreamPort ? device.getPort() : device.getCgiPort();
        }
        QvDeviceOnlineStatus onlineStatus = QvOnlineDeviceHelper.getInstance().getOnlineStatus(device.getUmid());
        // A missing online status is treated as P2P online, which gives the longer retry budget
        // below.
        boolean isP2pOnline = onlineStatus == null || onlineStatus.isP2pOnline();
        Integer port = null;
        // When P2P is online there are CONNECT_DEVICE_TIMEOUT * 3 attempts with 300 ms pauses.
        // Example: a value of 10 gives 30 attempts and 29 pauses, about 8.7 s of sleeping plus
        // query time. Otherwise there are 9 attempts with 8 pauses, about 2.4 s.
        int retryCount = isP2pOnline ? SDKConfig.CONNECT_DEVICE_TIMEOUT * 3 : 9;
        while (retryCount > 0) {
            if (isStreamPort) {
                port = NetworkPortUtil.getDevicePort(device.getUmid(), isP2pOnline);
            } else {
                port = NetworkPortUtil.getDevCgiPort(device.getUmid(), isP2pOnline);
            }
            retryCount--;
            // The count is checked before sleeping, so no pause follows the last attempt or a
            // successful one.
            if (port != null || retryCount <= 0) {
                break;
            }
            SystemClock.sleep(300);
        }
        // -1 marks failure. checkPort passes non-positive ports to NetworkPortUtil.parseGetPortRet
        // to decide whether the failure can be retried.
        return port != null ? port : -1;
    }

    /**
     * 查询域名解析后的IP
     *
     * @param domain 域名或IP
     */
    public String queryDomainParsedIp(String domain) {
        // Uses the same attempt budget and 300 ms pacing as queryDevicePort's P2P case. Returns
        // null when every attempt fails, and that null is stored as the device's parsed IP by
        // checkPort's local-mode path.
        int retryCount = SDKConfig.CONNECT_DEVICE_TIMEOUT * 3;
        String parsedIp = null;
        while (retryCount > 0) {
            parsedIp = NetworkPortUtil.queryDomainParsedIp(domain, false, true);
            retryCount--;
            if (parsedIp != null || retryCount <= 0) {
                break;
            }
            SystemClock.sleep(300);
        }
        return parsedIp;
    }

    /**
     * 检查设备端口，设置端口
     *
     * @param device      设备对象
     * @param isStreamPort  设置流端口还是Cgi端口（设置为true，表示设备取流端口，设置为false表示Cgi端口）
     * @param retryCount  最大重试次数
     * @param listener    结果监听器
     * @param callBack    成功后的回调，处理业务逻辑
     */
    public <T> void checkPort(QvDevice device, boolean isStreamPort, int retryCount, LoadListener<T> listener, CheckCallBack callBack) {

        // Old-API devices always use the streaming port, whatever the caller asked for. This
        // adjusted flag is what the retry callback passes on, so later passes keep the same
        // choice.
        boolean correctIsStreamPort = device.isUseOldApi() || isStreamPort;

        // Built once per pass and handed to the success callback and to the result wrappers.
        // getCount exposes the remaining retries. onRetry re-enters checkPort with retryCount - 1,
        // and the wrappers refuse to retry at 0, so the chain ends. Example: checkDevice passes 1,
        // a timeout on the first pass retries with 0, and a second timeout reaches the listener.
        CheckCallBack.OnRetryCallBack onRetryCallBack = new CheckCallBack.OnRetryCallBack() {
            @Override
            public int getCount() {
                return retryCount;
            }

            @Override
            public void onRetry(int ret) {
                LogUtil.i("checkDevice: retry");
                // Only remote devices evict cached ports, and only the port kind used by this pass
                // is dropped. Local-mode devices keep their configured ports on every retry.
                if (ret == -10011 && !device.isLocalMode()) {
                    if (correctIsStreamPort) {
                        //如果网络连接超时，则清除流端口缓存（重新去服务器查询该UID对应的流端口）
                        NetworkPortUtil.deletePort(device.getUmid());
                    } else {
                        //如果网络连接超时，则清除CGI端口缓存（重新去服务器查询该uid对应的http或https端口）
                        NetworkPortUtil.deleteCgiPort(device.getUmid());
                    }
                }
                // The recursion reuses the same listener and callback, so the caller still
                // receives exactly the outcome of the last pass.
                checkPort(device, correctIsStreamPort, retryCount - 1, listener, callBack);
            }
        };

        //局域网登录设置端口
        if (device.isLocalMode()) {
            // Local mode: the configured IP or domain is resolved on an io thread and stored as
            // the parsed IP. Then, on the main thread, a stream-port check goes straight to the
            // callback, while a CGI check first goes through scheme and type detection. The
            // emitted 0 only signals that resolution has finished.
            Observable.<Integer>create(e -> {
                device.setParsedIp(queryDomainParsedIp(device.getIp()));
                e.onNext(0);
                e.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Integer integer) {
                            if (correctIsStreamPort) {
                                callBack.onCheck(getDeviceApi(device), device, onRetryCallBack);
                            } else {
                                checkCgiSchemeAndType(device, listener, callBack, onRetryCallBack);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            return;
        }

        //IP直连设备且局域网在线时，先尝试连接局域网的IP和端口，失败再连接P2P通道
        Observable.<Integer>create(e -> {
            // The LAN probe is tried only for devices that carry an auth code and whose online
            // status reports a direct mode above 0 and LAN presence. Every other device goes
            // straight to the P2P setup.
            if (!TextUtils.isEmpty(device.getAuthCode())) {
                QvDeviceOnlineStatus qvDeviceOnlineStatus = QvOnlineDeviceHelper.getInstance().getOnlineStatus(device.getUmid());
                if (qvDeviceOnlineStatus != null && qvDeviceOnlineStatus.getDirectMode() > 0 && qvDeviceOnlineStatus.isLanOnline()) {
                    // checkDeviceConnectable answers through a callback, so the outer emitter has
                    // to be completed from inside it rather than after this call returns.
                    getDeviceApi(device).checkDeviceConnectable(qvDeviceOnlineStatus.getLocalIp(), qvDeviceOnlineStatus.getLocalPort(),
                            device.getAuthCode(), result -> {
                                // A result of 0 means the LAN address accepted the auth code. Any
                                // other value falls back to P2P.
                                if (result == 0) {//连接成功则设置设备局域网连接
                                    setDeviceLocalConnect(e, device, correctIsStreamPort, qvDeviceOnlineStatus);
                                } else {//连接失败则设置设备P2P连接
                                    // The P2P fallback is wrapped in its own io-scheduled
                                    // observable because queryDevicePort sleeps between attempts.
                                    // The inner emission is ignored; the result reaches
                                    // checkPort's observer through the outer emitter e.
                                    Observable.<Integer>create(e1 -> {
                                        setDeviceP2pConnect(e, device, correctIsStreamPort);
                                        e1.onNext(1);
                                        e1.onComplete();
                                    }).subscribeOn(Schedulers.io())
                                            .subscribe(new Observer<Integer>() {
                                                @Override
                                                public void onSubscribe(@NonNull Disposable d) {
                                                }

                                                @Override
                                                public void onNext(@NonNull Integer integer) {

                                                }

                                                @Override
                                                public void onError(@NonNull Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });
                                }
                            });
                    // Returning here stops the unconditional P2P setup below; the probe callback
                    // completes the emitter instead.
                    return;
                }
            }
            //设置设备P2P连接
            setDeviceP2pConnect(e, device, correctIsStreamPort);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        // Reads back the port that setDeviceLocalConnect or setDeviceP2pConnect
                        // just stored. -1 from a failed query lands here as a non-positive value.
                        int rPort;
                        if (correctIsStreamPort) {
                            rPort = device.getPort();
                        } else {
                            rPort = device.getCgiPort();
                        }

                        //返回的结果正确,直接回调
                        if (correctIsStreamPort && rPort > 0) {
                            // Any positive streaming port counts as usable, so the callback runs
                            // with the interface chosen for this device.
                            callBack.onCheck(getDeviceApi(device), device, onRetryCallBack);
                            return;
                        }
                        // A positive CGI port still has to pass scheme and type detection before
                        // the callback runs.
                        if (!correctIsStreamPort && rPort > 0) {
                            checkCgiSchemeAndType(device, listener, callBack, onRetryCallBack);
                            return;
                        }

                        //解析返回结果
                        NetworkPortUtil.PortInfo info = NetworkPortUtil.parseGetPortRet(rPort);
                        if (info.isCanRetry()) {//设备不在线
                            //没有取到Cgi端口（rPort=0）时尝试老协议
                            if (rPort != 0 || (correctIsStreamPort)) {
                                // For a retryable failure, -10008 is reported when the P2P manager
                                // reports isConnectUst and the device is not P2P online, and
                                // -10007 otherwise. A CGI port of exactly 0 instead goes to the
                                // old-API attempt, called with a null throwable.
                                listener.onResult(new QvResult<>(SDKVariates.getP2PManager().isConnectUst() && !QvOnlineDeviceHelper.getInstance().isP2pOnline(device.getUmid()) ? -10008 : -10007));
                            } else {
                                checkUseOldApi(device, listener, callBack, onRetryCallBack, null);
                            }
                        } else {
                            // Non-retryable failures report the code taken from the parsed port
                            // info.
                            listener.onResult(new QvResult<>(info.getCode()));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        // Any exception thrown while setting up the connection is reduced to -1.
                        listener.onResult(new QvResult<>(-1));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs on an io thread because queryDevicePort blocks. The device is pointed at the loopback
     * address with the queried port and marked as not LAN-connected. A failed query stores -1,
     * which checkPort's observer then parses as a failure.
     */
    private void setDeviceP2pConnect(ObservableEmitter<Integer> e, QvDevice device, boolean correctIsStreamPort) {
        device.setIp("127.0.0.1");
        device.setLanConnect(false);
        int port = queryDevicePort(device, correctIsStreamPort);
        if (correctIsStreamPort) {
            device.setPort(port);
        } else {
            device.setCgiPort(port);
        }
        e.onNext(0);
        e.onComplete();
    }

    /**
     * The IP comes from the online status and the device is marked LAN-connected. The streaming
     * port is the fixed 34567, while the CGI port is the local port reported in the online status.
     */
    private void setDeviceLocalConnect(ObservableEmitter<Integer> e, QvDevice device, boolean correctIsStreamPort, QvDeviceOnlineStatus qvDeviceOnlineStatus) {
        LogUtil.i("local mode");
        device.setIp(qvDeviceOnlineStatus.getLocalIp());
        device.setLanConnect(true);
        if (correctIsStreamPort) {
            device.setPort(34567);
        } else {
            device.setCgiPort(qvDeviceOnlineStatus.getLocalPort());
        }
        e.onNext(0);
        e.onComplete();
    }

    /**
     * 检查CGI地址（http或https）
     *
     * @param device        设备对象
     * @param listener      结果监听器
     * @param callBack      成功后的回调，处理业务逻辑
     * @param retryCallBack 重试回调函数
     */
    public <T> void checkCgiSchemeAndType(QvDevice device, LoadListener<T> listener, CheckCallBack callBack, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Detection runs only for HS devices whose scheme is unknown (-1) or whose type is unset
        // (0). All other devices, and HS devices with both values cached, go straight to the
        // callback.
        if (device.isHsDevice() && (device.getCgiScheme() == -1 || device.getCgiType() == 0)) {
            // With a cached scheme only the CGI type is probed. For local devices the CGI port is
            // left as it is in this branch.
            if (device.getCgiScheme() != -1) {//缓存的cgiScheme正确，直接检测CgiType
                checkCgiType(device, checkCgiRet(device, listener, retryCallBack), callBack, retryCallBack);
            } else if (SDKConfig.IP_ADD_VSU_FORCE_HTTPS && device.isLocalMode() && device.isVsuDevice()) {
                device.setCgiScheme(1);
                device.setCgiPort(device.getHttpsPort());
                LogUtil.d("ip add vsu device force cgiScheme to https, cgiPort = " + device.getCgiPort());
                checkCgiType(device, checkCgiRet(device, listener, retryCallBack), callBack, retryCallBack);
            } else {//检测CgiScheme
                // Asks the device which scheme to use. A negative answer leaves the scheme as it
                // was, possibly still -1. An answer of 0 stores 0 (HTTP), and any positive answer
                // stores 1 (HTTPS).
                QvDeviceCtrlCoreHelper.getInstance().queryIsUseHttps(device)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onNext(@NonNull Integer integer) {
                                if (integer >= 0) {
                                    device.setCgiScheme(integer == 0 ? 0 : 1);
                                }

                                //设置CGI端口
                                if (device.isLocalMode()) {
                                    // Only local devices switch port with the scheme, using HTTP
                                    // port for 0 and HTTPS port otherwise. Remote devices keep the
                                    // port checkPort already queried.
                                    device.setCgiPort(device.getCgiScheme() == 0 ? device.getHttpPort() : device.getHttpsPort());
                                    LogUtil.d("checkCgiScheme  cgiScheme = " + device.getCgiScheme() + ", cgiPort = " + device.getCgiPort());
                                }
                                //获取CgiType
                                checkCgiType(device, checkCgiRet(device, listener, retryCallBack), callBack, retryCallBack);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // A failed scheme query is converted to a code by dealWithError.
                                // It is not retried.
                                dealWithError(e, listener);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        } else {
            callBack.onCheck(getDeviceApi(device), device, retryCallBack);
        }
    }

    /**
     * 检查CgiType
     *
     * @param device        设备对象
     * @param listener      结果监听器
     * @param callBack      成功后的回调，处理业务逻辑
     * @param retryCallBack 重试回调函数
     */
    private <T> void checkCgiType(QvDevice device, LoadListener<T> listener, CheckCallBack callBack, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Probes the system ability endpoint with a QvDevice built from the device's credentials
        // and a trailing constructor argument of 1. When the device reports that encryption
        // protocol as unsupported, it repeats the probe with 2. The variant that is accepted
        // becomes the cached CGI type.
        RetrofitUtil
                .getDeviceApi(device)
                .flatMap(apiService -> apiService.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(new QvDevice(2, device.getUsername(), device.getPassword(), 1))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SystemAbilityInfoResp>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull SystemAbilityInfoResp systemAbilityInfoResp) {
                        try {
                            // error1 is converted before the unsupported check but is only used in
                            // the branch where the first variant is accepted.
                            int error1 = QvDeviceCgiCtrlCore.convertCgiError(systemAbilityInfoResp.getBody().getError());
                            if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(systemAbilityInfoResp)) {
                                //不支持该加密协议，使用另一种加密类型重试
                                RetrofitUtil
                                        .getDeviceApi(device)
                                        .flatMap(apiService -> apiService.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(new QvDevice(2, device.getUsername(), device.getPassword(), 2))))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<SystemAbilityInfoResp>() {
                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {

                                            }

                                            @Override
                                            public void onNext(@NonNull SystemAbilityInfoResp systemAbilityInfoResp1) {
                                                // The error of the second probe decides the outcome
                                                // when the device accepts variant 2.
                                                final int error2 = QvDeviceCgiCtrlCore.convertCgiError(systemAbilityInfoResp1.getBody().getError());
                                                if (QvDeviceCgiCtrlCore.isNoSupportEncryptProtocol(systemAbilityInfoResp1)) {
                                                    // Both encryption variants rejected gives -1.
                                                    listener.onResult(new QvResult<>(-1));//设备异常
                                                } else {
                                                    // The type is stored even when error2 is non-zero,
                                                    // so the next checkCgiSchemeAndType skips detection,
                                                    // unless dealCheckCgiRetOnRetry resets it first.
                                                    device.setCgiType(2);
                                                    if (error2 == 0) {
                                                        // The reported ability, together with CGI type 2 and
                                                        // the current scheme, becomes the transparent base
                                                        // data the interface implementations read from the
                                                        // device.
                                                        String transParentBasedata = QvDeviceCgiCtrlCore.convertToTransparentAbility(systemAbilityInfoResp1.getBody().getContent().getSystem().getAbility(), 2, device.getCgiScheme());
                                                        device.setTransparentBasedata(transParentBasedata);
                                                        callBack.onCheck(getDeviceApi(device), device, retryCallBack);
                                                    } else {
                                                        listener.onResult(new QvResult<>(error2));
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {

                                                // A transport failure on the second probe falls back
                                                // to the old protocol, just as a failure of the
                                                // first probe does.
                                                checkUseOldApi(device, listener, callBack, retryCallBack, e);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            } else {
                                // Variant 1 accepted: the type is stored before the error check,
                                // so an error code still leaves detection marked as done.
                                device.setCgiType(1);
                                if (error1 == 0) {
                                    String transParentBasedata = QvDeviceCgiCtrlCore.convertToTransparentAbility(systemAbilityInfoResp.getBody().getContent().getSystem().getAbility(), 1, device.getCgiScheme());
                                    device.setTransparentBasedata(transParentBasedata);
                                    callBack.onCheck(getDeviceApi(device), device, retryCallBack);
                                } else {
                                    listener.onResult(new QvResult<>(error1));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading the response, for example an absent body
                            // or content, ends with -1 rather than a fallback.
                            LogUtil.e("checkCgiType fail");
                            listener.onResult(new QvResult<>(-1));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport failure of the first probe tries the old protocol before any
                        // error reaches the listener.
                        checkUseOldApi(device, listener, callBack, retryCallBack, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 检查CGI结果
     *
     * @param device   参数设备对象
     * @param listener 回调函数
     * @return 返回设备可用的情况
     */
    private <T> LoadListener<T> checkCgiRet(QvDevice device, LoadListener<T> listener, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Wraps a typed listener for CGI calls. The retryable codes -1, -10007 and -10011 reset
        // detection and rerun checkPort while retries remain, and every other result passes
        // through unchanged. Example with one retry left: -10007 triggers a new pass; with none
        // left, -10007 reaches the listener.
        return result -> {
            int ret = result.getCode();
            LogUtil.d("checkCgiRet ret = " + ret);
            if (checkCgiRetIsNeedRetry(retryCallBack, ret)) {//结果需重试的情况
                dealCheckCgiRetOnRetry(device, retryCallBack, ret);
            } else {//返回回调函数，由上层调用处处理
                listener.onResult(result);
            }
        };
    }

    /**
     * 检查CGI结果
     *
     * @param device   参数设备对象
     * @param listener 回调函数
     * @return 返回设备可用的情况
     */
    private SimpleLoadListener checkCgiRet(QvDevice device, SimpleLoadListener listener, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Same rule as the typed overload, for listeners that receive only an int code.
        return ret -> {
            LogUtil.d("checkCgiRet ret = " + ret);
            if (checkCgiRetIsNeedRetry(retryCallBack, ret)) {//结果需重试的情况
                dealCheckCgiRetOnRetry(device, retryCallBack, ret);
            } else {//返回回调函数，由上层调用处处理
                listener.onResult(ret);
            }
        };
    }

    /**
     * 检查返回结果，网络连接超时则重试
     */
    private <T> LoadListener<T> checkRet(LoadListener<T> listener, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Narrower than checkCgiRet: only -10011 is retried, and no cached scheme, type or port is
        // reset before the new checkPort pass.
        return result -> {
            if (retryCallBack != null && retryCallBack.getCount() > 0 && result.getCode() == -10011) {
                retryCallBack.onRetry(result.getCode());
            } else {
                listener.onResult(result);
            }
        };
    }

    /**
     * 检查返回结果，网络连接超时则重试
     */
    private SimpleLoadListener checkRet(SimpleLoadListener listener, CheckCallBack.OnRetryCallBack retryCallBack) {
        // Int-code counterpart of the typed checkRet, with the same -10011-only retry rule.
        return ret -> {
            if (retryCallBack != null && retryCallBack.getCount() > 0 && ret == -10011) {
                retryCallBack.onRetry(ret);
            } else {
                listener.onResult(ret);
            }
        };
    }

    /**
     * 检查cgi返回的结果是否需要重试
     *
     * @param retryCallBack 重试回调函数
     * @param ret           设备端口连接情况
     * @return 是否需要重试 true/false
     */
    private boolean checkCgiRetIsNeedRetry(CheckCallBack.OnRetryCallBack retryCallBack, int ret) {
        // No retry without a callback or once the count reaches 0, so each checkPort chain ends
        // after its initial count plus one passes.
        return retryCallBack != null && retryCallBack.getCount() > 0 &&
                (ret == -1
                        || ret == -10007//局域网或者P2P连接设备失败
                        || ret == -10011);//网络连接超时
    }

    /**
     * 检查CGI结果失败：重试
     *
     * @param device        设备对象
     * @param retryCallBack 重试回调函数
     * @param ret           设备可用状况
     */
    private void dealCheckCgiRetOnRetry(QvDevice device, CheckCallBack.OnRetryCallBack retryCallBack, int ret) {
        // HS devices clear their scheme and type so that the next pass detects both again. Other
        // devices drop the cached CGI port only when they are remote, have cloud type 1 and device
        // model 3, and the failure was -10011.
        if (device.isHsDevice()) {
            device.setCgiScheme(-1);
            device.setCgiType(0);
        } else if (!device.isLocalMode() && device.getCloudType() == 1 && device.getDeviceModel() == 3 && ret == -10011) {
            NetworkPortUtil.deleteCgiPort(device.getUmid());
        }
        retryCallBack.onRetry(ret);
    }

    /**
     * 请求失败后，尝试使用老协议请求
     *
     * @param device        设备对象
     * @param listener      结果监听
     * @param callBack      成功后的回调，处理业务逻辑
     * @param retryCallBack 重试回调函数
     * @param throwable     操作失败抛出的异常，可为null
     */
    private <T> void checkUseOldApi(QvDevice device, LoadListener<T> listener, CheckCallBack callBack, CheckCallBack.OnRetryCallBack retryCallBack, Throwable throwable) {
        // Non-HS devices have no old-protocol fallback; the throwable, possibly null, is turned
        // straight into a code.
        if (!device.isHsDevice()) {
            dealWithError(throwable, listener);
            return;
        }
        LogUtil.printStackTrace(throwable);
        //尝试老协议
        QvDeviceCtrlCoreHelper.getInstance().queryTransparentAbility(device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvResult<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull QvResult<String> stringQvResult) {
                        if (stringQvResult.retSuccess()) {
                            // Setting the old-API flag changes later routing: getDeviceApi returns
                            // QvDeviceOldApi, and checkPort uses the streaming port for this
                            // device from then on.
                            device.setUseOldApi(true);
                            device.setTransparentBasedata(stringQvResult.getResult());
                            callBack.onCheck(getDeviceApi(device), device, retryCallBack);
                        } else {
                            // A failed old-protocol query reports its own code, replacing the
                            // error that led here.
                            listener.onResult(new QvResult<>(stringQvResult.getCode()));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dealWithError(e, listener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 将异常转换为错误码并回调
     */
    private <T> void dealWithError(Throwable throwable, LoadListener<T> listener) {
        // Maps failures to codes. Null gives -1, TimeoutException gives -10012 and
        // ConnectException gives -10007. A message containing "timed out" gives -10011. Otherwise
        // the message is parsed as an integer, so "-24" yields -24, while a non-numeric message
        // leaves -1.
        LogUtil.printStackTrace(throwable);
        int ret = -1;
        if (throwable != null) {
            if (throwable instanceof TimeoutException) {
                ret = -10012;
            } else if (throwable instanceof ConnectException) {
                ret = -10007;
            } else {
                try {
                    String message = throwable.getMessage();
                    ret = !TextUtils.isEmpty(message) && message.contains("timed out") ? -10011
                            : Integer.parseInt(throwable.getMessage());
                } catch (Exception exception) {
                    LogUtil.e(exception.getMessage());
                }
            }
        }
        listener.onResult(new QvResult<>(ret));
    }

    /**
     * 检查设备端口，设置端口
     */
    public <T> void checkPort(QvDevice device, LoadListener<T> listener, CheckCallBack callBack) {
        // Default check: the CGI port with one retry.
        checkPort(device, false, 1, listener, callBack);
    }

    /**
     * 获取视频通道数量
     *
     * @param targetDevice 设备对象
     * @param listener   回调结果
     */
    public void getChannelNum(QvDevice targetDevice, LoadListener<Integer> listener) {
        // Works on a device object the caller already holds, skipping the uid lookup, and the
        // result may be retried through checkCgiRet.
        checkPort(targetDevice, listener, (qdi, device, back) -> qdi.getChannelNum(device, checkCgiRet(device, listener, back)));
    }

    /**
     * 通过IP或域名检查设备是否可连接上
     *
     * @param ipOrDomain 设备IP或域名
     * @param port       设备端口
     * @param authCode   通信密码
     * @param listener   回调结果
     */
    public void checkDeviceConnectable(String ipOrDomain, int port, String authCode, SimpleLoadListener listener) {
        // Uses the default QvDeviceApi, since no device is given to choose another implementation.
        getDeviceApi().checkDeviceConnectable(ipOrDomain, port, authCode, listener);
    }

    /**
     * 检查设备
     */
    public void checkDevice(String uid, SimpleLoadListener listener, CheckCallBack back) {
        // Looks up the device by uid and checks its CGI port, passing isDirect as false.
        checkDevice(uid, false, listener, back);
    }

    /**
     * 检查设备
     */
    public <T> void checkDevice(String uid, LoadListener<T> listener, CheckCallBack back) {
        checkDevice(uid, false, listener, back);
    }

    /**
     * 检查设备，支持IOT控制的设备使用IOT控制接口
     */
    public void checkDeviceControl(String uid, SimpleLoadListener listener, CheckCallBack back) {
        // Adapts an int-code listener: only the code of the typed result is forwarded.
        checkDeviceControl(uid, (LoadListener<Object>) result -> listener.onResult(result.getCode()), back);
    }

    /**
     * 检查设备，支持IOT控制的设备使用IOT控制接口
     */
    public <T> void checkDeviceControl(String uid, LoadListener<T> listener, CheckCallBack back) {
        // The protocol value 1 selects the streaming port, and isControl lets IoT-capable devices
        // skip the port check entirely.
        checkDevice(uid, QvVariates.getDeviceProtocol(uid) == 1, 1, true, listener, back);
    }

    /**
     * 检查直连设备
     */
    public <T> void checkDirectDevice(String uid, String authCode, LoadListener<T> listener, CheckCallBack back) {
        // Builds a temporary device from the uid and auth code instead of looking one up. The
        // password is the encoded auth code, and the auth code itself enables the LAN probe in
        // checkPort.
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setUsername("adminapp2");
        device.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
        device.setAuthCode(authCode);
        checkPort(device, false, 1, listener, back);
    }

    /**
     * 检查直连设备
     */
    public <T> void checkDirectDevice(String uid, String authCode, boolean isStreamPort, LoadListener<T> listener, CheckCallBack back) {
        // Same temporary device as the overload above, but the caller chooses between the
        // streaming and CGI port.
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setUsername("adminapp2");
        device.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
        device.setAuthCode(authCode);
        checkPort(device, isStreamPort, 1, listener, back);
    }

    /**
     * 检查设备
     */
    public void checkDevice(String uid, Boolean isDirect, SimpleLoadListener listener, CheckCallBack back) {
        // Int-code adapter for the Boolean isDirect overload.
        checkDevice(uid, isDirect, (LoadListener<Object>) result -> listener.onResult(result.getCode()), back);
    }

    /**
     * 检查设备
     */
    public <T> void checkDevice(String uid, Boolean isDirect, LoadListener<T> listener, CheckCallBack back) {
        checkDevice(uid, isDirect, 1, listener, back);
    }

    /**
     * 检查设备，isDirect为null时根据设备协议判断
     */
    public <T> void checkDevice(String uid, Boolean isDirect, int retryCount, LoadListener<T> listener, CheckCallBack back) {
        // A null isDirect is resolved from the stored device protocol, where 1 selects the
        // streaming port.
        checkDevice(uid, isDirect == null ? QvVariates.getDeviceProtocol(uid) == 1 : isDirect, retryCount, false, listener, back);
    }

    /**
     * 检查设备
     */
    public <T> void checkDevice(String uid, boolean isDirect, int retryCount, boolean isControl, LoadListener<T> listener, CheckCallBack back) {
        // Resolves the uid through the lookup overload that takes only a listener. A lookup error
        // or a null device goes to the caller with a null result, the null device as -10006. Lt
        // devices, and IoT-capable devices when isControl is set, go straight to the callback
        // without a port check. They get a new CheckSimpleCallBack in place of the checkPort retry
        // callback. All other devices go through checkPort, with isDirect used as the
        // streaming-port flag.
        checkDevice(uid, (QvResult<QvDevice> result) -> {
            //获取设备信息
            if (result.getCode() == 0) {
                QvDevice device = result.getResult();
                if (device == null) {
                    listener.onResult(new QvResult<>(-10006, null));
                    return;
                }

                if (device.isLtDevice()) {
                    back.onCheck(getDeviceApi(device), device, new CheckSimpleCallBack());
                    return;
                }

                if (isControl && device.isCanIotControl()) {
                    back.onCheck(getDeviceApi(device, true), device, new CheckSimpleCallBack());
                    return;
                }

                checkPort(device, isDirect, retryCount, listener, back);
            } else {
                listener.onResult(new QvResult<>(result.getCode(), null));
            }
        });
    }

    /**
     * 报警细节配置：获取
     */
    public void getAlarmDetailConfig(String uid, int channel, LoadListener<QvAlarmConfig> listener) {
        // The listener is passed unwrapped, so failures here are never retried.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getAlarmConfig(device, channel, listener));
    }

    /**
     * 报警细节配置：设置
     */
    public void setAlarmDetailConfig(String uid, QvAlarmConfig alarmConfig, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setAlarmConfig(device, alarmConfig, listener));
    }

    /**
     * 报警告警配置：获取
     */
    @Deprecated
    public void getAlarmOutConfig(String uid, LoadListener<List<QvAlarmOut>> listener) {
        // Deprecated form that passes channel -1.
        getAlarmOutConfig(uid, -1, listener);
    }

    /**
     * 报警告警配置：获取
     */
    public void getAlarmOutConfig(String uid, int channel, LoadListener<List<QvAlarmOut>> listener) {
        // Wrapped with checkCgiRet, so -1, -10007 and -10011 can start a new connection pass.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getAlarmOutConfig(device, channel, checkCgiRet(device, listener, back)));
    }

    /**
     * 报警告警配置：设置
     */
    @Deprecated
    public void setAlarmOutConfig(String uid, QvAlarmOut alarmOut, SimpleLoadListener listener) {
        // Deprecated form that passes channel -1.
        setAlarmOutConfig(uid, -1, alarmOut, listener);
    }

    /**
     * 报警告警配置：设置
     */
    public void setAlarmOutConfig(String uid, int channel, QvAlarmOut alarmOut, SimpleLoadListener listener) {
        // The listener is passed unwrapped, so failures here are never retried.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setAlarmOutConfig(device, channel, alarmOut, listener));
    }

    /**
     * 移动侦测：获取
     */
    public void getAlarmMotionDetectionV(String uid, int channel, LoadListener<QvAlarmMotionDetectionVInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getAlarmMotionDetectionV(device, channel, checkCgiRet(device, listener, back)));
    }

    /**
     * 移动侦测：设置
     */
    public void setAlarmMotionDetectionV(String uid, QvAlarmMotionDetectionVInfo info, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setAlarmMotionDetectionV(device, info, checkCgiRet(device, listener, back)));
    }

    /**
     * 视频丢失：获取
     */
    public void getAlarmVideoLostV(String uid, int channel, LoadListener<QvAlarmVideoLostVInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getAlarmVideoLostV(device, channel, checkCgiRet(device, listener, back)));
    }

    /**
     * 视频丢失：设置
     */
    public void setAlarmVideoLostV(String uid, QvAlarmVideoLostVInfo info, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setAlarmVideoLostV(device, info, checkCgiRet(device, listener, back)));
    }

    /**
     * 报警计划：获取
     */
    public void getAlarmProgram(String uid, LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        // checkRet retries only on -10011; other failures reach the listener directly.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getAlarmProgram(device, checkRet(listener, back)));
    }

    /**
     * 报警计划：设置
     */
    public void setAlarmProgram(String uid, List<QvDeviceAlarmProgramInfo> list, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setAlarmProgram(device, list, checkRet(listener, back)));
    }

    /**
     * 报警计划：获取
     */
    public void getAlarmProgramEx(String uid, LoadListener<QvAlarmConfig> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getAlarmProgramEx(device, checkRet(listener, back)));
    }

    /**
     * 报警计划：设置
     */
    public void setAlarmProgramEx(String uid, QvAlarmConfig config, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setAlarmProgramEx(device, config, checkRet(listener, back)));
    }

    /**
     * 人形检测：设置
     */
    public void setHumanDetection(String uid, boolean enable, SimpleLoadListener listener) {
        // Only the enable flag is given; the other three QvAlarmConfig constructor arguments are
        // null.
        setHumanDetection(uid, new QvAlarmConfig(enable, null, null, null), listener);
    }

    /**
     * 人形检测：设置
     */
    public void setHumanDetection(String uid, QvAlarmConfig config, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setHumanDetection(device, config, checkRet(listener, back)));
    }

    /**
     * 移动侦测：设置
     */
    public void setMotionDetection(String uid, boolean enable, int level, SimpleLoadListener listener) {
        // Supplies the enable flag and level and leaves the last two QvAlarmConfig arguments null.
        setMotionDetection(uid, new QvAlarmConfig(enable, level, null, null), listener);
    }

    /**
     * 移动侦测：设置
     */
    public void setMotionDetection(String uid, QvAlarmConfig config, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setMotionDetection(device, config, checkRet(listener, back)));
    }

    /**
     * 人型追踪：设置
     */
    public void setHumanTrace(String uid, boolean enable, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setHumanTrace(device, enable, checkRet(listener, back)));
    }

    /**
     * 设置移动跟随
     *
     * @param uid    唯一标识
     * @param enable 使能
     */
    public void setMoveDetectionInfo(String uid, boolean enable, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setMoveDetectionInfo(device, enable, checkRet(listener, back)));
    }

    /**
     * 设置红外灯光
     *
     * @param uid  唯一标识
     * @param mode 模式，INFRARED_LIGHT_MODE_ON:开启 INFRARED_LIGHT_MODE_OFF:关闭 INFRARED_LIGHT_MODE_AUTO:自动
     */
    public void setInfraredLight(String uid, int mode, SimpleLoadListener listener) {
        // mode is not range-checked here; values outside the three INFRARED_LIGHT_MODE_* constants
        // are forwarded unchanged.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setInfraredLight(device, mode, checkRet(listener, back)));
    }

    /**
     * 设置告警状态
     */
    public void setAlarmStatus(String uid, int channel, String param, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setAlarmStatus(device, channel, param, checkRet(listener, back)));
    }

    /**
     * 设备重启
     */
    public void setDeviceReboot(String uid, SimpleLoadListener listener) {
        // The reboot listener is not wrapped, so no retry happens. The uid's port data in
        // NetworkPortUtil is reset for every result code, before the caller is told the result.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.deviceReboot(device, result -> {
            NetworkPortUtil.resetPort(uid);
            listener.onResult(result);
        }));
    }

    /**
     * 配置Wi-Fi
     */
    public void configWifiByAp(String ssid, String password, String encryption, String inputFormat, SimpleLoadListener listener) {
        // Delegates to the Ex form and forwards only the result code.
        configWifiByApEx(ssid, password, encryption, inputFormat, result -> listener.onResult(result.getCode()));
    }

    /**
     * 配置Wi-Fi
     */
    public void configWifiByApEx(String ssid, String password, String encryption, String inputFormat, LoadListener<QvSetWifiRetInfo> listener) {
        // Protocol type 1 selects the default interface path rather than the compat manager.
        configWifiByApEx(ssid, password, encryption, inputFormat, 1, listener);
    }

    /**
     * 配置Wi-Fi
     */
    public void configWifiByApEx(String ssid, String password, String encryption, String inputFormat, int protocolType, LoadListener<QvSetWifiRetInfo> listener) {
        // Protocol type 3 goes to the compat manager. Every other value uses the default interface
        // and resets the LAN search both before the request and when its result arrives.
        if (protocolType == 3) {
            SDKVariates.getCompatManager2().configWifiByApEx(ssid, password, encryption, inputFormat, listener);
        } else {
            QvOnlineDeviceHelper.getInstance().lanSearchReset();
            getDeviceApi().configWifiByAp(ssid, password, encryption, inputFormat, result -> {
                QvOnlineDeviceHelper.getInstance().lanSearchReset();
                listener.onResult(result);
            });
        }
    }

    /**
     * 通过声波配网-打开配网传输
     */
    public int configWifiByVoiceStart(String uid, String ssid, String ssidPwd) {
        // Any running playback is stopped first. The flag is then set before input validation, so
        // it reads true even when -10004 is returned.
        if (isPlayVoice) {//正在播放则先停止
            configWifiByVoiceStop();
        }
        isPlayVoice = true;
        // The uid must have at least 5 characters because its last four are sent. An empty SSID is
        // also rejected.
        if (TextUtils.isEmpty(ssid) || uid == null || uid.length() < 5) {
            return -10004;//字符串为空
        }
        NetworkPortUtil.resetPort(uid);
        // The payload is the uid's last four characters followed by the Wi-Fi password. Example:
        // uid "ABCDE12345" with password "pw" sends "2345pw".
        VoiceConfigUtil.Play(ssid, uid.substring(uid.length() - 4) + ssidPwd);
        return 0;
    }

    /**
     * 通过声波配网-关闭配网传输
     */
    public void configWifiByVoiceStop() {
        // The flag is cleared before playback is stopped.
        isPlayVoice = false;
        VoiceConfigUtil.Stop();
    }

    /**
     * 获取设备全量信息
     */
    public void getDeviceAllInfo(String uid, LoadListener<QvDeviceAllInfo> listener) {
        // Lt devices get their full info from the compat manager without retry wrapping. Others
        // fetch it through the interface and then query the cloud storage version before
        // answering.
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().getDeviceInfo(device, false, listener);
                return;
            }
            qdi.getDeviceAllInfo(device, checkRet(new LoadListener<QvDeviceAllInfo>() {
                @Override
                public void onResult(QvResult<QvDeviceAllInfo> result) {
                    // A successful info result is held back until cloud storage support has been
                    // stored on the device.
                    if (result.retSuccess()) {
                        //获取云存储版本信息，并判断设备是否支持
                        SDKUtil.getCloudStorageVersion(uid, result.getResult().getBasic(),
                                new LoadListener<String>() {
                                    @Override
                                    public void onResult(QvResult<String> ret) {
                                        // When the version lookup returns -1, the method returns
                                        // without calling the caller's listener.
                                        if (ret.getCode() == -1) {
                                            return;
                                        }
                                        // Support defaults to true when the version lookup fails
                                        // with any code other than -1. Only a successful lookup
                                        // consults QvRecordUtils.
                                        boolean support = true;
                                        if (ret.retSuccess()) {
                                            support = QvRecordUtils.getInstance().isSupportCloudRecord(ret.getResult());
                                        }
                                        device.setSupportCloudStorage(support);
                                        listener.onResult(result);
                                    }
                                });
                    } else {
                        // On failure a fresh result carrying only the code is sent, not the
                        // original result object.
                        listener.onResult(new QvResult<>(result.getCode()));
                    }
                }
            }, back));
        });
    }

    /**
     * 获取系统能力集
     */
    public void getDeviceAbilityInfo(String uid, LoadListener<QvDeviceAbilityInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getDeviceAbilityInfo(device, checkRet(listener, back)));
    }

    /**
     * 获取系统信息
     */
    public void getSystemInfo(String uid, LoadListener<QvSystemInfo> listener) {
        // Wrapped with checkCgiRet, so -1, -10007 and -10011 can start a new connection pass.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getSystemInfo(device, checkCgiRet(device, listener, back)));
    }

    /**
     * 获取设备信息
     */
    public void getDeviceGeneralSettingInfo(String uid, LoadListener<QvDeviceGeneralSettingInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getDeviceGeneralSettingInfo(device, checkCgiRet(device, listener, back)));
    }

    /**
     * 设置设备信息
     */
    public void setDeviceGeneralSettingInfo(String uid, QvDeviceGeneralSettingInfo deviceGeneralSettingInfo, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setDeviceGeneralSettingInfo(device, deviceGeneralSettingInfo, checkCgiRet(device, listener, back)));
    }

    /**
     * 获取Wi-Fi列表
     */
    public void getWifiList(String uid, LoadListener<List<QvDeviceWifiInfo>> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getWifiList(device, checkRet(listener, back)));
    }

    /**
     * 获取网络配置
     */
    public void getNetworkConfig(String uid, LoadListener<QvNetworkConfigInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getNetworkConfig(device, checkRet(listener, back)));
    }

    /**
     * 设置网络配置
     */
    public void setNetworkConfig(String uid, QvNetworkConfigInfo info, SimpleLoadListener listener) {
        // After a successful change, when SUPPORT_AUTO_LAN_CONNECT is on, the port data is reset
        // and the LAN search time is set to 5. The result is then held back for 5 seconds on the
        // main thread. Failures, or the flag being off, report at once.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setNetworkConfig(device, info, checkRet((SimpleLoadListener) result -> {
            if (result == 0 && SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                NetworkPortUtil.resetPort(uid);
                //设置局域网搜索时间5秒
                QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
                //等待5秒回调修改结果
                Observable.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // The same code is reported whether the timer fires or fails, so the delay
                        // never changes the outcome.
                        listener.onResult(result);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        listener.onResult(result);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                listener.onResult(result);
            }
        }, back)));
    }

    /**
     * 获取PIR配置
     */
    public void getPIRConfig(String uid, LoadListener<QvDevicePIRConfigInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getPIRConfig(device, checkRet(listener, back)));
    }

    /**
     * 设置PIR配置
     */
    public void setPIRConfig(String uid, QvDevicePIRConfigInfo info, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setPIRConfig(device, info, checkRet(listener, back)));
    }

    /**
     * 获取NVR/IPC视频通道数量
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getChannelNum(String uid, LoadListener<Integer> listener) {
        // Same as the device-object overload, but the device is first looked up by uid.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getChannelNum(device, checkCgiRet(device, listener, back)));
    }

    /**
     * 获取所有视频通道类型
     */
    public void getAllChannelType(String uid, LoadListener<List<QvDevice.Channel>> listener) {
        // The listener is passed unwrapped, so failures here are never retried.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getAllChannelType(device, listener));
    }

    /**
     * 获取通道类型
     */
    public void getChannelType(String uid, int channel, LoadListener<Integer> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getChannelType(device, channel, listener));
    }

    /**
     * 设置设备Wi-Fi信息
     *
     * @param uid      设备唯一标识
     * @param wifiName wifi名
     * @param wifiPwd  wifi密码
     * @param listener 结果监听器
     */
    public void setWifiInfo(String uid, String wifiName, String wifiPwd, SimpleLoadListener listener) {
        // Lt devices use the compat manager without retry wrapping. Others go through the
        // interface, and on success the uid's port data is reset before the listener hears the
        // result.
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().setWifiInfo(device, wifiName, wifiPwd, listener);
            } else {
                qdi.setWifiInfo(device, wifiName, wifiPwd, checkRet((SimpleLoadListener) result -> {
                    // Port data is reset only on success.
                    if (result == 0) {
                        //清除端口缓存
                        NetworkPortUtil.resetPort(uid);
                    }
                    listener.onResult(result);
                }, back));
            }
        });
    }

    /**
     * 增加或删除房间
     *
     * @param uid      设备唯一标识
     * @param isAdd    是否添加 true-是 false-否
     * @param roomName 房间名称
     * @param roomId   房间id
     * @param listener 结果监听器
     */
    public void addOrDeleteRoom(String uid, boolean isAdd, String roomName, int roomId, SimpleLoadListener listener) {
        // isAdd selects between adding and removing. The name and id are forwarded unchanged.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.addOrDeleteRoom(device, isAdd, roomName, roomId, checkRet(listener, back)));
    }

    /**
     * 修改智能开关名字
     *
     * @param uid    设备唯一标识
     * @param param  修改参数
     * @param result 结果监听器
     */
    public void modifySmartSwitchName(String uid, QvDeviceModifySmartSwitchName param, SimpleLoadListener result) {
        checkDevice(uid, result, (qdi, device, back) -> qdi.modifySmartSwitchName(device, param, checkRet(result, back)));
    }

    /**
     * 获取智能开关设备信息
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getDeviceSmartSwitchInfo(String uid, LoadListener<QvDeviceSmartSwitchInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getDeviceSmartSwitchInfo(device, checkRet(listener, back)));
    }

    /**
     * 修改设备房间名字
     *
     * @param uid      设备唯一标识
     * @param param    修改参数
     * @param listener 结果监听器
     */
    public void modifyDeviceRoomName(String uid, List<QvDeviceModifyRoomName> param, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.modifyDeviceRoomName(device, param, checkRet(listener, back)));
    }

    /**
     * 修改设备房间灯光名字
     *
     * @param uid      设备唯一标识
     * @param param    修改参数
     * @param listener 结果监听器
     */
    public void modifyDeviceRoomLightName(String uid, List<QvDeviceModifyRoomLightName> param, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.modifyDeviceRoomLightName(device, param, checkRet(listener, back)));
    }

    /**
     * 获取设备时间标题信息
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getDeviceTimeTitle(String uid, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getDeviceTimeTitle(device, checkRet(listener, back)));
    }

    /**
     * 设置智能开关控制
     *
     * @param uid      设备唯一标识
     * @param param    修改参数
     * @param listener 结果监听器
     */
    public void smartSwitchControl(String uid, QvDeviceSmartSwitchControl param, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.smartSwitchControl(device, param, checkRet(listener, back)));
    }

    /**
     * 设置智能开关
     *
     * @param uid         设备唯一标识
     * @param switchCount 开关数量
     * @param listener    结果监听器
     */
    public void addSmartSwitch(String uid, int switchCount, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.addSmartSwitch(device, switchCount, checkRet(listener, back)));
    }

    /**
     * 删除智能开关
     *
     * @param uid   设备唯一标识
     * @param mode  模式
     * @param index 开关位置
     */
    public void deleteSmartSwitch(String uid, int mode, int index, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.deleteSmartSwitch(device, mode, index, checkRet(listener, back)));
    }

    /**
     * 呼叫电梯
     *
     * @param uid   设备唯一标识
     * @param floor 楼层
     */
    public void callElevator(String uid, int floor, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.callElevator(device, floor, checkRet(listener, back)));
    }

    /**
     * 获取锁信息列表
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getLockConfigInfo(String uid, LoadListener<List<QvDeviceLockInfo>> listener) {
        // The listener is passed unwrapped, so failures here are never retried.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getLockConfigInfo(device, listener));
    }

    /**
     * 设置锁信息
     *
     * @param uid      设备唯一标识
     * @param lockList 锁列表信息
     * @param listener 结果监听器
     * @see QvDeviceLockInfo
     */
    public void setLockConfigInfo(String uid, List<QvDeviceLockInfo> lockList, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setLockConfigInfo(device, lockList, listener));
    }

    /**
     * 设备开锁
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void deviceUnlock(String uid, int type, int mode, String param, SimpleLoadListener listener) {
        // Goes through checkDeviceControl, so IoT-capable devices use the IoT control interface
        // and skip the port check.
        checkDeviceControl(uid, listener, (qdi, device, back) -> qdi.deviceUnlock(device, type, mode, param, checkRet(listener, back)));
    }

    /**
     * 获取设备硬件信息
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getHardwareInfo(String uid, LoadListener<QvDeviceHardwareInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getHardwareInfo(device, checkRet(listener, back)));
    }

    /**
     * 修改设备通信密码
     *
     * @param uid      设备唯一标识
     * @param oldAuath 原密码
     * @param newAuath 目标密码
     * @param listener 结果监听器
     */
    public void modifyAuthCode(String uid, String oldAuath, String newAuath, SimpleLoadListener listener) {
        // Lt devices use the compat manager. Other devices send the account id, or "0" when none
        // is set, and map -24 to -10010.
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().modifyPassword(device, oldAuath, newAuath, listener);
                return;
            }
            String accountId = TextUtils.isEmpty(SDKVariates.ACCOUNT_ID) ? "0" : SDKVariates.ACCOUNT_ID;
            qdi.modifyAuthCode(device, accountId, oldAuath, newAuath, checkRet((SimpleLoadListener) ret -> {
                if (ret == -24) {//-24转换为密码错误
                    ret = -10010;
                } else if (ret == 0) {
                    // On success the in-memory auth code is updated for every device. Local-mode
                    // devices also drop the cached IP data keyed by the old encoded password and
                    // store the new encoded password, both on the object and in the database row.
                    device.setAuthCode(newAuath);
                    if (device.isLocalMode()) {
                        QvCacheSpUtil.getInstance().removeAppDeviceIpDataCache(device.getIp(), QvEncrypt.EncodeDevicePassword(oldAuath));
                        device.setPassword(QvEncrypt.EncodeDevicePassword(newAuath));
                        QvDeviceBean_Table.updateDeviceBeanInfo(device, deviceBean -> {
                            deviceBean.setAuthCode(newAuath);
                            deviceBean.setPassword(QvEncrypt.EncodeDevicePassword(newAuath));
                        });
                    }
                }
                listener.onResult(ret);
            }, back));
        });
    }

    /**
     * 密码解锁
     *
     * @param uid      设备唯一标识
     * @param password 密码
     * @param listener 结果监听器
     */
    public void checkUnlockPassword(String uid, String password, LoadListener<Boolean> listener) {
        // Turns codes into a Boolean result: 0 gives true, -3 gives false, and any other code
        // passes through as an error result.
        SimpleLoadListener listener2 = ret -> {
            // Because listener2 is wrapped by checkRet, -10011 retries the connection before this
            // mapping sees a code.
            if (ret == 0) {
                // 该密码正确的情况
                listener.onResult(new QvResult<>(true));
                return;
            }
            if (ret == -3) {
                // 该密码错误的情况
                listener.onResult(new QvResult<>(false));
                return;
            }
            listener.onResult(new QvResult<>(ret));
        };
        // The password is encoded with the same function used for device passwords before it is
        // sent.
        checkDevice(uid, listener2, (qdi, device, back) -> qdi.checkUnlockPassword(device, QvEncrypt.EncodeDevicePassword(password), checkRet(listener2, back)));
    }

    /**
     * 修改密码解锁密码
     *
     * @param uid         设备唯一标识
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param listener    结果监听器
     */
    public void modifyUnlockPassword(String uid, String oldPassword, String newPassword, SimpleLoadListener listener) {
        // -3 from the device is reported as -10010, the same code modifyAuthCode uses for -24;
        // other codes pass through.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.modifyUnlockPassword(device, oldPassword, newPassword, checkRet((SimpleLoadListener) result -> {
            if (result == -3) {
                listener.onResult(-10010);
            } else {
                listener.onResult(result);
            }
        }, back)));
    }

    /**
     * 获取升级状态
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getUpgradeStatus(String uid, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        // Lt devices read status from the compat manager. For others the listener is passed
        // unwrapped, so no retry happens.
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().getUpgradeStatus(device, listener);
                return;
            }
            qdi.getUpgradeStatus(device, listener);
        });
    }

    /**
     * 创建解锁二维码
     *
     * @param uid      设备唯一标识
     * @param param    数据请求对象
     * @param listener 结果监听器
     */
    public void createUnlockQrCodeInfo(String uid, QvDeviceCreateUnlockQrCodeInfo param, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        // Lt devices use the compat manager without retry. Others are wrapped with checkRet, as
        // are the following QR-code and attachment calls.
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().createUnlockQrCode(device, param, listener);
                return;
            }
            qdi.createUnlockQrCodeInfo(device, param, checkRet(listener, back));
        });
    }

    /**
     * 获取二维码信息
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getUnlockQrCodeInfo(String uid, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().getUnlockQrCodeInfo(device, listener);
                return;
            }
            qdi.getUnlockQrCodeInfo(device, checkRet(listener, back));
        });
    }

    /**
     * 修改二维码名字
     *
     * @param uid      设备唯一标识
     * @param param    数据请求对象
     * @param listener 结果监听器
     */
    public void modifyUnlockQrCodeName(String uid, QvDeviceModifyUnlockQrCodeName param, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().modifyUnlockQrCodeName(device, param, listener);
                return;
            }
            qdi.modifyUnlockQrCodeName(device, param, checkRet(listener, back));
        });
    }

    /**
     * 删除二维码
     *
     * @param uid           设备唯一标识
     * @param operateIdList 需要删除的二维码id列表
     * @param listener      结果监听器
     */
    public void deleteUnlockQrCodes(String uid, List<String> operateIdList, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().deleteUnlockQrCodes(device, operateIdList, listener);
                return;
            }
            qdi.deleteUnlockQrCodes(device, operateIdList, checkRet(listener, back));
        });
    }

    /**
     * 获取门锁附属信息
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getAttachmentInfo(String uid, LoadListener<QvDeviceAttachmentInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().getAttachmentInfo(device, listener);
                return;
            }
            qdi.getAttachmentInfo(device, checkRet(listener, back));
        });
    }

    /**
     * 获取升级版本
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getUpgradeVersion(String uid, LoadListener<QvDeviceLatestVersionInfo> listener) {
        // The listener is passed unwrapped, so failures here are never retried.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getUpgradeVersion(device, listener));
    }

    /**
     * 获取升级进度
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getUpgradeProcess(String uid, LoadListener<Integer> listener) {
        // Single reading of upgrade progress; the QvProgressCallBack overload below keeps polling
        // instead.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getUpgradeProcess(device, listener));
    }

    /**
     * 持续获取升级进度
     *
     * @param uid      设备唯一标识
     * @param callback 进度回调对象
     */
    public QvObservable getUpgradeProcess(String uid, QvProgressCallBack callback) {
        // Starts polling at once without sending an upgrade command. The returned object's stop
        // flag is checked before each poll cycle begins.
        QvObservable observable = new QvObservable();
        startUpgrade(uid, System.currentTimeMillis(), observable, callback);
        return observable;
    }

    /**
     * 自动升级
     *
     * @param uid      设备唯一标识
     * @param callback 设备回调对象
     */
    public QvObservable startUpgrade(String uid, QvProgressCallBack callback) {
        // Sends the upgrade command, then starts polling with a fresh start time. Stop is checked
        // after the lookup, after the port check and after the command result. A failed lookup or
        // port check reports onFail only for non-zero codes.
        QvObservable observable = new QvObservable();
        checkDevice(uid, (LoadListener<Object>) result -> {
            if (observable.isStop()) {
                return;
            }
            if (result.getCode() != 0) {
                callback.onFail(result.getCode());
            }
        }, (qdi, device, back) -> {
            if (observable.isStop()) {
                return;
            }
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().startUpgrade(device, checkRet((SimpleLoadListener) result -> {
                    if (observable.isStop()) {
                        return;
                    }
                    if (result == 0) {
                        // Polling starts only after the command succeeded, and the 30-second
                        // window begins at this moment.
                        startUpgrade(uid, System.currentTimeMillis(), observable, callback);
                    } else {
                        callback.onFail(result);
                    }
                }, back));
                return;
            }
            qdi.startUpgrade(device, checkRet((SimpleLoadListener) result -> {
                if (observable.isStop()) {
                    return;
                }
                if (result == 0) {
                    startUpgrade(uid, System.currentTimeMillis(), observable, callback);
                } else {
                    callback.onFail(result);
                }
            }, back));
        });
        return observable;
    }

    /**
     * One polling cycle: sleeps 1 s, then reads progress by blocking call on an io thread. Values
     * 0 to 100 are reported as progress. -2 completes the cycle, and the observer reports success.
     * Any other value or exception ends the cycle with an error, which may restart polling.
     */
    final void startUpgrade(final String uid, final long startTime, final QvObservable observable, final QvProgressCallBack callback) {
        checkDevice(uid, (SimpleLoadListener) ret -> {
            if (observable.isStop()) {
                return;
            }
            if (ret != 0) {
                callback.onFail(ret);
            }
        }, (qdi, device, back) -> {
            if (observable.isStop()) {
                return;
            }

            // Lt devices poll through the compat manager, which receives the stop object.
            if (device.isLtDevice()) {
                startLtUpgrade(device, startTime, observable, callback);
                return;
            }
            Observable.create(e -> {
                while (true) {
                    try {
                        Thread.sleep(1000);
                        // Blocking read, allowed here only because the loop runs on the io
                        // scheduler.
                        int ret = qdi.getUpgradeProcess(device);
                        // The loop keeps running while progress stays in range. Stop is not
                        // checked inside the loop, only before a cycle starts.
                        if (ret >= 0 && ret <= 100) {
                            e.onNext(ret);
                        } else {
                            if (ret == -2) {
                                e.onComplete();
                            } else {
                                EmitterUtils.onError(e, ret);
                            }
                            return;
                        }
                    } catch (Exception exception) {
                        LogUtil.printStackTrace(exception);
                        EmitterUtils.onError(e, exception);
                        return;
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        // Holds the time of the last progress, starting from the caller's start
                        // time, and is passed to the next cycle so the timeout spans restarts.
                        private long currentTime = startTime;

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Object progress) {
                            currentTime = System.currentTimeMillis();
                            int val = (int) progress;
                            callback.onProgress(val);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Restarts continue while the error arrives within 30 s of the last
                            // progress. Example: progress at 10 s after start and constant errors
                            // keep restarting until an error comes after the 40 s mark, which
                            // reports onFail(-1).
                            if ((System.currentTimeMillis() - currentTime) > 30 * 1000) {
                                //超时
                                callback.onFail(-1);
                            } else {
                                // Each restart waits through RxJavaUtils.Wait(1, ...) and is
                                // skipped once stop has been requested.
                                LogUtil.i("retry");
                                RxJavaUtils.Wait(1, () -> {
                                    if (observable.isStop()) {
                                        return;
                                    }
                                    startUpgrade(uid, currentTime, observable, callback);
                                });
                            }
                        }

                        @Override
                        public void onComplete() {
                            callback.onSuccess();
                        }
                    });
        });
    }

    /**
     * Compat-manager counterpart of the polling cycle, with the same rules: 0 to 100 is progress,
     * -2 is success, and other codes retry within 30 s of the last progress.
     */
    private void startLtUpgrade(final QvDevice device, final long startTime, final QvObservable observable, final QvProgressCallBack callback) {
        SDKVariates.getCompatManager2().getUpgradeProcess(device, observable, new SimpleLoadListener() {
            long currentTime = startTime;

            @Override
            public void onResult(int ret) {
                if (ret >= 0 && ret <= 100) {
                    // The last-progress time is refreshed only by in-range values, so repeated
                    // error codes run the 30-second window down.
                    currentTime = System.currentTimeMillis();
                    callback.onProgress(ret);
                } else {
                    if (ret == -2) {
                        callback.onSuccess();
                    } else {
                        // Past the window onFail(-1) is reported. Otherwise a new request starts
                        // after the wait, unless stop was requested.
                        if ((System.currentTimeMillis() - currentTime) > 30 * 1000) {
                            //超时
                            callback.onFail(-1);
                        } else {
                            LogUtil.i("retry");
                            RxJavaUtils.Wait(1, () -> {
                                if (observable.isStop()) {
                                    return;
                                }
                                startLtUpgrade(device, currentTime, observable, callback);
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取格式化进度
     *
     * @param uid            设备唯一标识
     * @param storageIndex   存储设备索引
     * @param startTimeStamp 开始格式化时间戳
     * @param callback       回调对象
     */
    final void getFormatProgress(final String uid, final int storageIndex, final long startTimeStamp, final QvProgressCallBack callback) {
        // Polls format progress once a second. 100 is reported as progress and polling goes on,
        // and 101 completes with success. -2 ends the cycle with error -10017, and any other
        // value, including 0 to 99, ends it with that value as the error.
        LogUtil.i("getFormatProgress: " + uid + " " + storageIndex);
        // Only non-zero lookup or port-check codes reach onFail; there is no stop object here, so
        // polling can only end by success or timeout.
        checkDevice(uid, (SimpleLoadListener) ret -> {
            if (ret != 0) {
                callback.onFail(ret);
            }
        }, (qdi, device, back) -> Observable.create(e -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                    int ret = qdi.getStorageFormatProcess(device, storageIndex);

                    if (ret == 100) {
                        e.onNext(ret);
                    } else if (ret == 101) {
                        e.onComplete();
                        return;
                    } else {
                        if (ret != -2) {
                            EmitterUtils.onError(e, ret);
                        } else {
                            EmitterUtils.onError(e, -10017);
                        }
                        return;
                    }
                } catch (Exception exception) {
                    LogUtil.e(exception.toString());
                    EmitterUtils.onError(e, exception);
                    return;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    // Holds the time of the last 100 reading, starting from the format start time,
                    // and is carried into each restart.
                    private long currentTimeStamp = startTimeStamp;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object progress) {
                        currentTimeStamp = System.currentTimeMillis();
                        int val = (int) progress;
                        callback.onProgress(val);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The window is 6 minutes since the last progress. Example: a format
                        // started at time 0 with no 100 readings fails with -1 on the first error
                        // after 6 minutes.
                        if ((System.currentTimeMillis() - currentTimeStamp) > 6 * 60 * 1000) {
                            //超时
                            callback.onFail(-1);
                        } else {
                            LogUtil.i("retry");
                            RxJavaUtils.Wait(1, () -> getFormatProgress(uid, storageIndex, currentTimeStamp, callback));
                        }
                    }

                    @Override
                    public void onComplete() {
                        callback.onSuccess();
                    }
                }));
    }

    /**
     * 格式化存储设备
     *
     * @param uid          设备唯一标识
     * @param storageIndex 存储设备索引
     * @param callback     回调对象
     */
    public void formatDeviceStorage(String uid, int storageIndex, QvProgressCallBack callback) {
        // Starts formatting, and only when the device accepts (0) does polling begin with the
        // current time as start. Any other command result goes to onFail.
        checkDevice(uid, (LoadListener<Object>) result -> {
            if (result.getCode() != 0) {
                callback.onFail(result.getCode());
            }
        }, (qdi, device, back) -> qdi.formatDeviceStorage(device, storageIndex, checkRet((SimpleLoadListener) ret -> {
            if (ret == 0) {
                getFormatProgress(uid, storageIndex, System.currentTimeMillis(), callback);
            } else {
                callback.onFail(ret);
            }
        }, back)));
    }

    /**
     * 增加通道预置位
     */
    public void addPreset(String uid, int channel, int index, SimpleLoadListener listener) {
        // Wrapped with checkCgiRet, so -1, -10007 and -10011 can start a new connection pass.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.addPreset(device, channel, index, checkCgiRet(device, listener, back)));
    }

    /**
     * 删除通道预置位
     */
    public void deletePreset(String uid, int channel, int index, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.deletePreset(device, channel, index, checkCgiRet(device, listener, back)));
    }

    /**
     * 删除云台预置位
     */
    public void deletePTZPreset(String uid, List<String> idList, SimpleLoadListener listener) {
        // checkRet retries only on -10011; other failures reach the listener directly.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.deletePTZPreset(device, idList, checkRet(listener, back)));
    }

    /**
     * 获取云台预置位
     */
    public void getPTZPreset(String uid, LoadListener<List<QvPTZPresetInfo>> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getPTZPreset(device, checkRet(listener, back)));
    }

    /**
     * 增加云台预置位
     */
    public void addPTZPreset(String uid, String name, SimpleLoadListener listener) {
        // Delegates to the Ex form and forwards only the result code, dropping the returned
        // string.
        addPTZPresetEx(uid, name, result -> listener.onResult(result.getCode()));
    }

    /**
     * 增加云台预置位
     */
    public void addPTZPresetEx(String uid, String name, LoadListener<String> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.addPTZPreset(device, name, checkRet(listener, back)));
    }

    /**
     * 设置云台预置位
     */
    public void setPTZPreset(String uid, String presetId, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setPTZPreset(device, presetId, checkRet(listener, back)));
    }

    /**
     * 获取设备告警事件列表
     */
    public void getDeviceAlarmEventList(String uid, LoadListener<List<QvAlarmEvent>> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getDeviceAlarmEventList(device, checkCgiRet(device, listener, back)));
    }

    /**
     * 获取告警事件列表
     */
    public void getAlarmEventList(String uid, int channel, LoadListener<List<QvAlarmEvent>> listener) {
        // Defaults isMain to true.
        getAlarmEventList(uid, channel, true, listener);
    }

    /**
     * 获取告警事件列表
     */
    public void getAlarmEventList(String uid, int channel, boolean isMain, LoadListener<List<QvAlarmEvent>> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getAlarmEventList(device, channel, isMain, checkCgiRet(device, listener, back)));
    }

    /**
     * 设置告警事件列表
     */
    public void setAlarmEventList(String uid, int channel, List<QvAlarmEvent> list, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setAlarmEventList(device, channel, list, checkRet(listener, back)));
    }

    /**
     * 获取录像量
     */
    public void getRecordSearch(String uid, long startTime, int yearCount, int channel, int type, LoadListener<String> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getRecordSearch(device, startTime, yearCount, channel, type, checkCgiRet(device, listener, back)));
    }

    /**
     * 修改子设备名称
     *
     * @param uid        设备唯一标识
     * @param subDevUid  子设备唯一标识
     * @param customName 备注名
     */
    public void setSubDeviceName(String uid, String subDevUid, String customName, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setSubDeviceName(device, subDevUid, customName, checkRet(listener, back)));
    }

    /**
     * 添加声音文件
     *
     * @param uid      设备唯一标识
     * @param file     录音文件
     * @param listener 结果监听器
     */
    public void addVoiceFile(String uid, String descName, File file, SimpleLoadListener listener) {
        // The listener is passed unwrapped, so failures here are never retried; the same holds for
        // the other voice and volume calls.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.addVoiceFile(device, descName, file, listener));
    }

    /**
     * 获取声音信息
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getVoiceInfo(String uid, LoadListener<QvDeviceVoiceInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getVoiceInfo(device, listener));
    }

    /**
     * 修改声音文件名称
     *
     * @param uid      设备唯一标识
     * @param file     录音文件
     * @param listener 结果监听器
     */
    public void modifyVoiceInfoName(String uid, List<QvDeviceVoiceInfo.File> file, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.modifyVoiceInfoName(device, file, listener));
    }

    /**
     * 删除声音文件
     *
     * @param uid       设备唯一标识
     * @param fileUrlId 需要删除的文件
     * @param listener  结果监听器
     */
    public void deleteVoiceInfo(String uid, List<QvDeviceVoiceInfo.File> fileUrlId, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.deleteVoiceInfo(device, fileUrlId, listener));
    }

    /**
     * 获取语音文件url
     *
     * @param uid      设备唯一标识
     * @param fileUrl  语音文件
     * @param listener 结果监听器
     */
    public void getVoiceFileUrl(String uid, QvDeviceVoiceInfo.File fileUrl, LoadListener<String> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getVoiceFileUrl(device, fileUrl, listener));
    }

    /**
     * 设置声音信息
     *
     * @param uid             设备唯一标识
     * @param listener        结果监听器
     */
    public void setVoiceInfo(String uid, int voiceStatus, int volumeInputType, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setVoiceInfo(device, voiceStatus, volumeInputType, listener));
    }

    /**
     * 设置音量信息
     *
     * @param uid                设备唯一标识
     * @param voiceInputPlanInfo 音量信息
     * @param listener           结果监听器
     */
    public void setVolumeInfo(String uid, QvDeviceVolumeInfo voiceInputPlanInfo, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setVolumeInfo(device, voiceInputPlanInfo, listener));
    }

    /**
     * 获取音量信息
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getVolumeInfo(String uid, LoadListener<QvDeviceVolumeInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getVolumeInfo(device, listener));
    }

    /**
     * 设置设备LED状态
     *
     * @param uid      设备唯一标识
     * @param enable   使能
     * @param listener 结果监听器
     */
    public void deviceSetLedState(String uid, boolean enable, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.deviceSetLedState(device, enable, listener));
    }

    /**
     * 获取录像配置信息
     *
     * @param uid      设备唯一标识
     * @param channel  通道
     * @param listener 结果监听器
     */
    public void getDeviceRecordConfigInfo(String uid, int channel, LoadListener<QvDeviceRecordConfigInfo> listener) {
        // Wrapped with checkCgiRet, so -1, -10007 and -10011 can start a new connection pass.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getDeviceRecordConfigInfo(device, channel, checkCgiRet(device, listener, back)));
    }

    /**
     * 获取灯光信息
     *
     * @param uid      设备唯一标识
     * @param listener 结果监听器
     */
    public void getDeviceLightInfo(String uid, LoadListener<QvDeviceLightInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getDeviceLightInfo(device, checkRet(listener, back)));
    }

    /**
     * 获取智能灯信息
     */
    public void getSmartLightInfo(String uid, int channel, LoadListener<QvDeviceSmartLightInfo> listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getSmartLightInfo(device, channel, checkRet(listener, back)));
    }

    /**
     * 获取智能灯信息列表
     */
    public void getSmartLightInfo(String uid, LoadListener<List<QvSmartLightInfo>> listener) {
        // Uses checkDeviceControl, so IoT-capable devices skip the port check; the single-channel
        // overload above does not.
        checkDeviceControl(uid, listener, (qdi, device, back) -> qdi.getSmartLightInfo(device, checkRet(listener, back)));
    }

    /**
     * 设置智能灯信息
     */
    public void setSmartLightInfo(String uid, String param, int channel, int value, long time, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setSmartLightInfo(device, param, channel, value, time, checkRet(listener, back)));
    }

    /**
     * 设置智能灯信息列表
     */
    public void setSmartLightInfo(String uid, List<QvSmartLightInfo> list, SimpleLoadListener listener) {
        // The list form also goes through checkDeviceControl, but its listener is unwrapped, so no
        // retry happens.
        checkDeviceControl(uid, listener, (qdi, device, back) -> qdi.setSmartLightInfo(device, list, listener));
    }

    /**
     * 设置智能灯模式
     */
    public void setSmartLightMode(String uid, int channel, int mode, int value, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setSmartLightMode(device, channel, mode, value, checkRet(listener, back)));
    }

    /**
     * 设置录像配置信息
     *
     * @param uid      设备唯一标识
     * @param param    设置参数
     * @param listener 结果监听器
     */
    public void setDeviceRecordConfigInfo(String uid, QvDeviceRecordConfigInfo param, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setDeviceRecordConfigInfo(device, param, checkCgiRet(device, listener, back)));
    }

    /**
     * 设置录像计划
     */
    public void setVideoProgram(String uid, int channel, List<QvDeviceVideoProgramInfo> list, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setVideoProgram(device, channel, list, checkRet(listener, back)));
    }

    /**
     * 设置录像开关状态
     */
    public void setVideoSwitchState(String uid, int state, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setVideoSwitchState(device, state, checkRet(listener, back)));
    }

    /**
     * 设置帧率
     *
     * @param uid  设备唯一标识
     * @param mode 模式 1:帧率10 2:帧率1 其他:帧率20
     */
    public void setFps(String uid, int mode, SimpleLoadListener listener) {
        // Mode 1 gives 10, mode 2 gives 1 and any other mode gives 20. Example: mode 3 builds a
        // channel with frame rate 20. The mode itself is forwarded as well.
        int fps = mode != 1 ? mode != 2 ? 20 : 1 : 10;
        QvDeviceFpsInfo info = new QvDeviceFpsInfo();
        // A single channel entry is built with the constructor arguments -1 and 1 and the derived
        // frame rate.
        QvDeviceFpsInfo.Channel channel = new QvDeviceFpsInfo.Channel(-1, 1, fps);
        List<QvDeviceFpsInfo.Channel> channelList = new ArrayList<>(1);
        channelList.add(channel);
        info.setChannelList(channelList);
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setFps(device, info, mode, checkRet(listener, back)));
    }

    /**
     * 获取录像文件
     */
    public void getRecord(String uid, QvSearchParam searchCon, LoadListener<QvSearchMedia> listener) {
        // The stored direct device decides the search path. With no device, protocol type 0, or
        // ability 89 supported, CGI search is used. Otherwise checkDevice is asked for the
        // streaming port.
        QvDevice qvDevice = QvVariates.getDirectDevice(uid);
        boolean isCgi = (qvDevice == null || qvDevice.getProtocolType() == 0) ||
                (qvDevice.getQvDeviceAbility() != null && qvDevice.getQvDeviceAbility().getSupportStatus(89));
        LogUtil.d("connect cgi mode: " + isCgi);
        checkDevice(uid, !isCgi, listener, (qdi, device, back) -> qdi.getRecord(device, isCgi, searchCon, checkRet(new LoadListener<QvSearchMedia>() {
            @Override
            public void onResult(QvResult<QvSearchMedia> result) {
                // Only successful results are adjusted; failures reach the listener as they
                // arrived.
                if (result.retSuccess()) {
                    // setTimeZonePtLive runs before file names are rewritten.
                    SDKUtil.setTimeZonePtLive(result.getResult());
                    if (QvVariates.getTimeZoneEnable() != null) {
                        for (QvMediaFile mediaFile : result.getResult().getFileList()) {
                            // Each file name is parsed as a date-time, converted with the stored
                            // time zone settings and formatted back. This runs only when the
                            // enable value is non-null.
                            mediaFile.setName(QvDateTime.parse(mediaFile.getName()).formatTimeZone(QvVariates.getTimeZoneEnable(), QvVariates.getMyTimeZone(), QvVariates.getOthersTimeZone()).format());
                        }
                    }
                    // Every file is stamped with the phone's current time zone, whether or not its
                    // name was converted.
                    String timezone = QvDateTime.getCurrentTimeZone();
                    for (QvMediaFile mediaFile : result.getResult().getFileList()) {
                        mediaFile.setTimeZone(timezone);
                    }
                }
                listener.onResult(result);
            }
        }, back)));
    }

    /**
     * 获取告警录像文件
     */
    public void getAlarmRecord(String uid, QvSearchParam searchCon, LoadListener<QvSearchMedia> listener) {
        // A null isDirect lets the stored device protocol choose the port kind.
        checkDevice(uid, null, listener, (qdi, device, back) -> qdi.getAlarmRecord(device, searchCon, checkRet(listener, back)));
    }

    /**
     * 获取录像文件地址
     */
    public void getRecordFileUrl(String uid, QvMediaFile qvMediaFile, LoadListener<String> listener) {
        // The listener is passed unwrapped, so failures here are never retried.
        checkDevice(uid, listener, (qdi, device, back) -> qdi.getRecordFileUrl(device, qvMediaFile, listener));
    }

    /**
     * 设置视频镜像/翻转
     */
    public void setScreenFlipState(String uid, int channel, int state, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setScreenFlipState(device, channel, state, checkRet(listener, back)));
    }

    /**
     * 设置视频镜像/翻转
     */
    public void setScreenFlipState(String uid, int state, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setScreenFlipState(device, state, checkRet(listener, back)));
    }

    /**
     * 设置呼吸灯状态
     */
    public void setLightStatus(String uid, int state, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setLightStatus(device, state, checkRet(listener, back)));
    }

    /**
     * 设置哭声检测
     */
    public void setCryDetection(String uid, boolean enable, int sensitivity, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setCryDetection(device, enable, sensitivity, checkRet(listener, back)));
    }

    /**
     * 设置哭声检测
     */
    public void setCryingDetection(String uid, boolean enable, int sensitivity, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setCryingDetection(device, enable, sensitivity, checkRet(listener, back)));
    }

    /**
     * 设置夏时制开关
     *
     * @param uid    唯一标识
     * @param enable 使能
     */
    public void setSummerTime(String uid, boolean enable, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setSummerTime(device, enable, checkRet(listener, back)));
    }

    /**
     * 设置时区
     *
     * @param uid      唯一标识
     * @param timeZone 时区
     */
    public void setTimeZone(String uid, String timeZone, SimpleLoadListener listener) {
        checkDevice(uid, listener, (qdi, device, back) -> qdi.setTimeZone(device, timeZone, checkRet(listener, back)));
    }

    /**
     * 同步设备时间
     *
     * @param uid         设备UID
     * @param isSyncTZone 是否时区同步
     * @param listener    结果监听器
     */
    public void timeSync(String uid, boolean isSyncTZone, SimpleLoadListener listener) {
        // Lt devices sync through the compat manager. None of the branches below wrap their
        // listener, so no retry happens.
        checkDevice(uid, listener, (qdi, device, back) -> {
            if (device.isLtDevice()) {
                SDKVariates.getCompatManager2().timeSync(device, listener);
            } else {
                if (isSyncTZone) {
                    QvDeviceAbility deviceAbility = QvOpenSDK.getInstance().getDeviceAbility(device);
                    // With an ability record whose status 15 is set, the extended zone is sent
                    // first and summer time only after it succeeded. A non-zero zone result ends
                    // the chain with that code.
                    if (deviceAbility != null) {
                        //兼容不支持时区扩展协议的设备
                        if (deviceAbility.getSupportStatus(15)) {
                            qdi.setTimeZone(device, QvTimeZone.getCurrentTimeZoneEx(), ret1 -> {
                                if (ret1 != 0) {
                                    listener.onResult(ret1);
                                } else {
                                    qdi.setSummerTime(device, QvTimeZone.isCurrentDayLight(), listener);
                                }
                            });
                            return;
                        }
                    }
                    // Devices without that ability, or without any ability record, receive the
                    // plain current time zone.
                    qdi.setTimeZone(device,
                            QvTimeZone.getCurrentTimeZone(),
                            listener);
                } else {
                    // Without zone sync, an empty zone string is sent together with the current
                    // time in the XML form that parseXml produces.
                    String time = new QvDateTime(System.currentTimeMillis()).parseXml();
                    qdi.setTimeZone(device, "", time, listener);
                }
            }
        });
    }

    /**
     * 重置密码/获取安全邮箱信息
     *
     * @param uid      设备UID
     * @param listener 网络响应
     */
    public void getResetInfo(String uid, LoadListener<QvResetInfo> listener) {
        // The listener is passed unwrapped, so failures here are never retried.
        checkDevice(uid, listener, (api, device, back) -> api.getResetInfo(device, listener));
    }

    /**
     * 重置密码/获取安全邮箱信息
     *
     * @param uid      设备UID
     * @param password 设备密码
     * @param listener 网络响应
     */
    public void getResetInfo(String uid, String password, LoadListener<QvResetInfo> listener) {
        // Skips the uid lookup: the password acts as the auth code of a temporary device, and its
        // CGI port is checked with one retry.
        checkDirectDevice(uid, password, listener, (api, device, back) -> api.getResetInfo(device, listener));
    }
}
