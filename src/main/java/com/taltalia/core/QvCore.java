/*
 * Process-wide singleton that sets up and tears down the SDK's networking. initParams writes the
 * server address, OEM code and app id into SDKVariates, sets the media paths and passes the
 * bundled config to the native layer. start then initialises location data, builds the P2P client,
 * starts the down channel, rejoins the last region and starts the online-device helper. So
 * certificate paths, the P2P timeout and initParams must be set before start. The query methods
 * forward device ids to QvOnlineDeviceHelper. release undoes start and clears cached user and
 * device data.
 */
package com.taltalia.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.video.VideoPlayer;
import com.taltalia.qvweb.publico.utils.EncryptUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class QvCore {

    /**
     * Public and static, reassigned by SetCertificatePath; this class does not read this key or
     * TRUSTSTORE_PUB_KEY.
     */
    public static String CLIENT_PRI_KEY = "client.bks";//客户端私钥
    public static String TRUSTSTORE_PUB_KEY = "server.bks";//服务器公钥
    /**
     * Read only when createP2PClient runs inside start, so a path changed after start does not
     * reach the running client.
     */
    private static String PATH_CA_PEM = "ca.pem";
    private static String PATH_CLIENT_PEM = "client.pem";
    private static String PATH_CLIENT_TXT = "client.txt";
    /**
     * Passed to the P2P manager only when start builds the client; later calls to
     * setP2pTestTimeout do not affect it.
     */
    private int p2pTestTimeout = 1000;
    /**
     * Decides what the down-channel callback does when no InitListener is set.
     */
    private boolean isLocalMode = false;
    public interface InitListener {
        void onComplete();
    }

    /**
     * The holder class is loaded on first call, so the instance is created lazily and once, by JVM
     * class initialisation.
     */
    public static QvCore getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvCore instance = new QvCore();
    }

    private InitListener initListener;

    /**
     * Runs once, when the singleton is created, so native logging is set up before any other
     * native call made through this class.
     */
    private QvCore() {
        QvJniApi.initLog();// 初始化日志
    }

    /**
     * 设置证书路径
     */
    public static void SetCertificatePath(String clientTxt, String clientPem, String caPem, String clientKey, String serverPub) {
        PATH_CLIENT_TXT = clientTxt;
        PATH_CLIENT_PEM = clientPem;
        PATH_CA_PEM = caPem;
        CLIENT_PRI_KEY = clientKey;
        TRUSTSTORE_PUB_KEY = serverPub;
    }

    /**
     * 初始化入参
     *
     * @param appContext 当前App上下文
     */
    public void initParams(Context appContext, String ip, int port, String oemCode, int appId, String albumPath, String videoPath, String thumbnailPath) {
        SDKVariates.ADDRESS = ip;
        SDKVariates.PORT = port;
        SDKVariates.applicationContext = appContext;
        SDKVariates.OEM_ID = oemCode;
        SDKVariates.APP_ID = appId;
        String address = ip + ":" + port;

        // Stores the "host:port" string only when it differs from the stored one, avoiding a
        // redundant write.
        if (!SpUtil.getInstance().getLocalUrl().equals(address)) {
            SpUtil.getInstance().setLocalUrl(address);
        }
        VideoPlayer.setAlbumPath(albumPath);
        VideoPlayer.setVideoPath(videoPath);
        VideoPlayer.setThumbnailPath(thumbnailPath);
        String assetResult = "";
        // If the CBBConfig.xml asset is missing or unreadable, the exception is logged and an
        // empty string is passed to the native init.
        try {
            InputStream inputStream = appContext.getAssets().open("CBBConfig.xml");
            assetResult = DataUtils.getInputStream2String(inputStream);
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }
        // Commas are stripped before the code reaches native code, e.g. "A,B" becomes "AB", while
        // SDKVariates.OEM_ID keeps the commas.
        QvJniApi.init(assetResult,oemCode.replaceAll(",",""));
    }

    public void setLogShown(boolean isShown) {
        QvJniApi.showLog(isShown);
        LogUtil.LogSwitch(isShown);
    }

    /**
     * Only 0, 1 and 2 are accepted; any other value throws IllegalArgumentException before any
     * field changes. Case 0 empties both version strings but leaves NEW_ADD_DEVICE_PROTOCOL at its
     * current value.
     */
    public void setAuthVersionCode(int versionCode) {
        if (versionCode == 0 || versionCode == 1 || versionCode == 2) {
            SDKVariates.AUTH_VERSION_CODE = versionCode;
            switch (versionCode) {
                case 1:
                    UserAuthRequestHelper.VERSION = "v1.10";
                    UserAuthJsonRequestHelper.VERSION = "v1.10";
                    SDKConfig.NEW_ADD_DEVICE_PROTOCOL = true;
                    break;
                case 2:
                    UserAuthRequestHelper.VERSION = "v1.13";
                    UserAuthJsonRequestHelper.VERSION = "v1.13";
                    SDKConfig.NEW_ADD_DEVICE_PROTOCOL = true;
                    break;
                case 0:
                default:
                    UserAuthRequestHelper.VERSION = "";
                    UserAuthJsonRequestHelper.VERSION = "";
                    break;
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * If the down channel has already initialised, the listener fires at once, so registering late
     * does not miss completion; the down-channel callback reads this field when it runs, so it
     * calls whichever listener is current.
     */
    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
        if (initListener != null && DownChannelManager.getInstance().isInit()) {
            initListener.onComplete();
        }
    }

    public void setP2pTestTimeout(int p2pTestTimeout) {
        this.p2pTestTimeout = p2pTestTimeout;
    }

    public void setApplication(Application application) {
        SDKVariates.applicationContext = application;
    }

    /**
     * 初始化aecm，ns，agc
     *
     * @param isAecm 回声消除
     * @param isNs   降噪
     * @param isAgc  自动增益控制
     */
    public void setAudioParam(boolean isAecm, boolean isNs, boolean isAgc) {
        SDKVariates.STATE_AUDIO_AECM = isAecm;
        SDKVariates.STATE_AUDIO_NS = isNs;
        SDKVariates.STATE_AUDIO_AGC = isAgc;
    }

    /**
     * An empty array is ignored and the key is left unchanged; a null array throws at length.
     */
    public void setAesKey(byte[] aesKey) {
        if (aesKey.length > 0) {
            EncryptUtil.initAesKey(aesKey);
            LogUtil.i("init encrypt");
        }
    }

    /**
     * Order matters: checkSavedConnect sets up location data, P2P and the down channel before the
     * online-device helper starts polling. RxJavaPlugins.setErrorHandler throws if RxJava's
     * plugins have been locked down, so the catch logs that instead of failing start.
     */
    public void start(){
        LogUtil.i(QvOpenSDK.getInstance().getVersionInfo());
        checkSavedConnect(SDKVariates.applicationContext, SDKVariates.OEM_ID);
        QvOnlineDeviceHelper.getInstance().start();
        try {
            RxJavaPlugins.setErrorHandler(LogUtil::printStackTrace);
        } catch (Exception ex){
            LogUtil.printStackTrace(ex);
        }
    }
    private void checkSavedConnect(Context appContext, String oemCode) {
        LogUtil.i("qvCore start");
        // The location manager is initialised before createP2PClient reads its service type mask.
        QvLocationManager.getInstance().init();
        createP2PClient(appContext, oemCode);
        initDownChannel(SDKVariates.applicationContext);

        // The cached region is rejoined only when its id is non-negative and a service URL is
        // stored for it.
        int regionId = QvLocationManager.getInstance().getLastRegionId();
        //尝试连接上次的最后连接成功分组
        if (!TextUtils.isEmpty(QvLocationManager.getInstance().getServiceUrl(0, regionId)) && regionId >= 0) {
            LogUtil.i("read cached url");
            QvLocationManager.getInstance().switchToTargetGroup(regionId);
        }
    }
    public void setLocalMode(boolean isLocalMode){
        this.isLocalMode = isLocalMode;
    }
    /**
     * Does nothing if the down channel is already running. Otherwise SDKConfig.AUTH_MANAGER_V2
     * picks QvAuthManager or QvUserAuthCore. On completion the callback prefers the InitListener,
     * and only when none is set and local mode is on does it finish auth or log in again.
     */
    public void initDownChannel(Context appContext) {
        if (DownChannelManager.getInstance().isRunning()) {
            LogUtil.i("auth serve already init ");
        } else {
            if (SDKConfig.AUTH_MANAGER_V2) {
                QvAuthManager.getInstance().init();
                DownChannelManager.getInstance().setDownChannelInitListener(() -> {
                    if (initListener != null) {
                        initListener.onComplete();
                    } else if(isLocalMode) {
                        QvAuthManager.getInstance().initComplete();
                    }
                });
            } else {
                QvUserAuthCore.getInstance().initParams(appContext);
                DownChannelManager.getInstance().setDownChannelInitListener(() -> {
                    if (initListener != null) {
                        initListener.onComplete();
                    } else if(isLocalMode) {
                        QvUserAuthCore.getInstance().reLogin();
                    }
                });
            }
        }
    }
    /* 创建获得P2P客户端单例 */
    private void createP2PClient(Context appContext, String oemCode) {
        // The builder takes the certificate paths and timeout from the fields' values at this
        // moment, plus the address and port stored by initParams.
        String clientId = DataUtils.getUniqueId(appContext);
        SDKVariates.getP2PManager().setServiceUrl(SDKVariates.ADDRESS)//用户设置IP地址
                .setServicePort(SDKVariates.PORT)//用户设置端口号
                .setQueryServiceTypeMask(QvLocationManager.getInstance().getTypeMask(true))//设置查询服务类型掩码
                .setCaPath(PATH_CA_PEM)//CA证书
                .setKeyPath(PATH_CLIENT_TXT)//客户端密钥
                .setCertPath(PATH_CLIENT_PEM)//客户端证书
                .setOem(oemCode)//OEM码
                .setAppId(String.valueOf(SDKVariates.APP_ID))//应用id
                .setAppType(String.valueOf(SDKVariates.CLIENT_TYPE))//客户端类型
                .setClientId(clientId)//客户端id
                .setP2pTestTimeout(p2pTestTimeout)//P2P超时时间
                .init(appContext.getApplicationContext());
    }

    /**
     * Clears user data in both auth implementations, whichever one is in use, then the alarm
     * state, cached variables, the checked-device list and the online-status queries.
     */
    public void clearInfo() {
        LogUtil.i("clear Info");
        QvUserAuthCore.getInstance().cleanQvUser();
        QvAuthManager.getInstance().cleanQvUser();
        QvAlarmCore.getInstance().clear();
        QvVariates.cleanAll();
        SDKVariates.clearCheckedDevUidList();
        getInstance().clearDevStateQuery();
    }

    public void addOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        QvOnlineDeviceHelper.getInstance().addOnlineListener(listener);
    }

    public void removeOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener listener) {
        QvOnlineDeviceHelper.getInstance().removeOnlineListener(listener);
    }

    /**
     * Queues every device currently held in QvVariates.
     */
    public void addQueryList() {
        QvOnlineDeviceHelper.getInstance().addQueryList(
                QvVariates.getDeviceList());
    }

    /**
     * The cloud type comes from the cached device, or 1 when the id is not cached; removeQuery
     * uses the same fallback so add and remove match.
     */
    public void addQuery(String umid) {
        QvDevice device = QvVariates.getDirectDevice(umid);
        QvOnlineDeviceHelper.getInstance().addQuery(umid,
                device != null ? device.getCloudType() : 1);
    }

    public void addQuery(String umid, int cloudType) {
        QvOnlineDeviceHelper.getInstance().addQuery(umid, cloudType);
    }

    public void removeQuery(String umid) {
        QvDevice device = QvVariates.getDirectDevice(umid);
        QvOnlineDeviceHelper.getInstance().removeQuery(umid,
                device != null ? device.getCloudType() : 1);
    }

    /**
     * A null or empty list is ignored. An id with no cached device is sent as a new QvDevice
     * carrying only that id.
     */
    public void addQueryList(List<String> umids) {
        if (umids != null && umids.size() > 0) {
            List<QvDevice> devices = new ArrayList<>();
            for (String umid : umids) {
                QvDevice device = QvVariates.getDirectDevice(umid);
                if (device == null) {
                    device = new QvDevice();
                    device.setUmid(umid);
                }
                devices.add(device);
            }
            QvOnlineDeviceHelper.getInstance().addQueryList(devices);
        }
    }

    public void addQueryListEx(List<QvDevice> devices) {
        if (devices != null && !devices.isEmpty()) {
            QvOnlineDeviceHelper.getInstance().addQueryList(devices);
        }
    }

    /**
     * Passed through unchecked, so null and empty handling is left to the helper.
     */
    public void addIpQueryList(List<String> values) {
        QvOnlineDeviceHelper.getInstance().addIpQueryList(values);
    }

    public void clearDevStateQuery() {
        QvOnlineDeviceHelper.getInstance().clearDevStateQuery();
    }

    /**
     * Tear-down order: stop the down channel, forget the current region, clear stored settings,
     * destroy the native P2P client, then clear in-memory user and device data.
     */
    public void release() {
        LogUtil.i("release sdk");
        DownChannelManager.getInstance().release();//释放下行通道
        QvLocationManager.getInstance().resetCurrentConnectRegionId();//清除内存当前链接的regionId
        clearLocalServerAddress(); /// 清除设置
        QvJniApi.destroyP2PClient();// 释放P2P客户端
        clearInfo();  /// 清除相关数据
    }

    /**
     * 清除本地存储地址
     */
    public void clearLocalServerAddress() {
        // Clears everything SpUtil stores, including the address cached by initParams, so the next
        // initParams writes it again.
        SpUtil.getInstance().clear();
    }
    public void resetConnect(){
        QvJniApi.ResetNetPortServer();
    }
    /**
     * Returns an empty string, not null, when the file is not in the cache directory.
     */
    private String getCachePath(Context context, String fileName) {
        File file = new File(context.getCacheDir() + File.separator + fileName);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /**
     * 复制证书
     *
     * @param context    用于获得assert资源
     * @param abFileName 要保存的资源名
     */
    private static boolean copyAssetAndWrite(Context context, String abFileName) {
        try {

            File cacheDir = context.getCacheDir();

            if (!cacheDir.exists()) {

                cacheDir.mkdirs();

            }
            File outFile = new File(cacheDir, abFileName);

            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                if (outFile.length() > 10) {//表示已经写入一次
                    return true;
                }

            }

            InputStream is = context.getAssets().open(abFileName);

            FileOutputStream fos = new FileOutputStream(outFile);

            byte[] buffer = new byte[1024];

            int byteCount;

            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            while ((byteCount = is.read(buffer)) != -1) {

                fos.write(buffer, 0, byteCount);

            }

            fos.flush();

            is.close();

            fos.close();

            return true;

        } catch (IOException e) {

            LogUtil.printStackTrace(e);

        }

        return false;

    }

}
