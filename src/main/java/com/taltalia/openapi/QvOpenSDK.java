/*
 * Exposes a singleton that an app configures through chained setters, then starts, and afterwards
 * uses for accounts, device lists, adding, editing and deleting devices, alarm messages and player
 * setup. The configuration fields (service address and port, key parts, storage paths, fisheye
 * key) are only stored until start validates them and passes them on to QvCore, QvAlarmCore and
 * the render SDK. Most account and cloud calls first pass through checkUser or checkDevice and
 * then reach the selected QvApiInterface or QvAlarmApiInterface. When the second compat manager
 * reports compat mode, alarm and device results are split or post-processed so that cloud-type-3
 * items are handled by that manager. Device state lives in two places: QvVariates holds the
 * in-memory list and QvDeviceBean_Table holds persisted devices, so edits update both.
 */
package com.taltalia.openapi;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.eapil.lib.EapilRenderSDK;
import com.eapil.lib.EapilSDKCallback;
import com.taltalia.compat.QvCompatManager;
import com.taltalia.compat.QvCompatManager2;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.iot.control.IIotControl;
import com.taltalia.openapi.api.QvAlarmApiInterface;
import com.taltalia.openapi.api.QvApiInterface;
import com.taltalia.openapi.base.CheckCallBack;
import com.taltalia.openapi.base.QvBaseSDK;
import com.taltalia.openapi.impl.QvAlarmApi;
import com.taltalia.openapi.impl.QvApi;
import com.taltalia.openapi.impl.QvApi2;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.p2p.QvP2PManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvUserToken;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvBluetoothHelper;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvLanguageUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.Alarm.QvPushHelper;
import com.taltalia.qvweb.Alarm.QvPushServerManager;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.NetUtil;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class QvOpenSDK extends QvBaseSDK {

    public static final int PUSH_TYPE_GT = 0;
    public static final int PUSH_TYPE_FCM = 1;

    /**
     * Login type passed to mQvAPI.userLogin; the two-argument userLogin, thirdSetToken and
     * noLoginInit all pass LOGIN_TYPE_QV.
     */
    public static final int LOGIN_TYPE_QV = 0;
    public static final int LOGIN_TYPE_THIRD = 1;

    /**
     * Service endpoint held until start. servicePort begins at -1, so outside local mode start
     * refuses to run until setService supplies an address and a port of zero or more.
     */
    private String serviceAddress;
    private int servicePort = -1;

    /**
     * These three fields come from the decoded key in setKey: the first three '&'-separated fields
     * go to cid, keyVersion and thirdKey. keyVersion stays -1 until a numeric second field parses,
     * and start rejects a negative value. thirdKey is sent by thirdCreateToken.
     */
    private String cid;
    private String thirdKey;
    private int keyVersion = -1;

    /**
     * Storage paths set by setFilePath. start refuses to run if any of the three is empty, and
     * passes all three to QvCore.initParams.
     */
    private String addressImg;
    private String addressVideo;
    private String addressThumbnailDir;

    /**
     * Tri-state flag. null means setNetworkWatch has not registered yet, so registration happens
     * only once. After that, true or false records the last reported availability, which lets the
     * network callback tell a return from loss apart from a repeated available report.
     */
    private Boolean isNetworkWatch = null;
    private NetUtil.CallBack networkCallback;

    /**
     * Kept here for notifyDeviceInfoChange and also handed to mQvAPI in
     * setOnDeviceInfoChangeListener, so changes from both paths reach the same listener.
     */
    private OnDeviceInfoChangeListener mDeviceInfoChangeListener;

    /**
     * Called from the one-shot QvCore init hook that initData installs. sdkRelease nulls it, so a
     * completion arriving after release is dropped.
     */
    private QvCore.InitListener initListener;

    /**
     * Used only by start. When it is non-empty there, the fisheye render SDK is initialised with
     * it.
     */
    private String fishEyeKey;

    /**
     * Picked at class load from SDKConfig.AUTH_MANAGER_V2. Outside local mode, start sets that
     * flag to true and reassigns this field to QvApi2, so every call made after start uses that
     * implementation.
     */
    private QvApiInterface mQvAPI = SDKConfig.AUTH_MANAGER_V2
            ? QvApi2.getInstance() : QvApi.getInstance();

    private QvAlarmApiInterface mQvAlarmAPI = QvAlarmApi.getInstance();

    public interface OnDeviceInfoChangeListener {
        void onChange(QvDevice device);
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and class
     * initialisation makes this thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static final QvOpenSDK instance = new QvOpenSDK();
    }

    private QvOpenSDK() {}

    public static QvOpenSDK getInstance() {
        return SingletonHolder.instance;
    }

    private static String getSdCardPath() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        return null;
    }

    /**
     * 设置认证方式
     *
     * @param authManagerCode 认证方式
     * @return QvOpenSDK实例
     */
    public QvOpenSDK setAuthMode(int authManagerCode) {
        // Delegates with a null listener, so the outcome of the mode change is not reported to
        // anyone.
        return setAuthMode(authManagerCode,null);
    }

    /**
     * 设置认证方式
     *
     * @param authManagerCode   认证方式
     * @param listener          登录操作结果回调
     * @return QvOpenSDK实例
     */
    public QvOpenSDK setAuthMode(int authManagerCode, @Nullable SimpleLoadListener listener) {
        // Forwards to QvUserHelper and returns this, so the call can be chained with the other
        // setters before start.
        QvUserHelper.getInstance().setAuthMode(authManagerCode, listener);
        return this;
    }

    /**
     * 关闭资源
     */
    public void sdkRelease() {
        LogUtil.i("sdk release");
        // initListener is cleared before the core is released, so an init completion that arrives
        // later finds it null and calls nothing.
        initListener = null;
        QvCore.getInstance().release();
    }

    /**
     * 显示日志
     */
    public void showSDKLog(boolean val){
        QvCore.getInstance().setLogShown(val);
    }

    /**
     * 设置本地模式
     *
     * @param localMode
     */
    public QvOpenSDK setLocalMode(boolean localMode) {
        // Writes the global flag that start reads. In local mode the service check is skipped, and
        // start returns right after QvCore setup, without alarm init, network watch, fisheye init,
        // compat init or initData. Set it before start.
        SDKVariates.localMode = localMode;
        return this;
    }

    /**
     * 设置登录后直连
     *
     * @param directMode
     */
    public QvOpenSDK setLoginDirectShareMode(boolean directMode) {
        SDKConfig.DIRECT_SHARE_DEVICE = directMode;
        return this;
    }


    /**
     * 设置IOT控制器接口
     *
     * @param iotControl
     */
    public QvOpenSDK setIotControl(IIotControl iotControl) {
        // A null controller is ignored, which keeps any controller that was set earlier.
        if (iotControl != null) {
            SDKVariates.setIotControl(iotControl);
        }
        return this;
    }

    /**
     * 设置蓝牙开关
     *
     * @param enable
     */
    public void setBluetoothEnable(boolean enable) {
        // Has effect only when SDKConfig.SUPPORT_BLUETOOTH_TALK is set; otherwise the call does
        // nothing.
        if (SDKConfig.SUPPORT_BLUETOOTH_TALK) {
            QvBluetoothHelper.getInstance().setBluetoothListener(enable);
        }
    }

    /**
     * 设置自定义对接方式
     *
     * @param p2PManager
     */
    public QvOpenSDK setP2PManager(QvP2PManager p2PManager) {
        // Stores the manager globally and then registers a connect listener on it directly, so
        // p2PManager must not be null.
        SDKVariates.setP2PManager(p2PManager);
        p2PManager.setDeviceConnectListener(uid -> {
            // On each device connect the port mapping for the uid is reset. Only when resetPort
            // returns true is the device info refreshed, and that refresh is posted to the main
            // thread.
            if (NetworkPortUtil.resetPort(uid)) {   
                RxJavaUtils.RunOnMainThread(()-> QvDeviceHelper.getInstance().updateDeviceInfo(uid));
            }
        });

        return this;
    }

    /**
     * 设置影像密钥
     *
     * @param key 密钥
     */
    public QvOpenSDK setEncryptKey(byte[] key) {
        // Installs the AES key in QvCore. start checks EncryptUtil.isIsInit() and throws if it is
        // false; the exception message names this method as the way to initialise it, so call it
        // before start.
        QvCore.getInstance().setAesKey(key);

        return this;
    }

    /**
     * 设置服务地址
     *
     * @param serviceAddress 地址
     * @param servicePort    端口
     * @return
     */
    public QvOpenSDK setService(String serviceAddress, int servicePort) {
        // Values are only stored here. start validates them (non-empty address, port zero or more)
        // unless local mode is on.
        this.serviceAddress = serviceAddress;
        this.servicePort = servicePort;
        return this;
    }

    /**
     * 设置key
     *
     * @param value
     */
    public QvOpenSDK setKey(String value) {
        // An empty value leaves the key fields unchanged.
        if (TextUtils.isEmpty(value)) {
            return this;
        }

        String info;
        try {
            // The value is Base64-decoded and read as UTF-8 text. The catch falls back to the
            // platform default charset if UTF-8 is reported as unsupported.
            info = new String(Base64.decode(value), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LogUtil.printStackTrace(e1);
            info = new String(Base64.decode(value));
        }

        // Fields after the third are ignored. For example, a decoded text A&2&B sets cid to A,
        // keyVersion to 2 and thirdKey to B.
        String[] texts = info.split("&");

        // Fewer than three fields throws IllegalArgumentException before any field is assigned.
        if (texts.length < 3) {
            throw new IllegalArgumentException();
        }

        cid = texts[0];

        try {
            // A non-numeric second field logs and returns at once. cid has already been set, while
            // keyVersion and thirdKey keep their earlier values, so start may still see keyVersion
            // -1 and reject the key.
            keyVersion = Integer.parseInt(texts[1]);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return this;
        }

        thirdKey = texts[2];

        return this;
    }

    /**
     * 设置文件路径
     *
     * @param addressImg
     * @param addressVideo
     * @param addressThumbnailDir
     */
    public QvOpenSDK setFilePath(String addressImg, String addressVideo, String addressThumbnailDir) {
        // Paths are stored without checks; start later refuses to run if any of them is empty.
        this.addressImg = addressImg;
        this.addressVideo = addressVideo;
        this.addressThumbnailDir = addressThumbnailDir;
        return this;
    }

    public String getAddressImg() {
        return addressImg;
    }

    public String getAddressVideo() {
        return addressVideo;
    }

    public String getAddressThumbnailDir() {
        return addressThumbnailDir;
    }

    /**
     * 设置环视算法key
     *
     * @param key
     */
    public QvOpenSDK setFishEyeKey(String key) {
        // Stored only; start reads it once, so a key set after start has no effect.
        this.fishEyeKey = key;
        return this;
    }

    /**
     * 设置综合版本号
     *
     * @param version
     */
    public QvOpenSDK setAuthVersionCode(int version) {
        QvCore.getInstance().setAuthVersionCode(version);
        return this;
    }

    public QvOpenSDK setCompatManager(QvCompatManager compatManager) {
        // A null manager is ignored. start calls initSDK on the global compat manager, so one must
        // be available by then.
        if (compatManager != null) {
            SDKVariates.setCompatManager(compatManager);
        }
        return this;
    }

    public QvOpenSDK setCompatManager2(QvCompatManager2 compatManager2) {
        // A null manager is ignored. Many alarm and device paths below call
        // getCompatManager2().isCompat(), so this manager must be present before those calls.
        if (compatManager2 != null) {
            SDKVariates.setCompatManager2(compatManager2);
        }
        return this;
    }

    /**
     * 设置推送模式
     *
     * @param mode
     */
    public QvOpenSDK setPushMode(int mode) {
        // Writes the global push token type that the push code reads; PUSH_TYPE_GT and
        // PUSH_TYPE_FCM are the named values.
        SDKVariates.PUSH_TOKEN_TYPE = mode;
        return this;
    }

    /**
     * 设置网络监听
     *
     * @param callback
     */
    public void setNetworkCallback(NetUtil.CallBack callback) {
        // Read on every network change inside setNetworkWatch, so it can be set or replaced before
        // or after start.
        this.networkCallback = callback;
    }

    /**
     * 设置SDK初始化监听
     *
     * @param listener
     */
    public void setInitListener(QvCore.InitListener listener) {
        this.initListener = listener;
    }

    public QvOpenSDK setOnDeviceInfoChangeListener(OnDeviceInfoChangeListener listener) {
        this.mDeviceInfoChangeListener = listener;
        // The same listener is passed to the API layer, so device changes found there also reach
        // the app.
        mQvAPI.setDeviceInfoChangeListener(listener);
        return this;
    }

    public void notifyDeviceInfoChange(QvDevice device) {
        // The field is copied to a local before the null check, so the check and the call use the
        // same reference even if the listener is replaced in between.
        OnDeviceInfoChangeListener listener = this.mDeviceInfoChangeListener;
        if (listener != null) {
            listener.onChange(device);
        }
    }

    /**
     * 推送模式切换
     *
     * @param switchMode
     */
    public void switchPushMode(int switchMode) {
        // Delegates directly to QvPushHelper and does not change SDKVariates.PUSH_TOKEN_TYPE.
        QvPushHelper.PushModeSwitch(switchMode);
    }

    public String getVersionInfo() {
        // The fixed build timestamp is formatted in UTC with an English locale, so the text does
        // not depend on the phone's time zone or language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "version: S13553 ,build time(UTC): " + format.format(new Date(1638442826423L));
    }

    /**
     * @param app 应用实例
     */
    public void start(Application app) {

        // Checks run in order: service info (skipped in local mode), file paths, then key. Each
        // failure only logs and returns, so the caller gets no error and nothing is initialised.
        if (!SDKVariates.localMode) {
            if (TextUtils.isEmpty(serviceAddress) || servicePort < 0) {
                LogUtil.e("service info error!");
                return;
            }
        }

        if (TextUtils.isEmpty(addressImg) || TextUtils.isEmpty(addressVideo) || TextUtils.isEmpty(addressThumbnailDir)) {
            LogUtil.e("address is null!");
            return;
        }

        if (TextUtils.isEmpty(cid) || keyVersion < 0) {
            LogUtil.e("key error!");
            return;
        }

        // Unlike the checks above, a missing encryption setup throws instead of returning.
        if (!EncryptUtil.isIsInit()) {
            throw new IllegalStateException("encrypt util is not initialized, please use QvOpenSDK#setEncryptKey to initialize encrypt util");
        }

        if (SDKConfig.PUSH_SERVER_REGISTER) {
            QvPushServerManager.getInstance().init();
        }
        // The later QvCore, alarm and network steps run after the core has these parameters, which
        // is why this call comes before QvCore.start.
        QvCore.getInstance().initParams(app, serviceAddress, servicePort, cid, keyVersion, addressImg, addressVideo, addressThumbnailDir);

        // Local mode ends start here. With SDKConfig.P2P_LOCAL_MODE, even QvCore.start is skipped,
        // so no initListener callback is installed by this path.
        if (SDKVariates.localMode) {
            if (!SDKConfig.P2P_LOCAL_MODE) {
                // 如果使用自定义局域网方式，不执行start方法
                QvCore.getInstance().start();
            }
            return;
        }

        // The V2 flag is set unconditionally here, overriding the field initialiser's choice, and
        // mQvAPI is rebound to match.
        boolean authManagerV2 = true;
        SDKConfig.AUTH_MANAGER_V2 = authManagerV2;
        mQvAPI = authManagerV2 ? QvApi2.getInstance() : QvApi.getInstance();
        QvAlarmCore.getInstance().initParams(SDKVariates.CID, 3, DataUtils.getUniqueId(app), QvLanguageUtil.initMsgNotifyLang());

        QvCore.getInstance().start();

        // Registers the connectivity listener; a second start does not register it again because
        // isNetworkWatch is no longer null.
        setNetworkWatch(app);

        // Schedules a LAN search with the value 5. After reconnection the network watch uses 8,
        // and getDeviceList uses 5 again.
        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
        }


        // The callback's methods are all empty, so authentication and render events from the
        // fisheye SDK are ignored here.
        if (!TextUtils.isEmpty(fishEyeKey)) {
            EapilRenderSDK.getInstace().initEapilRenderSDK(app, fishEyeKey, new EapilSDKCallback() {
                @Override
                public void onAuthSuccess() {

                }

                @Override
                public void onAuthFailed() {

                }

                @Override
                public void onMarkerPicCallback(Bitmap bitmap) {

                }

                @Override
                public void onSaveFileSuccessWithBitmap(Bitmap bitmap) {

                }

                @Override
                public void onSaveFileSuccess() {

                }

                @Override
                public void onAutoCalSuccess(String s) {

                }

                @Override
                public void onAutoCallFailed() {

                }

                @Override
                public void onLoadTemplateSuccess() {

                }

                @Override
                public void onLoadTemplateFailed() {

                }

                @Override
                public void onAppKeyExpired() {

                }

                @Override
                public void onRenderFirstFrameSuccess() {

                }
            });
        }
        // Compat init and initData run last. initData loads the device cache in the background and
        // installs the hook that calls initListener when QvCore reports completion.
        SDKVariates.getCompatManager().initSDK();
        initData();
    }

    /**
     * 重新链接
     */
    public void reconnect() {
        LogUtil.e("reconnect");
        // Existing port mappings are deleted and cleared before resetConnect, so the reconnect
        // starts without stale ports.
        NetworkPortUtil.deleteAllPort();
        NetworkPortUtil.clearAllPort();
        QvCore.getInstance().resetConnect();
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public QvUser getUserInfo() {
        return QvVariates.getUser();
    }

    public QvDevice getDevice(String deviceId) {
        // Looks up only the in-memory cache; returns whatever QvVariates holds for the id, which
        // may be null before the device list is loaded.
        return QvVariates.getDirectDevice(deviceId);
    }

    public QvDeviceAbility getDeviceAbility(QvDevice device) {
        // device must not be null; there is no check here.
        return device.getQvDeviceAbility();
    }

    public QvPlayerCore createPlayCore(String deviceId) {
        // Defaults to channel 1.
        return createPlayCore(deviceId, 1);
    }

    /**
     * Builds a player for one channel. Local-mode devices get a direct-IP player: Hs devices use
     * user name and per-channel password, other devices use the auth code. Unknown or cloud
     * devices get a player built from the id and channel only.
     */
    public QvPlayerCore createPlayCore(String deviceId, int channelNo) {
        QvDevice device = getDevice(deviceId);
        QvPlayerCore core;
        if (device != null && device.isLocalMode()) {
            if (device.isHsDevice()) {
                core = new QvPlayerCore(device.getUmid(), device.getIp(), device.getUsername(),
                        device.getSubDevicePassword(channelNo), device.getPort(), device.getCgiPort(), channelNo);
            } else {
                core = new QvPlayerCore(device.getUmid(), device.getIp(), device.getAuthCode(), device.getPort(),
                        device.getCgiPort(), channelNo);
            }
        } else {
            core = new QvPlayerCore(deviceId, channelNo);
        }
        // An unknown device id still returns a core, but one without credentials, PTZ protocol,
        // cloud type or encryption setting.
        if (device != null) {
            int ptzProtocol;
            if (device.isHsDevice()) {
                ptzProtocol = 3;
                core.setPreConnectTalkConnect(false);
            } else {
                // PTZ protocol is 3 for Hs devices, otherwise 2 when getProtocolType() is 1 and 1
                // for any other value; for example, a non-Hs device with protocol type 3 gets 1.
                ptzProtocol = device.getProtocolType() == 1 ? 2 : 1;
            }
            core.setUserName(device.getUsername());
            core.setPassword(device.getSubDevicePassword(channelNo));
            core.setPtzProtocol(ptzProtocol);
            core.setCloudType(device.getCloudType());
            // Stream data encryption is enabled for every non-Hs device and disabled for Hs
            // devices.
            core.setIsEncryptData(!device.isHsDevice());
        }
        return core;
    }

    @Deprecated
    public void updatePlayCore(QvPlayerCore core, String deviceId) {
        // Refreshes only the id, password and data key on an existing core. A missing device logs
        // and leaves the core untouched.
        QvDevice device = getDevice(deviceId);
        if (device == null) {
            LogUtil.e("device not exist");
            return;
        }
        core.setCid(deviceId);
        core.setPassword(device.getPassword());
        core.setDataEncodeKey(device.getDataEncodeKey());
    }

    public void updatePlayCore(QvPlayerCore core, String deviceId, int channelNo, int stream) {
        // cid and channel are set before the lookup, so even when the device is missing the core
        // is left pointing at the new id and channel.
        core.setCid(deviceId);
        core.setChannelNo(channelNo);
        QvDevice device = getDevice(deviceId);
        if (device == null) {
            LogUtil.e("device not exist");
            return;
        }
        // Local-mode devices get full direct-IP play parameters with the requested stream. Other
        // devices have IP connect mode switched off.
        if (device.isLocalMode()) {
            if (device.isHsDevice()) {
                core.initPlayParam(true, device.getUmid(), device.getIp(), device.getUsername(), device.getPassword(),
                        device.getPort(), device.getCgiPort(), channelNo, stream);
            } else {
                core.initPlayParam(true, device.getUmid(), device.getIp(), device.getAuthCode(), device.getPort(),
                        device.getCgiPort(), channelNo, stream);
            }
        } else {
            core.setIsIpConnectMode(false);
        }
        int ptzProtocol;
        // Hs devices also get their user name and password set here; other device types keep
        // whatever credentials the core already has.
        if (device.isHsDevice()) {
            ptzProtocol = 3;
            core.setUserName(device.getUsername());
            core.setPassword(device.getPassword());
            core.setPreConnectTalkConnect(false);
        } else {
            ptzProtocol = device.getProtocolType() == 1 ? 2 : 1;
        }
        core.setPtzProtocol(ptzProtocol);
        core.setCloudType(device.getCloudType());
        core.setIsEncryptData(!device.isHsDevice());
        // The data key and stream are applied to every found device, after the mode-specific setup
        // above.
        core.setDataEncodeKey(device.getDataEncodeKey());
        core.setStream(stream);
    }


    public void deleteAlarmRecordEx(List<QvAlarmMsgItem> list, SimpleLoadListener listener) {
        // In compat mode items are split by cloud type: type 3 goes by alarm id to the compat
        // manager, other types go by id to the service. Example: two type-1 items and one type-3
        // item lead to a service delete of two ids, then a compat delete of one alarm id if that
        // returns 0.
        if (SDKVariates.getCompatManager2().isCompat()) {
            List<String> idList = new ArrayList<>();
            List<String> alarmIdList = new ArrayList<>();
            for (QvAlarmMsgItem item : list) {
                if (item.getCloudType() == 3) {
                    alarmIdList.add(item.getAlarmId());
                } else {
                    idList.add(item.getId());
                }
            }
            if (!idList.isEmpty()) {
                deleteAlarmRecordFromService(idList, code -> {
                    // A failing service code, or an empty compat batch, is reported directly
                    // without calling the compat manager.
                    if (code == 0 && !alarmIdList.isEmpty()) {
                        SDKVariates.getCompatManager2().deleteAlarmRecord(alarmIdList, listener);
                    } else {
                        listener.onResult(code);
                    }
                });
            } else {
                // With no service ids (an empty list included), the compat manager is called
                // alone, even with an empty batch.
                SDKVariates.getCompatManager2().deleteAlarmRecord(alarmIdList, listener);
            }
        } else {
            // Outside compat mode every item is deleted on the service by its alarm id rather than
            // its id.
            List<String> idList = new ArrayList<>(list.size());
            for (QvAlarmMsgItem item : list) {
                idList.add(item.getAlarmId());
            }
            deleteAlarmRecordFromService(idList, listener);
        }
    }

    public void deleteAlarmRecord(List<String> ids, SimpleLoadListener listener) {
        // No compat handling: the ids go straight to the alarm API once checkUser passes.
        checkUser(listener, qvUser -> mQvAlarmAPI.deleteAlarmRecord(ids, listener));
    }

    private void deleteAlarmRecordFromService(List<String> idList, SimpleLoadListener listener) {
        // In compat mode the code -10014 is reported as 0, so deleteAlarmRecordEx treats it as
        // success and goes on to the compat batch; every other non-zero code is passed through
        // unchanged.
        if (SDKVariates.getCompatManager2().isCompat()) {
            SimpleLoadListener l = code -> {
                if (code != -10014 && code != 0) {
                    listener.onResult(code);
                } else {
                    listener.onResult(0);
                }
            };
            checkUser(l, qvUser -> mQvAlarmAPI.deleteAlarmRecord(idList, l));
        } else {
            checkUser(listener, qvUser -> mQvAlarmAPI.deleteAlarmRecord(idList, listener));
        }
    }


    public void deleteAllAlarmRecord(String deviceId,String startTime,String endTime,SimpleLoadListener listener){
        // The service delete always runs first. In compat mode a result of 0 or -10014 continues
        // with the compat manager's delete over the same device and time range, and that result is
        // what the caller sees; any other code stops there.
        SimpleLoadListener l = code -> {
            if (SDKVariates.getCompatManager2().isCompat()) {
                if (code != 0 && code != -10014) {
                    listener.onResult(code);
                } else {
                    SDKVariates.getCompatManager2().deleteAllAlarmRecord(deviceId, startTime, endTime, listener);
                }
            } else {
                listener.onResult(code);
            }
        };
        checkUser(l, qvUser -> mQvAlarmAPI.deleteAllAlarmRecord(deviceId,startTime,endTime,l));

    }

    public void deleteAllAlarmRecord(SimpleLoadListener listener){
        // Empty id and times are passed through as they are, to both the service call and any
        // compat call.
        deleteAllAlarmRecord("","","",listener);
    }

    /**
     * @param status        消息状态
     * @param records       消息记录
     * @param listener
     */
    public void setAlarmRecordState(int status, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener) {
        // In compat mode the caller's records list is changed: cloud-type-3 records are removed
        // from it and moved to otherRecords, so the list passed in must be modifiable.
        if (SDKVariates.getCompatManager2().isCompat()) {
            List<AlarmSetRecordStateReqContent.Record> otherRecords = new ArrayList<>();

            // Removal goes through ListIterator.remove, which avoids the
            // ConcurrentModificationException that removing from the list during a for-each loop
            // would cause.
            ListIterator<AlarmSetRecordStateReqContent.Record> iterator = records.listIterator();
            while (iterator.hasNext()) {
                AlarmSetRecordStateReqContent.Record record = iterator.next();
                if (record.getCloudType() == 3) {
                    otherRecords.add(record);
                    iterator.remove();
                }
            }
            // Service records are handled first and the compat records only after code 0. If every
            // record had type 3, only the compat manager is called.
            if (!records.isEmpty()) {
                setServiceAlarmRecordState(status, records, code -> {
                    if (code == 0 && !otherRecords.isEmpty()) {
                        SDKVariates.getCompatManager2().setAlarmRecordState(status, otherRecords, listener);
                    } else {
                        listener.onResult(code);
                    }
                });
            } else {
                SDKVariates.getCompatManager2().setAlarmRecordState(status, otherRecords, listener);

            }
        } else {
            setServiceAlarmRecordState(status, records, listener);
        }
    }

    private void setServiceAlarmRecordState(int status, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener) {
        // Same -10014-to-0 mapping as deleteAlarmRecordFromService, so a compat follow-up in
        // setAlarmRecordState is not blocked by that code.
        if (SDKVariates.getCompatManager2().isCompat()) {
            SimpleLoadListener l = code -> {
                if (code != 0 && code != -10014) {
                    listener.onResult(code);
                } else {
                    listener.onResult(0);
                }
            };
            checkUser(l, qvUser -> mQvAlarmAPI.setAlarmRecordState(status, records, l));
        } else {
            checkUser(listener, qvUser -> mQvAlarmAPI.setAlarmRecordState(status, records, listener));
        }
    }

    /**
     * 设置已读
     *
     * @param ids
     * @param listener
     */
    public void setAlarmReadList(List<String> ids, SimpleLoadListener listener) {
        // No compat handling: the ids go to the alarm API once checkUser passes.
        checkUser(listener, qvUser -> mQvAlarmAPI.setAlarmReadList(ids, listener));
    }


    /**
     * @param deviceId   设备ID
     * @param id         消息id
     * @param count      获取条数
     * @param timeStart  时间区间：开始时间  2017-04-01 00:00:00
     * @param timeEnd    时间区间：结束时间  2017-04-01 00:00:00
     * @param listener   网络请求回掉结果 QvResult
     */
    public void getAlarmList(String deviceId, int id, int count, String timeStart, String timeEnd, String alarmType, LoadListener<QvAlarmMsg> listener) {
        // In compat mode a successful service list is passed to the compat manager's
        // handleAlarmList, which reports to the caller. The error -10014 is replaced by an empty
        // message with max id "1" and passed the same way. Other errors, and every result outside
        // compat mode, go straight to the listener.
        LoadListener<QvAlarmMsg> l = result -> {
            if (SDKVariates.getCompatManager2().isCompat()) {
                if (result.retSuccess()) {
                    SDKVariates.getCompatManager2().handleAlarmList(deviceId, id, count, timeStart, timeEnd, alarmType, result.getResult(), listener);
                } else if (result.getCode() == -10014) {
                    QvAlarmMsg msg = new QvAlarmMsg();
                    List<QvAlarmMsgItem> msgList = new ArrayList<>();
                    msg.setList(msgList);
                    msg.setMaxId("1");
                    SDKVariates.getCompatManager2().handleAlarmList(deviceId, id, count, timeStart, timeEnd, alarmType, msg, listener);
                } else {
                    listener.onResult(result);
                }
            } else {
                listener.onResult(result);
            }
        };
        checkUser(l, qvUser -> mQvAlarmAPI.getAlarmList(deviceId, id, count, timeStart, timeEnd, alarmType, l));
    }

    public void getAlarmList(String deviceId, int id, int count, List<String> deviceIdList, List<String> typeList, String timeStart, String timeEnd, LoadListener<QvAlarmMsg> listener) {
        // This overload filters by device and type lists and gets no compat post-processing.
        checkUser(listener, qvUser -> mQvAlarmAPI.getAlarmList(deviceId, id, count, deviceIdList, typeList, timeStart, timeEnd, listener));
    }


    /**
     * 获取设备布防信息
     *
     * @param uid
     * @param listener
     */
    public void getAlarmStatus(String uid, LoadListener<QvAlarmStatus> listener) {
        // A null channel is passed through to the channel-aware overload.
        getAlarmStatus(uid, null, listener);
    }

    /**
     * 设置设备布防信息
     *
     * @param uid
     * @param status
     * @param listener
     */
    public void setAlarmStatus(String uid, QvAlarmStatus status, SimpleLoadListener listener) {
        // A null channel is passed through to the channel-aware overload.
        setAlarmStatus(uid, null, status, listener);
    }

    public void getAlarmStatus(String deviceId, Integer channelNo, LoadListener<QvAlarmStatus> listener) {
        // checkDevice resolves the device first. An Lt device in no-login mode is served by the
        // compat manager; every other case goes to the alarm API with the device's share flag. The
        // callback's api and channel arguments are not used.
        checkDevice(deviceId, listener, (qvDeviceApi, qvDevice, ch) -> {
            if (qvDevice.isLtDevice() && SDKConfig.isNoLoginMode()) {
                SDKVariates.getCompatManager2().getAlarmStatus(qvDevice, qvDevice.isShareDevice(), channelNo,listener);
            } else {
                mQvAlarmAPI.getAlarmStatus(deviceId, qvDevice.isShareDevice(), channelNo, listener);
            }
        });
    }

    /**
     *设置设备的布防信息
     *
     * @param deviceId
     * @param alarmStatus
     *
     * @param listener
     */
    public void setAlarmStatus(String deviceId, Integer channelNo, QvAlarmStatus alarmStatus, SimpleLoadListener listener) {
        // Same routing as getAlarmStatus: no-login Lt devices through the compat manager, all
        // others through the alarm API, each given the device object and its share flag.
        checkDevice(deviceId, listener, (qvDeviceApi, qvDevice, ch) -> {
            if (qvDevice.isLtDevice() && SDKConfig.isNoLoginMode()) {
                SDKVariates.getCompatManager2().setAlarmStatus(qvDevice, qvDevice.isShareDevice(), channelNo, alarmStatus, listener);
            } else {
                mQvAlarmAPI.setAlarmStatus(qvDevice, qvDevice.isShareDevice(), channelNo, alarmStatus, listener);
            }
        });
    }

    /**
     * 获取设备绑定状态
     *
     * @param uid      设备ID
     * @param listener
     */
    public void getDeviceBindStatus(String uid, LoadListener<Integer> listener) {
        // Assumes the device is not shared.
        getDeviceBindStatus(uid, false, listener);
    }

    public void getDeviceBindStatus(String uid, boolean isSharing, LoadListener<Integer> listener) {
        // Reduces the bind info to an Integer: 1 when isUpperLimit() is true, otherwise 0.
        // Failures carry only the error code.
        getDeviceBindStatusEx(uid, isSharing, result -> {
            if (result.retSuccess()) {
                listener.onResult(new QvResult<>(Integer.valueOf(result.getResult().isUpperLimit() ? 1 : 0)));
            } else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

    public void getDeviceBindStatusEx(String deviceId, boolean isSharing, LoadListener<QvDeviceBindInfo> listener) {
        // A shared device maps to flag 2, otherwise to 1.
        getDeviceBindStatusEx(deviceId, isSharing ? 2 : 1, listener);
    }

    public void getDeviceBindStatusEx(String deviceId, int flag, LoadListener<QvDeviceBindInfo> listener) {
        // In no-login mode the listener is called synchronously with a fixed QvDeviceBindInfo and
        // code 0, and no network request is made.
        if (SDKConfig.isNoLoginMode()) {
            QvDeviceBindInfo result = new QvDeviceBindInfo(false, 0, 1, false);
            listener.onResult(new QvResult<>(0, result));
            return;
        }
        mQvAPI.getDeviceBindStatus(deviceId, flag, listener);
    }

    /**
     * @param deviceId 设备id
     */
    public void getDeviceDynamicPwd(String deviceId, SimpleLoadListener listener) {
        // Goes straight to the API without checkUser or checkDevice.
        mQvAPI.getDeviceDynamicPwd(deviceId, listener);
    }

    /**
     * 获取绑定设备列表
     *
     * @param listener
     */
    public void getDeviceList(LoadListener<List<QvDevice>> listener) {
        // Schedules a LAN search with the value 5 before each list refresh.
        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);

        }
        // Merges up to three sources into one list: IP-added devices (which also starts async
        // domain resolution), persisted no-login beans from queryList(1, 2, 3), and the service
        // result. The merged list replaces the result payload before dealWithCallback delivers it.
        getDeviceListFormService(result -> {
            List<QvDevice> list = getIpAddDeviceList(true);
            for (QvDevice device : list) {
                QvVariates.addDevice(device);
            }
            if (SDKConfig.isNoLoginMode()) {
                List<QvDeviceBean> beanList = QvDeviceBean_Table.queryList(1, 2, 3);
                // Local beans are merged only when the service succeeded or returned -10014, and
                // the code is then forced to 0 so the merged list is reported as success. With no
                // beans, a -10014 result stays an error.
                if (!beanList.isEmpty() && (result.getCode() == -10014 || result.retSuccess())) {
                    result.setCode(0);
                    for (QvDeviceBean bean : beanList) {
                        QvDevice device = bean.toQvDevice();
                        list.add(device);
                        QvVariates.addDevice(device);
                    }
                }
            }
            // Service devices are appended last, so the list order is IP devices, then local
            // beans, then cloud devices.
            if (result.retSuccess() && result.getResult() != null) {
                list.addAll(result.getResult());
            }
            // Attachment info is generated where it is missing. Whenever a device has attachment
            // info, its channel list is set to null.
            if (SDKConfig.SUB_DEVICE_ALL) {
                for (QvDevice device : list) {
                    if (device.getQvDeviceAttachmentInfo() == null) {
                        device.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(device));
                    }

                    if (device.getQvDeviceAttachmentInfo() != null) {
                        device.setChannelList(null);
                    }
                }
            }

            result.setResult(list);
            dealWithCallback(listener, result);
        });
    }

    private void getDeviceListFormService(LoadListener<List<QvDevice>> listener) {
        // Only after the device list succeeds and AUTH_VERSION_CODE is 2 or more are sub-device
        // lists fetched. The original list result is reported only if that fetch succeeds;
        // otherwise its code is reported.
        checkUser(listener, qvUser -> {
            mQvAPI.getDeviceList(result -> {
                if (!result.retSuccess()) {
                    listener.onResult(result);
                    return;
                }
                if (SDKVariates.AUTH_VERSION_CODE < 2) {
                    listener.onResult(result);
                    return;
                }

                List<String> uidList = new ArrayList<>();
                List<Integer> cloudTypeList = new ArrayList<>();
                // Iterates QvVariates.getDeviceList() rather than the returned result. Shared
                // devices with a share state other than 1 are skipped.
                for (QvDevice device : QvVariates.getDeviceList()) {
                    if (SDKConfig.ACCEPT_SUB_SHARE || device.getQvDeviceAbility().isSupportAttachmentInfo()) {
                        if (device.isShareDevice() && device.getShareState() != 1) {
                            continue;
                        }
                        uidList.add(device.getUmid());
                        // A missing cloud type becomes 0, which keeps cloudTypeList the same
                        // length as uidList and aligned index by index.
                        cloudTypeList.add(device.getDeviceCloudTypeInfo() == null ? 0 : device.getDeviceCloudTypeInfo());
                    }
                }
                // With no eligible devices the sub-device request is skipped and the list result
                // is reported as it is.
                if (uidList.size() == 0) {
                    listener.onResult(result);
                    return;
                }

                getSubDeviceList(uidList, cloudTypeList, res -> {
                    if (res.retSuccess()) {
                        listener.onResult(result);
                    } else {
                        listener.onResult(new QvResult<>(res.getCode()));
                    }
                });
            });
        });
    }

    public List<QvDevice> getIpAddDeviceList() {
        return getIpAddDeviceList(false);
    }

    public List<QvDevice> getIpAddDeviceList(boolean isParsed) {
        List<QvDevice> ipDeviceList = QvVariates.getIpAddDeviceList();
        // With isParsed, async domain resolution is started for each device IP. The list is
        // returned without waiting, so resolved IPs may arrive later.
        if (isParsed && ipDeviceList.size() > 0) {
            for (QvDevice device : ipDeviceList) {
                NetworkPortUtil.asyncQueryDomainParsedIp(device.getIp(), true, true, true);
            }
        }

        return ipDeviceList;
    }

    public void getSubDeviceList(List<String> uids, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        getSubDeviceList(uids, null, listener);
    }

    public void getSubDeviceList(List<String> uids, List<Integer> cloudType, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        // The cloud type list may be null, as the two-argument overload passes.
        checkUser(listener, qvUser -> mQvAPI.getSubDeviceList(uids, cloudType, listener));
    }

    public void getDeviceOnlineStatus(String uid, SimpleLoadListener listener) {
        // Goes straight to the API; no checkUser step.
        mQvAPI.getDeviceOnlineStatus(uid, listener);
    }

    public int getDeviceOnlineStatusDirect(String uid) {
        return mQvAPI.getDeviceOnlineStatusDirect(uid);
    }

    /**
     * 获取局域网设备
     *
     * @param listener
     */
    public void getLanOnlineDevice(LoadListener<List<QvDevice>> listener) {
        mQvAPI.getLanOnlineDevice(listener);
    }

    public void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> listener) {
        mQvAPI.getLanOnlineDeviceInfo(listener);
    }

    /**
     * 是否已经登录成功
     *
     * @return
     */
    public boolean isLoginSuccess() {
        // Answers from the current mQvAPI, which start may have swapped, so the answer reflects
        // the implementation chosen at start.
        return mQvAPI.isLoginSuccess();
    }

    /**
     * 用户登录
     *
     * @param userName 登录用户名
     * @param pwd      登录密码
     * @param listener
     */
    public void userLogin(String userName, String pwd, LoadListener<QvUser> listener) {
        userLogin(userName, pwd, LOGIN_TYPE_QV, null, listener);
    }

    public void userLogin(String userName, String pwd, int userType, String thirdManufacturer, LoadListener<QvUser> listener) {
        // The manufacturer tag is stored globally before the login, so the two-argument overload,
        // which passes null, clears any earlier tag.
        SDKVariates.thirdPartyAccountTag = thirdManufacturer;
        checkUser(listener, mQvUser -> {
            mQvAPI.userLogin(userName, pwd, userType, listener);
        }, false, new int[]{0, 3});
    }

    public void authorizeTokenLogin(String userId, String tokenId, LoadListener<QvUser> listener) {
        checkUser(listener, mQvUser -> {
            mQvAPI.authorizeTokenLogin(userId, tokenId, listener);
        }, false, new int[]{0, 3});
    }

    public void thirdCreateToken(String thirdEnthusiastId, LoadListener<QvUserToken> listener) {
        checkUser(listener, qvUser -> {
            // An empty id fails with -10004 before any request is made.
            if (TextUtils.isEmpty(thirdEnthusiastId)) {
                listener.onResult(new QvResult<>(-10004));
                return;
            }
            // A fresh UUID nonce is sent with thirdKey and the Base64 of the id; getBytes uses the
            // platform default charset.
            String nonce = UUID.randomUUID().toString();
            mQvAPI.thirdCreateToken(thirdKey, Base64.encode(thirdEnthusiastId.getBytes()), nonce, result -> {
                if (result.getCode() == 0) {
                    QvResult<QvUserToken> qvResult = new QvResult<>(result.getCode());
                    // On code 0 the returned token, the same nonce and the raw id are bundled into
                    // a QvUserToken, so the caller gets the exact nonce that was sent.
                    qvResult.setResult(new QvUserToken(result.getResult(), nonce, thirdEnthusiastId));
                    listener.onResult(qvResult);
                } else {
                    listener.onResult(new QvResult<>(result.getCode()));
                }
            });
        }, false, new int[]{2});
    }

    public void thirdSetToken(String userName, String token, String pwd, LoadListener<QvUser> listener) {
        checkUser(listener, qvUser -> {
            // All three values must be non-empty, otherwise -10004. Only the Base64-encoded user
            // name and pwd are passed on to userLogin.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(token) || TextUtils.isEmpty(pwd)) {
                listener.onResult(new QvResult<>(-10004));
                return;
            }
            mQvAPI.userLogin(Base64.encode(userName.getBytes()), pwd, LOGIN_TYPE_QV, listener);
        }, new int[]{2});
    }

    public void noLoginInit(SimpleLoadListener callback) {
        checkUser(callback, qvUser -> {
            // Stored no-login credentials are read. With no stored user name, 0 is reported at
            // once and no login is made; otherwise the login code is reported.
            String userName = SpUtil.getInstance().getNoLoginUserName();
            String pwd = SpUtil.getInstance().getNoLoginPassword();
            if (TextUtils.isEmpty(userName)) {
                callback.onResult(0);
            } else {
                mQvAPI.userLogin(userName, pwd, LOGIN_TYPE_QV, result -> {
                    LogUtil.i("no login ret = " + result.getCode());
                    callback.onResult(result.getCode());
                });

            }
        }, false, new int[]{1});
    }

    /**
     * 退出登录
     *
     * @param listener
     */
    public void loginOut(SimpleLoadListener listener) {
        // In no-login mode without a stored user name, local state is cleared and 0 is reported
        // without a server call.
        if (SDKConfig.isNoLoginMode() && TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
            clearLoginInfo();
            listener.onResult(0);
            return;
        }
        checkUser(listener, qvUser -> {
            mQvAPI.loginOUt(result -> {
                // Otherwise local state is cleared only when the server logout returns 0, so a
                // failed logout keeps the session data.
                if (result == 0) {
                    clearLoginInfo();
                }
                listener.onResult(result);
            });
        }, false);
    }

    /**
     * Resets the user in both auth singletons, then the device cache, checked device ids, helper
     * logout state, device state queries and the device SDK. Both logout paths use it.
     */
    private void clearLoginInfo() {
        QvUserAuthCore.getInstance().cleanQvUser();
        QvAuthManager.getInstance().cleanQvUser();
        QvVariates.cleanAll();
        SDKVariates.clearCheckedDevUidList();
        QvUserHelper.getInstance().setLogoutRet();
        QvCore.getInstance().clearDevStateQuery();
        QvDeviceSDK.getInstance().clean();
    }

    /**
     * 发送手机注册验证码
     *
     * @param phoneNum 手机号
     * @param listener
     */
    public void accountRegisterSendVerifyCode(String phoneNum, SimpleLoadListener listener) {
        checkUser(listener, mQvUser -> {
            // The string "auth-mobile" selects the phone channel of the shared accountRegisterSend
            // call; the email variant passes "auth-email".
            mQvAPI.accountRegisterSend(phoneNum, "auth-mobile", listener);
        }, false, new int[]{0, 3});
    }

    /**
     * 发送邮箱注册验证码
     *
     * @param email    邮箱
     * @param listener
     */
    public void accountRegisterSendEmailVerifyCode(String email, SimpleLoadListener listener) {
        checkUser(listener, mQvUser -> {
            mQvAPI.accountRegisterSend(email, "auth-email", listener);
        }, false, new int[]{0, 3});
    }

    /**
     * 手机号注册
     *
     * @param phoneNum 手机号
     * @param pwd      密码
     * @param vCode    验证码
     * @param listener
     */
    public void accountRegisterByPhoneNum(String phoneNum, String pwd, String vCode, SimpleLoadListener listener) {
        checkUser(listener, mQvUser -> {
            mQvAPI.accountRegisterByPhoneNum(phoneNum, pwd, vCode, listener);
        }, false, new int[]{0, 3});
    }

    /**
     * 邮箱注册
     *
     * @param email    邮箱
     * @param pwd      密码
     * @param listener
     */
    public void accountRegisterByEmail(String email, String pwd, SimpleLoadListener listener) {
        // Passes an empty invite code, which leads to auth type 0.
        accountRegisterByEmail(email, pwd, "", listener);
    }

    public void accountRegisterByEmail(String email, String pwd, String inviteCode, SimpleLoadListener listener) {
        // The inserted empty string is the verification code; inviteCode moves to the last
        // position.
        accountRegisterByEmail(email, pwd, "", inviteCode, listener);
    }

    public void accountRegisterByEmail(String email, String pwd, String vCode, String inviteCode, SimpleLoadListener listener) {
        checkUser(listener, mQvUser -> {
            // Auth type 2 when an invite code is given, otherwise 0.
            int authType = TextUtils.isEmpty(inviteCode) ? 0 : 2;
            mQvAPI.accountRegisterByEmail(authType, email, pwd, vCode, inviteCode, listener);
        }, false, new int[]{0, 3});
    }

    /**
     * 手机重置密码-提交重置密码
     *
     * @param phoneNum      手机号
     * @param code          验证码
     * @param password      新密码
     * @param listener
     */
    public void resetPasswordByPhoneNumVerify(String phoneNum, String code, String password, SimpleLoadListener listener) {
        checkUser(listener, mQvUser -> {
            // The first argument is 0 for phone here and 1 in the email variants of the same
            // calls.
            mQvAPI.resetPasswordBySendCodeVerify(0, phoneNum, code, password, listener);
        }, false, new int[]{0, 3});
    }

    /**
     * 发送手机重置验证
     *
     * @param phoneNum 手机号
     * @param listener
     */
    public void resetPasswordSendByPhoneNum(String phoneNum, SimpleLoadListener listener) {
        checkUser(listener, mQvUser -> {
            mQvAPI.resetPasswordBySendCode(0, phoneNum, listener);
        }, false, new int[]{0, 3});
    }

    /**
     * 发送邮箱重置验证
     *
     * @param email    邮箱
     * @param listener
     */
    public void resetPasswordSendByEmail(String email, SimpleLoadListener listener) {
        checkUser(listener, mQvUser -> {
            mQvAPI.resetPasswordSendByEmail(email, listener);
        }, false, new int[]{0, 3});
    }

    /**
     * 邮箱重置密码-验证code
     *
     * @param email
     * @param listener
     */
    public void resetPasswordSendByEmailVerifyCode(String email, SimpleLoadListener listener) {
        checkUser(listener, mQvUser -> {
            mQvAPI.resetPasswordBySendCode(1, email, listener);
        }, false, new int[]{0, 3});
    }

    /**
     * 邮箱重置密码-提交重置密码
     *
     * @param email    邮箱
     * @param code     验证码
     * @param newPw    新密码
     * @param listener
     */
    public void resetPasswordSendByEmailVerify(String email, String code, String newPw, SimpleLoadListener listener) {
        checkUser(listener, mQvUser -> {
            mQvAPI.resetPasswordBySendCodeVerify(1, email, code, newPw, listener);
        }, false, new int[]{0, 3});
    }

    /**
     * 直接修改密码
     *
     * @param oldPw    旧密码
     * @param newPw    新密码
     * @param listener
     */
    public void accountModifyPassword(String oldPw, String newPw, SimpleLoadListener listener) {
        checkUser(listener, qvUser -> {
            mQvAPI.accountModifyPassword(oldPw, newPw, code -> {
                if (code == 0) {
                    // On success the cached user's password is replaced by the SHA-256 of the new
                    // password, so the cached user keeps matching the account.
                    QvVariates.getUser().setPwd(QvEncrypt.sha256(newPw));
                }
                listener.onResult(code);
            });
        }, new int[]{0, 3});
    }

    /**
     * 修改用户昵称
     *
     * @param name     昵称
     * @param listener
     */
    public void accountModifyNickName(String name, SimpleLoadListener listener) {
        checkUser(listener, qvUser -> {
            mQvAPI.accountModifyNickName(name, code -> {
                if (code == 0) {
                    // The cached user's nickname changes only after code 0.
                    QvVariates.getUser().setNick(name);
                }
                listener.onResult(code);
            });
        }, new int[]{0, 3});
    }

    /**
     * 编辑设备名称
     *
     * @param deviceId   设备ID
     * @param deviceName 设备名
     * @param listener
     */
    public void deviceModifyName(String deviceId, String deviceName, SimpleLoadListener listener) {
        checkDevice(deviceId, listener, (qvDeviceApi, qvDevice, ch) -> {
            // Local-mode devices, and Hs or Lt devices in no-login mode, are renamed locally. Lt
            // devices are renamed on the device through the compat manager first, and locally only
            // after code 0; the others report 0 at once. All other devices are renamed through the
            // cloud API.
            if (qvDevice.isLocalMode() || (SDKConfig.isNoLoginMode() && (qvDevice.isHsDevice() || qvDevice.isLtDevice()))) {
                if (qvDevice.isLtDevice()) {
                    SDKVariates.getCompatManager2().modifyDeviceName(qvDevice, deviceName, code -> {
                        if (code == 0) {
                            modifyLocalName(qvDevice, deviceName);
                        }
                        listener.onResult(code);
                    });

                } else {
                    modifyLocalName(qvDevice, deviceName);
                    listener.onResult(0);
                }
            } else {
                mQvAPI.deviceModifyName(deviceId, deviceName, qvDevice.isShareDevice(), qvDevice.getDeviceCloudTypeInfo(), listener);
            }
        });
    }

    private void modifyLocalName(QvDevice device, String deviceName) {
        // The in-memory name is set first. The persisted bean is updated only if one exists, so
        // cache-only devices are renamed in memory only.
        device.setDevName(deviceName);
        QvDeviceBean bean = QvDeviceBean_Table.query(device);
        if (bean != null) {
            bean.setName(deviceName);
            bean.update();
        }
    }

    private void startDeleteDevice(QvDevice device, SimpleLoadListener listener) {
        // Local-mode devices and no-login Hs devices are removed locally. A no-login Lt device
        // first gets a new alarm status through the compat manager and is removed only after code
        // 0. Every other device is unbound on the server.
        if (device.isLocalMode()) {
            SDKVariates.removeCheckedDevUid(device.getUmid());
            deleteLocalDeviceInfo(device, listener);
        } else {
            if (SDKConfig.isNoLoginMode()) {
                if (device.isHsDevice()) {
                    SDKVariates.removeCheckedDevUid(device.getUmid());
                    deleteLocalDeviceInfo(device, listener);
                    return;
                } else if (device.isLtDevice()) {
                    SDKVariates.getCompatManager2().setAlarmStatus(device, device.isShareDevice(), null, new QvAlarmStatus(0L, device.isShareDevice(), true), code -> {
                        if (code == 0) {
                            deleteLocalDeviceInfo(device, listener);
                        } else {
                            listener.onResult(code);
                        }
                    });
                    return;
                }
            }
            unbindDevice(device.getUmid(), listener);
        }
    }

    private void deleteLocalDeviceInfo(QvDevice device, SimpleLoadListener listener) {
        // Bean first, then the in-memory entry; the listener always gets 0.
        QvDeviceBean_Table.delete(device);
        QvVariates.deleteDevice(device);
        listener.onResult(0);
    }

    /**
     * 删除设备
     *
     * @param uid, 设备序列号
     * @param listener
     */
    public void deleteDevice(String uid, SimpleLoadListener listener) {
        QvDevice device = QvVariates.getDirectDevice(uid);
        // An uncached id triggers a full getDeviceList reload and a second lookup. If it is still
        // missing, the result is 0 in no-login mode and -10004 otherwise.
        if (device == null) {
            getDeviceList(result -> {
                if (result.retSuccess()) {
                    QvDevice deviceInfo = QvVariates.getDirectDevice(uid);
                    if (deviceInfo == null) {
                        int code = SDKConfig.isNoLoginMode() ? 0 : -10004;
                        listener.onResult(code);
                    } else {
                        startDeleteDevice(deviceInfo, listener);
                    }
                } else {
                    listener.onResult(result.getCode());
                }
            });
        } else {
            startDeleteDevice(device, listener);
        }
    }


    /**
     * 解绑设备
     *
     * @param deviceId 设备ID
     */
    public void unbindDevice(String deviceId, SimpleLoadListener listener) {
        checkDevice(deviceId, listener, (qvDeviceApi, qvDevice, ch) -> mQvAPI.unbindDevice(
                qvDevice,
                qvDevice.isShareDevice(),
                code -> {
                    // After code 0 the port mapping, the cached fisheye OSD and the checked state
                    // for the id are cleared; the listener gets the code either way.
                    if (code == 0) {
                        NetworkPortUtil.resetPort(deviceId);
                        QvCacheSpUtil.getInstance().removeFishEyeOsd(deviceId);
                        SDKVariates.removeCheckedDevUid(deviceId);
                    }
                    listener.onResult(code);
                }
        ));

    }


    /**
     * Dispatches on the parameter subtype. Cloud binds through the server. CloudHs and unencrypted
     * Ip probe the channel count first. Encrypted Ip is saved at once and then enriched. CloudLt
     * fetches ability info from the compat manager when it is missing. Any other subtype reports
     * -10004.
     */
    public void addDevice(QvDeviceAddParam param, LoadListener<QvDevice> listener) {
        if (param instanceof QvDeviceAddParam.Cloud) {
            QvDeviceAddParam.Cloud p = (QvDeviceAddParam.Cloud) param;
            bindDevice(p.getUid(), p.getDeviceName(), p.getAuthCode(), p.getResetCode(), listener);
        } else if (param instanceof QvDeviceAddParam.CloudHs) {
            QvDeviceAddParam.CloudHs p = (QvDeviceAddParam.CloudHs) param;
            QvDevice device = new QvDevice();
            device.setUmid(p.getUid());
            device.setDevName(p.getDeviceName());
            device.setUsername(p.getUserName());
            device.setPassword(p.getPassword());
            device.setChannelNum(p.getChannelNum());
            device.setModel(p.getModel());
            device.setTransparentBasedata(p.getAbilityInfo());
            // Cloud type 2 is used here for Hs devices, as in setLocalDevice for unencrypted ones.
            device.setCloudType(2);
            QvDeviceHelper.getInstance().getChannelNum(device, result -> {
                if (result.getCode() == 0) {
                    LogUtil.d("getChannelNum success cgiScheme = " + device.getCgiScheme() + ", cgiType = " + device.getCgiType() + ", transparentData = " + device.getTransparentBasedata() + ", channelNum = " + result.getResult());
                    device.getQvDeviceAbility().showInfo();
                    device.setChannelNum(result.getResult());
                } else {
                    LogUtil.d("getChannelNum fail ret = " + result.getCode());
                }
                // The channel count is forced to at least 1 whether or not the probe succeeded;
                // for example, a failed probe with a param count of 0 gives 1.
                if (device.getChannelNum() <= 0) {
                    device.setChannelNum(1);
                }
                addHsDevice(device, listener);
            });
        } else if (param instanceof QvDeviceAddParam.Ip) {
            QvDeviceAddParam.Ip p = (QvDeviceAddParam.Ip) param;
            QvDevice device = new QvDevice();
            device.setDevName(p.getDeviceName());
            // With SUPPORT_IP_DEVICE_DUPLICATE_IP the uid gets an underscore and the current
            // millisecond time appended, so the same address can be added more than once. The IP
            // field keeps the plain address.
            if (SDKConfig.SUPPORT_IP_DEVICE_DUPLICATE_IP) {
                device.setUmid(p.getUid()+"_"+System.currentTimeMillis());
            } else {
                device.setUmid(p.getUid());
            }
            device.setIp(p.getUid());
            device.setUsername(p.getUserName());
            device.setPort(p.getStreamPort());
            device.setHttpPort(p.getHttpPort());
            device.setHttpsPort(p.getHttpsPort());
            device.setChannelNum(p.getChannelNum());
            device.setLocalMode(true);
            device.setDeviceModel(p.getDeviceModel());
            device.setDeviceCategory(p.getDeviceCategory());
            // Encrypted IP devices store the plain password as the auth code, a fixed user name
            // and an encoded password. After saving, getDeviceAllInfo runs; its code is ignored
            // and the caller gets the add result.
            if (p.isEncryptData()) {
                device.setCloudType(1);
                device.setAuthCode(p.getPassword());
                device.setUsername("adminapp2");
                device.setPassword(QvEncrypt.EncodeDevicePassword(p.getPassword()));
                addIpDevice(device, result -> {
                    if (result.retSuccess()) {
                        QvDeviceSDK.getInstance().getDeviceAllInfo(device.getUmid(), code -> listener.onResult(result));
                    } else {
                        listener.onResult(result);
                    }
                });
            } else {
                device.setCloudType(2);
                device.setPassword(p.getPassword());
                // With background correction the device is added and reported at once with the
                // given channel count. The probe below still runs.
                if(p.isBackgroundCorrectParam()){
                    if (device.getChannelNum() <= 0) {
                        device.setChannelNum(1);
                    }
                    addIpDevice(device, listener);
                }
                QvDeviceHelper.getInstance().getChannelNum(device, result -> {
                    if (result.getCode() == 0) {
                        LogUtil.d("getChannelNum success cgiScheme = " + device.getCgiScheme() + ", cgiType = " + device.getCgiType() + ", transparentData = " + device.getTransparentBasedata() + ", channelNum = " + result.getResult());
                        device.getQvDeviceAbility().showInfo();
                        device.setChannelNum(result.getResult());
                    } else {
                        LogUtil.d("getChannelNum fail ret = " + result.getCode());
                    }
                    if (device.getChannelNum() <= 0) {
                        device.setChannelNum(1);
                    }
                    // In the background case a different probed channel count updates the stored
                    // device without a listener and notifies the info-change listener, instead of
                    // adding it again.
                    if(p.isBackgroundCorrectParam()){
                        if(device.getChannelNum() != p.getChannelNum()){
                           updateIpDeviceInfo(device,false,null);
                           getInstance().notifyDeviceInfoChange(device);
                        }
                    }else{
                        addIpDevice(device, listener);
                    }
                });
            }
        } else if (param instanceof QvDeviceAddParam.CloudLt){
            QvDeviceAddParam.CloudLt p = (QvDeviceAddParam.CloudLt) param;
            QvDevice device = new QvDevice();
            device.setUmid(p.getUid());
            device.setDevName(p.getDeviceName());
            device.setUsername(p.getUserName());
            device.setPassword(p.getPassword());
            device.setChannelNum(p.getChannelNum());
            device.setModel(p.getModel());
            device.setTransparentBasedata(p.getAbilityInfo());
            device.setCloudType(3);
            // Without ability info, the compat manager's device info supplies it before the add; a
            // failed lookup reports its code and nothing is added.
            if(TextUtils.isEmpty(p.getAbilityInfo())){
                SDKVariates.getCompatManager2().getDeviceInfo(device, true, result -> {
                    if (result.retSuccess()) {
                        device.setTransparentBasedata(result.getResult().getDevAbility());
                        addLtDevice(device, listener);
                    } else {
                        listener.onResult(new QvResult<>(result.getCode()));
                    }
                });

            } else {
                addLtDevice(device, listener);
            }
        } else {
            listener.onResult(new QvResult<>(-10004));
        }
    }

    private void addHsDevice(QvDevice device, LoadListener<QvDevice> listener) {
        // In no-login mode the device is persisted and reported without a server call; otherwise
        // it is bound on the server and reported with the device on code 0, or with the failing
        // code.
        if (SDKConfig.isNoLoginMode()) {
            new QvDeviceBean(device).save();
            listener.onResult(new QvResult<>(device));
        } else {
            bindHsDevice(device, ret -> {
                if (ret == 0) {
                    listener.onResult(new QvResult<>(device));
                } else {
                    listener.onResult(new QvResult<>(ret));
                }
            });
        }
    }

    private void addIpDevice(QvDevice device, LoadListener<QvDevice> listener) {
        // Persisted with add type 5, the type that updateIpDeviceUid and updateIpDeviceInfo query
        // by.
        QvDeviceBean bean = new QvDeviceBean(device);
        bean.setAddType(5);
        bean.save();
        device.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(device));
        if (SDKConfig.SUB_DEVICE_ALL) {
            device.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(device));
            if (device.getQvDeviceAttachmentInfo() != null) {
                device.setChannelList(null);
            }
        }
        // Appended directly to the cached list, and reported synchronously as success.
        QvVariates.getDeviceList().add(device);
        listener.onResult(new QvResult<>(device));
    }

    private void addLtDevice(QvDevice device, LoadListener<QvDevice> listener) {
        // In no-login mode the device is saved, cached and given push setup through the compat
        // manager. Otherwise it goes through bindHsDevice and is cached only after code 0.
        if (SDKConfig.isNoLoginMode()) {
            new QvDeviceBean(device).save();
            QvVariates.addDevice(device);
            SDKVariates.getCompatManager2().initDevicePush(device);
            listener.onResult(new QvResult<>(device));
        } else {
            bindHsDevice(device, ret -> {
                if (ret == 0) {
                    QvVariates.addDevice(device);
                    listener.onResult(new QvResult<>(device));
                } else {
                    listener.onResult(new QvResult<>(ret));
                }
            });
        }
    }

    /**
     * 绑定设备
     *
     * @param deviceId 设备ID
     * @param devName
     * @param authCode 设备二维码
     */
    public void bindDevice(String deviceId, String devName, String authCode, LoadListener<QvDevice> listener) {
        bindDevice(deviceId, devName, authCode, "", listener);
    }

    /**
     * 绑定设备
     *
     * @param deviceId  设备ID
     * @param devName
     * @param authCode  设备二维码
     * @param resetCode 复位码
     */
    public void bindDevice(String deviceId, String devName, String authCode, String resetCode, LoadListener<QvDevice> listener) {
        mQvAPI.bindDevice(deviceId, devName, authCode, resetCode, result -> {
            // On code 0 the returned device is marked cloud type 1 and not from share before it is
            // cached. The listener gets the raw result either way.
            if (result.getCode() == 0) {
                QvDevice device = result.getResult();
                device.setCloudType(1);
                device.setFromShare(0);
                QvVariates.addDevice(device);
            }
            listener.onResult(result);
        });
    }

    public void bindHsDevice(QvDevice device, SimpleLoadListener listener) {
        checkUser(listener, qvUser -> {
            // The channel count is raised to at least 1 on the passed device before it is bound.
            if (device.getChannelNum() <= 0) {
                device.setChannelNum(1);
            }
            mQvAPI.bindHsDevice(device, listener);
        }, new int[]{0});
    }

    public void updateHsDevice(QvDevice device, SimpleLoadListener listener) {
        // The passed device's channel count is raised to at least 1 before either path runs.
        if (device.getChannelNum() <= 0) {
            device.setChannelNum(1);
        }
        if (SDKConfig.isNoLoginMode()) {
            // In no-login mode the bean is looked up with type 1, and a missing bean reports -1.
            // On success the bean, the cached device and the info-change listener are all updated
            // before 0 is reported.
            QvDeviceBean bean = QvDeviceBean_Table.query(device.getUmid(), 1);
            if (bean == null) {
                LogUtil.e("not found device: " + device.getUmid());
                listener.onResult(-1);
            } else {
                bean.setModel(device.getModel());
                bean.setAbilityInfo(device.getTransparentBasedata());
                bean.setUserName(device.getUsername());
                bean.setPassword(device.getPassword());
                bean.setChannelNum(device.getChannelNum());
                bean.update();
                updateLocalHsDevice(device);
                notifyDeviceInfoChange(device);
                listener.onResult(0);
            }
        } else {
            checkUser(listener, qvUser -> {
                mQvAPI.updateHsDevice(device, code -> {
                    if (code == 0) {
                        // When logged in, the cache is updated only after the server accepts the
                        // change; this path does not call notifyDeviceInfoChange.
                        updateLocalHsDevice(device);
                    }
                    listener.onResult(code);
                });
            }, new int[]{0});
        }
    }

    private void updateLocalHsDevice(QvDevice device) {
        // Copies fields onto the cached instance, not the passed one. The channel list is rebuilt
        // only when the channel count changed.
        QvDevice d = QvVariates.getDirectDevice(device.getUmid());
        if (d != null) {
            LogUtil.d("update sdk device info: " + device.getUmid());
            d.setModel(device.getModel());
            d.setTransparentBasedata(device.getTransparentBasedata());
            d.setUsername(device.getUsername());
            d.setPassword(device.getPassword());
            if (d.getChannelNum() != device.getChannelNum()) {
                d.setChannelNum(device.getChannelNum());
                d.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(d));
            }
        }
    }

    /**
     * 添加局域网设备
     *
     * @param devName
     * @param devId
     * @param ip
     * @param userName
     * @param isEncrypt
     * @param pwd
     * @param port
     * @param httpPort
     */
    public void setLocalDevice(String devName, String devId, String ip, String userName, boolean isEncrypt, String pwd, int port, int httpPort) {
        // Defaults to one channel and empty ability info.
        setLocalDevice(devName, devId, ip, userName, isEncrypt, pwd, port, httpPort, 1, "");
    }

    public void setLocalDevice(String devName, String devId, String ip, String userName, boolean isEncrypt, String pwd, int port, int httpPort, int channelNum, String abilityInfo) {
        QvDevice device = new QvDevice();
        device.setDevName(devName);
        device.setUmid(devId);
        device.setIp(ip);
        device.setUsername(userName);
        // For encrypted devices the plain password is kept as the auth code, and the stored
        // password becomes its SHA-256 with the SHA-256 flag set and cloud type 1. Otherwise the
        // password is stored as given with cloud type 2.
        if (isEncrypt) {
            device.setAuthCode(pwd);
            pwd = QvEncrypt.sha256(pwd);
            device.setPasswordSHA256(1);
            device.setCloudType(1);
        } else {
            device.setCloudType(2);
        }
        device.setPassword(pwd);
        device.setPort(port);
        device.setCgiPort(httpPort);
        device.setChannelNum(channelNum);
        // Multi-channel devices get channels numbered 1 to N named devName:i; for example, 3
        // channels named Cam give Cam:1, Cam:2 and Cam:3. A single channel gets no explicit list.
        if (channelNum > 1) {
            List<QvDevice.Channel> channelList = new ArrayList<>(channelNum);
            for (int i = 1; i <= channelNum; i++) {
                QvDevice.Channel ch = new QvDevice.Channel(i, devName + ":" + i);
                channelList.add(ch);
            }
            device.setChannelList(channelList);
        }
        device.setTransparentBasedata(abilityInfo);
        device.setLocalMode(true);
        // Nothing is persisted here; the device only enters the in-memory list.
        QvVariates.addDevice(device);
    }


    /**
     * 添加局域网设备
     */
    public void setLocalDevice(String devId, String ip, String pwd) {
        // Supplies fixed default stream and HTTP ports.
        setLocalDevice(devId, ip, pwd, 34567, 443);
    }

    /**
     * 添加局域网设备
     */
    public void setLocalDevice(String devId, String ip, String pwd, int port, int httpPort) {
        // Uses an empty name, the fixed user name "adminapp2" and encryption on.
        setLocalDevice("", devId, ip, "adminapp2", true, pwd, port, httpPort);
    }

    /**
     * 添加局域网设备列表
     */
    public void setLocalDeviceList(List<QvDevice> deviceList) {
        // A null list is ignored; null entries are skipped by the single-device overload.
        if (deviceList == null) {
            return;
        }
        for (QvDevice device : deviceList) {
            setLocalDevice(device);
        }
    }

    public void setLocalDevice(QvDevice device) {
        if (device == null) {
            return;
        }
        // The device IP is kept; when it is empty the uid is used as the IP instead.
        boolean isEncrypt = !device.isHsDevice();
        // Non-Hs devices hand over their auth code, which the overload hashes into the stored
        // password; Hs devices keep their password as it is.
        String password = isEncrypt ? device.getAuthCode() : device.getPassword();
        String ip = TextUtils.isEmpty(device.getIp()) ? device.getUmid() : device.getIp();
        setLocalDevice(device.getDevName(), device.getUmid(), ip, device.getUsername(), isEncrypt, password, device.getPort(), device.getCgiPort(), device.getChannelNum(), device.getTransparentBasedata());
    }

    /**
     * 更新IP设备UID
     *
     * @param oldId
     * @param newId
     * @param listener
     */
    public void updateIpDeviceUid(String oldId, String newId, LoadListener<QvDevice> listener) {
        // Both a cached device and a persisted bean of type 5 under oldId must exist, otherwise
        // -10006.
        QvDevice device = QvVariates.getDirectDevice(oldId);
        if (device == null) {
            listener.onResult(new QvResult<>(-10006));
            return;
        }
        QvDeviceBean bean = QvDeviceBean_Table.query(oldId, 5);
        if (bean == null) {
            listener.onResult(new QvResult<>(-10006));
            return;
        }
        String uid = bean.getUid();
        String nid;
        // With duplicate IPs allowed, the new uid gets an underscore and a millisecond timestamp,
        // while the IP field holds the plain newId.
        if(SDKConfig.SUPPORT_IP_DEVICE_DUPLICATE_IP){
            nid = newId+"_"+System.currentTimeMillis();
        }else{
            nid = newId;
        }
        bean.setUid(nid);
        bean.update();
        device.setUmid(nid);
        device.setIp(newId);
        // The parsed IP is cleared so that no resolution of the old address remains attached to
        // the device.
        device.setParsedIp("");
        QvDeviceHelper.getInstance().correctDeviceParam(device, code -> {
            // If the parameter probe fails, the channel count falls back to 1 in memory and in the
            // bean, and attachment info is rebuilt. The listener always gets the device.
            if(!code.retSuccess()){
                device.setChannelNum(1);
                device.clearChannelList();
                device.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(device));
                bean.setChannelNum(1);
                bean.update();
            }
            listener.onResult(new QvResult<>(device));
        });
        // The old uid's checked flag is removed right after the probe is started, not when it
        // finishes.
        SDKVariates.removeCheckedDevUid(uid);
    }

    /**
     * 更新IP设备信息
     *
     * @param device
     * @param listener
     */
    public void updateIpDeviceInfo(QvDevice device, LoadListener<QvDevice> listener) {
        // Runs with parameter correction enabled.
        updateIpDeviceInfo(device, true, listener);
    }

    /**
     * 更新IP设备信息
     *
     * @param device
     * @param doCorrect 是否需要校正参数
     * @param listener
     */
    public void updateIpDeviceInfo(QvDevice device, boolean doCorrect, LoadListener<QvDevice> listener) {
        // The channel count is raised to at least 1 before it is written to the bean and the
        // cache.
        if (device.getChannelNum() <= 0) {
            device.setChannelNum(1);
        }
        QvDeviceBean bean = QvDeviceBean_Table.query(device.getUmid(), 5);
        if (bean == null) {
            LogUtil.e("not found local ip device: " + device.getUmid());
            if (listener != null) {
                listener.onResult(new QvResult<>(-10006));
            }
            return;
        }
        final String deviceId = device.getUmid();
        // Whether correction is needed is decided before the bean is overwritten, because
        // isNeedCorrectDeviceParam compares the stored bean with the new values; after bean.update
        // they would always match.
        boolean isCorrectParams = doCorrect && isNeedCorrectDeviceParam(bean, device);
        int port = device.getHttpPort();
        int httpsPort = device.getHttpsPort();
        // The CGI port is the HTTP port when getCgiScheme() is 0 and the HTTPS port otherwise; for
        // example, scheme 0 with ports 80 and 443 gives 80.
        device.setCgiPort(device.getCgiScheme() == 0 ? port : httpsPort);
        bean.setName(device.getDevName());
        bean.setUserName(device.getUsername());
        bean.setPassword(device.getPassword());
        bean.setAuthCode(device.getAuthCode());
        bean.setStreamPort(device.getPort());
        bean.setCgiPort(device.getCgiPort());
        // The HTTP and HTTPS ports are kept in the generic int fields, which
        // isNeedCorrectDeviceParam later compares.
        bean.setIntValue1(port);
        bean.setIntValue2(httpsPort);
        bean.setChannelNum(device.getChannelNum());
        bean.setAbilityInfo(device.getTransparentBasedata());
        bean.update();
        QvDevice directDevice = QvVariates.getDirectDevice(deviceId);
        // The bean has already been saved when a missing cached device makes this report -10006.
        if (directDevice == null) {
            if (listener != null) {
                listener.onResult(new QvResult<>(-10006));
            }
            return;
        }
        directDevice.setDevName(device.getDevName());
        directDevice.setUsername(device.getUsername());
        directDevice.setPassword(device.getPassword());
        directDevice.setAuthCode(device.getAuthCode());
        directDevice.setPort(device.getPort());
        directDevice.setCgiPort(device.getCgiPort());
        directDevice.setHttpPort(device.getHttpPort());
        directDevice.setHttpsPort(device.getHttpsPort());
        directDevice.setChannelNum(device.getChannelNum());
        directDevice.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(directDevice));
        // With SUB_DEVICE_ALL, attachment info replaces the channel list just built whenever it
        // can be generated.
        if (SDKConfig.SUB_DEVICE_ALL) {
            directDevice.setQvDeviceAttachmentInfo(QvDeviceHelper.getInstance().generateDeviceAttachmentInfo(directDevice));
            if (directDevice.getQvDeviceAttachmentInfo() != null) {
                directDevice.setChannelList(null);
            }
        }
        // With correction, the checked flag is left alone and the listener gets the device after
        // correctDeviceParam finishes, whatever its result. Otherwise the checked uid is cleared
        // and the result is reported synchronously.
        if (isCorrectParams) {
            QvDeviceHelper.getInstance().correctDeviceParam(directDevice, result -> {
                if (listener != null) {
                    listener.onResult(new QvResult<>(directDevice));
                }
            });
        } else {
            SDKVariates.removeCheckedDevUid(device.getUmid());
            if (listener != null) {
                listener.onResult(new QvResult<>(directDevice));
            }
        }
    }

    private boolean isNeedCorrectDeviceParam(QvDeviceBean bean, QvDevice device){
        // True when ability data is empty, the CGI scheme is -1 or the CGI type is 0. Otherwise it
        // is true only if the user name, password, stream port, HTTP port or HTTPS port differ
        // from the stored bean.
        if(TextUtils.isEmpty(device.getTransparentBasedata()) || device.getCgiScheme() == -1 || device.getCgiType() == 0){
            return true;
        }
        if(!bean.getUserName().equals(device.getUsername()) || !bean.getPassword().equals(device.getPassword())){
            return true;
        }
        if(bean.getStreamPort() != device.getPort() || bean.getIntValue1() != device.getHttpPort() || bean.getIntValue2() != device.getHttpsPort()){
            return true;
        }
        return false;
    }

    public void setSubDeviceVisibility(String id, List<QvDeviceAttachmentInfo.SubDevice> value, SimpleLoadListener listener) {
        // Passes through to the API once checkUser passes.
        checkUser(listener, qvUser -> mQvAPI.setSubDeviceVisibility(id, value, listener));
    }

    private void initData() {
        LogUtil.i("initData");
        // Loads the QvVariates cache on an IO thread and logs completion on the main thread. The
        // observable emits no items, only completion, and errors are only logged.
        Observable.<Integer>create(emitter -> {
            QvVariates.initCache();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("data init complete");
                    }
                });

        // A device reported online that is not P2P-online has its port mapping reset.
        QvOnlineDeviceHelper.getInstance().addOnlineListener(device -> {
            if (QvOnlineDeviceHelper.getInstance().isP2pOnline(device.getUid())) {
                return;
            }

            NetworkPortUtil.resetPort(device.getUid());
        });
        // The hook removes itself before calling initListener, so the app is notified at most once
        // per installation.
        QvCore.getInstance().setInitListener(() -> {
            QvCore.getInstance().setInitListener(null);
            if (initListener != null) {
                initListener.onComplete();
            }
        });

    }

    private void setNetworkWatch(Context context) {
        if (null != isNetworkWatch) {
            return;
        }

        // Set to true before binding, so a first "available" report is not treated as a return
        // from loss.
        isNetworkWatch = true;
        LogUtil.i("setNetworkWatch");

        NetUtil.bindNetState(context, available -> {
            LogUtil.i("network state: " + available);
            if (available) {
                // Only a change from unavailable to available resets the native port server on a
                // deferred task and schedules a LAN search with the value 8.
                if(!isNetworkWatch){
                    RxJavaUtils.Wait(0, () -> {
                        LogUtil.i("ResetNetPortServer");
                        QvJniApi.ResetNetPortServer();
                        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                            QvOnlineDeviceHelper.getInstance().setLanSearchTime(8);
                        }
                    });
                }
                isNetworkWatch = true;
            } else {
                isNetworkWatch = false;

                // On loss, ports are deleted only when the P2P manager reports version 1, and
                // cleared in every case.
                if (SDKVariates.getP2PManager().getVersion() == 1) {
                    NetworkPortUtil.deleteAllPort();
                }

                NetworkPortUtil.clearAllPort();
            }

            // Each change, up or down, clears the checked IP device list and forwards availability
            // to networkCallback when one is set.
            SDKVariates.clearCheckedIpDevUidList();

            if (networkCallback != null) {
                networkCallback.isAvailable(available);
            }
        });
    }

    private void checkDevice(String deviceId, SimpleLoadListener listener, CheckCallBack back) {
        // Adapts a SimpleLoadListener by forwarding only the result code.
        checkDevice(deviceId, (LoadListener<Object>) result -> listener.onResult(result.getCode()), back);
    }

    private <T> void checkDevice(String deviceId, LoadListener<T> listener, CheckCallBack back) {
        // Resolves the device through the checkDevice overload that takes a LoadListener of
        // QvDevice. Code 0 with a null device becomes -10006, and other failures pass their code
        // with a null result. On success the callback gets the device's API from QvDeviceSDK, the
        // device, and a retry callback whose onRetry does nothing and whose count is 0.
        checkDevice(deviceId, result -> {
            if (result.getCode() == 0) {
                QvDevice device = result.getResult();
                if (device == null) {
                    listener.onResult(new QvResult<>(-10006, null));
                    return;
                }
                back.onCheck(QvDeviceSDK.getInstance().getDeviceApi(device), device, new CheckCallBack.OnRetryCallBack() {
                    @Override
                    public void onRetry(int retryCount) {

                    }

                    @Override
                    public int getCount() {
                        return 0;
                    }
                });
            } else {
                listener.onResult(new QvResult<>(result.getCode(), null));
            }
        });

    }
}
