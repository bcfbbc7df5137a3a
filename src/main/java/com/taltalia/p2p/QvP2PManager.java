/*
 * Defines the shared configuration and the contract for a P2P client whose versioned subclasses
 * forward calls to a native layer. Connection settings are kept in fields set through chainable
 * setters. init stores the application context and then calls the subclass's initSDK, which reads
 * those settings. Each of the three certificate getters copies a named asset into the app cache
 * directory and returns the cached file's absolute path, or an empty string when that file does
 * not exist. Device status, LAN search, port mapping and server queries are left abstract, and
 * results come back through the nested listener interfaces.
 */
package com.taltalia.p2p;

import android.content.Context;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 点对点连接相关的接口
 */
public abstract class QvP2PManager {
    /**
     * v1 版本接口
     */
    public static final int VERSION_V1 = 0;

    /**
     * v2 版本接口
     */
    public static final int VERSION_V2 = 1;

    /**
     * 当前连接的信息为空，或者连接异常
     */
    public static final int SERVICE_CONNECT_STATUS_FAIL = -1;

    /**
     * 当前的连接状态为初始化
     */
    public static final int SERVICE_CONNECT_STATUS_INIT = 0;

    /**
     * 当前的连接状态为正在连接
     */
    public static final int SERVICE_CONNECT_STATUS_CONNECTING = 1;

    /**
     * 当前的连接状态为连接成功
     */
    public static final int SERVICE_CONNECT_STATUS_CONNECTED = 2;

    /**
     * serviceUrl and servicePort start as the empty string and 0; V1's initSDK passes them to the
     * native client when it creates it.
     */
    private String serviceUrl = "";
    private int servicePort;
    private int queryServiceTypeMask;
    /**
     * These three fields hold asset file names rather than paths; their getters copy the named
     * asset into the cache directory and return the cached file's location instead.
     */
    private String caPath = "ca.pem";
    private String certPath = "client.pem";
    private String keyPath = "client.txt";
    private String oem = "";
    private String appId = "";
    private String appType = "";
    private String clientId = "";
    /**
     * authId has a non-empty default while authPwd defaults to empty; V1 passes both unchanged to
     * native client creation.
     */
    private String authId = "sdktest";
    private String authPwd = "";
    private int timeout = 20;
    /**
     * Defaults to 1000 and is passed as the last argument of native client creation in V1.
     */
    private int p2pTestTimeout = 1000;

    /**
     * Stays null until init runs, so the certificate getters must not be called earlier:
     * copyAssetAndWrite would call getCacheDir on null, which is not an IOException and is not
     * caught.
     */
    private Context application;

    /**
     * Local copy of the force-relay flag. setForceTrans keeps it in step with the subclass call,
     * and isForceTrans reports only this copy.
     */
    private boolean isForceTrans = false;

    /**
     * Copies the asset named cacheDir into a file of the same name under the cache directory and
     * returns whether a copy is in place afterwards. A file longer than 10 bytes counts as already
     * copied and is left as is, so a changed asset is not recopied. A file of 0 to 10 bytes, such
     * as a freshly created empty one, is overwritten. Any IOException, including an asset that
     * cannot be opened, deletes the file and returns false.
     */
    private static boolean copyAssetAndWrite(Context context, String cacheDir) {
        File file = null;
        try {
            File cacheDirFile = context.getCacheDir();
            // The result of mkdirs is ignored; if the directory still does not exist,
            // createNewFile below throws and the catch returns false.
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs();
            }
            file = new File(cacheDirFile, cacheDir);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            } else {
                long length = file.length();
                if (length > 10L) {//表示已经写入一次
                    return true;
                }
            }
            // 将asset内的文件拷贝到应用的缓存目录下
            InputStream inputStream = context.getAssets().open(cacheDir);
            // The streams are closed only on the success path; an exception thrown while copying
            // leaves them open, and the partly written file is deleted in the catch below.
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count;
            // Copies in 1 KB chunks until read returns -1 at end of stream; for example, a
            // 2500-byte asset is written as 1024, 1024 and 452 bytes.
            while ((count = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            inputStream.close();
            fos.close();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            if (file != null) {
                file.delete();
            }
            return false;
        }
        return true;
    }

    /**
     * 获取缓存文件
     *
     * @param context 上下文
     * @param fileName 文件名
     * @return 缓存文件路径
     */
    private String getCachePath(Context context, String fileName) {
        // Builds the path as cache directory plus separator plus fileName and returns its absolute
        // form only when the file exists, so an empty string means the copy is absent.
        File cacheFile = new File(context.getCacheDir() + File.separator + fileName);
        return cacheFile.exists() ? cacheFile.getAbsolutePath() : "";
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Each setter returns this, so several can be chained on one line before init.
     */
    public QvP2PManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppType() {
        return appType;
    }

    public QvP2PManager setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public String getAuthId() {
        return authId;
    }

    public QvP2PManager setAuthId(String authId) {
        this.authId = authId;
        return this;
    }

    public String getAuthPwd() {
        return authPwd;
    }

    public QvP2PManager setAuthPwd(String authPwd) {
        this.authPwd = authPwd;
        return this;
    }

    /**
     * Each call first makes sure the asset copy exists and ignores copyAssetAndWrite's result. It
     * then returns the cached path, or an empty string if the copy failed or was deleted.
     */
    public String getCaPath() {
        copyAssetAndWrite(application, caPath);
        return getCachePath(application, caPath);
    }

    public QvP2PManager setCaPath(String caPath) {
        this.caPath = caPath;
        return this;
    }

    /**
     * Same copy-then-locate steps as getCaPath, applied to the asset named by certPath.
     */
    public String getCertPath() {
        copyAssetAndWrite(application, certPath);
        return getCachePath(application, certPath);
    }

    public QvP2PManager setCertPath(String certPath) {
        this.certPath = certPath;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public QvP2PManager setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * Same copy-then-locate steps as getCaPath, applied to the asset named by keyPath.
     */
    public String getKeyPath() {
        copyAssetAndWrite(application, keyPath);
        return getCachePath(application, keyPath);
    }

    public QvP2PManager setKeyPath(String keyPath) {
        this.keyPath = keyPath;
        return this;
    }

    public String getOem() {
        return oem;
    }

    public QvP2PManager setOem(String oem) {
        this.oem = oem;
        return this;
    }

    public int getP2pTestTimeout() {
        return p2pTestTimeout;
    }

    public QvP2PManager setP2pTestTimeout(int p2pTestTimeout) {
        this.p2pTestTimeout = p2pTestTimeout;
        return this;
    }

    public int getQueryServiceTypeMask() {
        return queryServiceTypeMask;
    }

    public QvP2PManager setQueryServiceTypeMask(int queryServiceTypeMask) {
        this.queryServiceTypeMask = queryServiceTypeMask;
        return this;
    }

    public int getServicePort() {
        return servicePort;
    }

    public QvP2PManager setServicePort(int servicePort) {
        this.servicePort = servicePort;
        return this;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * V1 reads serviceUrl and servicePort only inside initSDK, so a value set after init is not
     * passed to the native client that was already created.
     */
    public QvP2PManager setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public QvP2PManager setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * application must be assigned before initSDK because a subclass's initSDK can call the
     * certificate getters, which need it; V1's initSDK does this. Calling init again runs initSDK
     * again with the new context.
     */
    public void init(Context application) {
        this.application = application;
        initSDK();
    }

    /**
     * Runs from init once the context is set; V1 creates its native client here.
     */
    protected abstract void initSDK();

    /**
     * 通过UST连接服务器
     */
    public abstract boolean isConnectUst();

    public boolean isForceTrans() {
        return isForceTrans;
    }

    /**
     * Stores the flag and then forwards it to setDeviceForceTrans. That call's int result is not
     * returned here, so a caller who needs it must call setDeviceForceTrans directly.
     */
    public QvP2PManager setForceTrans(boolean forceTrans) {
        isForceTrans = forceTrans;
        setDeviceForceTrans(forceTrans);
        return this;
    }

    public abstract void lanSearchDeviceClear();

    public abstract QvLanSearchInfo[] lanSearchDeviceGet();

    public abstract int lanSearchDeviceStart();

    public abstract int lanSearchDeviceStop();

    public abstract int queryAccountServiceAddress(int timeout);

    public abstract int queryServiceAddress(int serviceType, int timeout);

    /**
     * 查询服务器地址回调函数
     *
     * @param serviceType 服务器类型
     * @param timeout 请求超时时间回调
     * @param onQueryServiceCallback {@link QvQueryServiceCallback}
     */
    public abstract int queryServiceAddress(int serviceType, int timeout,
            QvQueryServiceCallback onQueryServiceCallback);

    public abstract void release();

    /**
     * 查询设备在线状态
     *
     * @param deviceId 推送中转控制设备id
     */
    public abstract void addDeviceStatusQuery(String deviceId);

    /**
     * 查询设备在线状态
     *
     * @param deviceIds 推送中转控制设备id数组
     */
    public abstract void addDeviceListStatusQuery(String[] deviceIds);

    /**
     * 停止查询设备在线状态
     */
    public abstract void clearDeviceStatusQuery();

    /**
     * 是否强制P2P通过中转连接设备
     */
    public abstract int setDeviceForceTrans(boolean bForceTrans);

    public abstract void setOnServiceQueryListener(
            QvP2PManager.OnServiceQueryListener onServiceQueryListener);

    /**
     * Meant to return one of the SERVICE_CONNECT_STATUS_* codes; V1's isConnectUst compares the
     * result with SERVICE_CONNECT_STATUS_CONNECTED.
     */
    public abstract int getConnectStatus();

    /**
     * Returns one of the VERSION_* constants so callers can tell which implementation is active;
     * V1 returns VERSION_V1.
     */
    public abstract int getVersion();

    /**
     * 设备状态变化监听
     */
    public interface OnDeviceConnectListener {
        /**
         * 设备断开连接
         * @param deviceId 设备id
         */
        void onDisConnect(String deviceId);
    }
    /**
     * 设置设备状态变化监听
     *
     * @param onDeviceConnectListener 监听器
     */
    public abstract void setDeviceConnectListener(QvP2PManager.OnDeviceConnectListener onDeviceConnectListener);

    /**
     * 服务器地址查询监听
     */
    public interface OnServiceQueryListener {
        /**
         * @param serverInfo 服务信息
         */
        void onQuery(QvServerInfo serverInfo);
    }

    /**
     * 查询直连服务器状态
     *
     * @param deviceId 设备ID
     * @return 在线状态
     */
    public abstract int getDirectDeviceStatus(String deviceId);

    /**
     * 获取设备状态
     *
     * @param deviceId 设备ID
     * @return 在线状态
     */
    public abstract int getDeviceStatus(String deviceId);

    public abstract String getAddress();

    public abstract int getDeviceConnectType(String deviceId);

    /**
     * 验证端口和服务器类型是否一致
     *
     * @param port 端口
     * @return true/false
     */
    public abstract boolean checkPort(int port);

    /**
     * 添加端口
     *
     * @param address IPV4、IPV6 地址
     * @param protocol 协议
     * @param port 端口
     * @return registerPort
     */
    public abstract int addPort(String address, int protocol, int port);

    /**
     * 删除端口映射
     *
     * @param registerPort 已经映射的端口
     */
    public abstract void deletePort(int registerPort);

    /**
     * 设置使用UST连接状态回调
     *
     * @param listener 回调函数
     */
    public abstract void setOnUstConnectListener(QvP2PManager.OnUstConnectListener listener);

    public interface OnUstConnectListener {
        /**
         * UST服务器状态变更
         * @param success true 为连接成功 false 为连接失败
         */
        void onStatusChange(boolean success);
    }


    /**
     * 重新连接服务器
     */
    public abstract void reconnect();

}
