/*
 * Holds the static bindings to the qv-p2p-v1 native library together with the Java methods grouped
 * as direct calls and callbacks. Loading the class loads the library and starts native logging.
 * Server address fields passed to getServerData are packed into a QvServerInfo and delivered to
 * the single registered listener on the Android main thread. Connection modes recorded by
 * setDevConnMode go into a map that getDeviceConnectType reads.
 */
package com.taltalia.p2pv1;

import com.taltalia.p2p.QvP2PManager;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * <p>
 *描述: P2P底层接口
 * </p>
 */
public class QvP2PV1Api {
    /**
     * One listener is shared by all callers: each call to setOnServiceQueryListener replaces the
     * last one, and null stops delivery in getServerData.
     */
    private static QvP2PManager.OnServiceQueryListener onServiceQueryListener;

    static {
        // Static blocks run in textual order, so the library is loaded and initLog runs before
        // devMode is assigned in the block at the end of the class.
        System.loadLibrary("qv-p2p-v1");
        initLog();
    }

    /*================================
    Java implementation of direct call
     ================================*/

    /**
     * 获取设备连接模式
     *
     * @param deviceId 推送中转控制设备id
     * @return 连接模式，未记录时为-1
     */
    public static int getDeviceConnectType(String deviceId) {
        // An unrecorded id gives -1. For example, after setDevConnMode("a", 2), "a" gives 2 and
        // any other id gives -1.
        Integer integer = devMode.get(deviceId);
        return integer == null ? -1 : integer;
    }

    /**
     * Builds a QvServerInfo from the given fields and hands it to the listener; the fields are
     * logged whether or not a listener is set.
     */
    public static void getServerData(int type, String httpsUrl, int httpsPort, String udpUrl, int udpPort,
            int groupId, int currentIpGroupId) {
        if (onServiceQueryListener != null) {
            // There is no subscribeOn, so the object is built on the calling thread; observeOn
            // moves only the delivery to the main thread.
            Observable.create(new ObservableOnSubscribe<QvServerInfo>() {
                @Override
                public void subscribe(ObservableEmitter<QvServerInfo> e) throws Exception {
                    QvServerInfo serverInfo = new QvServerInfo();
                    serverInfo.setType(type);

                    serverInfo.setHttpsUrl(httpsUrl);
                    serverInfo.setHttpsPort(httpsPort);

                    serverInfo.setUdpUrl(udpUrl);
                    serverInfo.setUdpPort(udpPort);

                    serverInfo.setGroupId(groupId);
                    serverInfo.setCurrentIpGroupId(currentIpGroupId);
                    e.onNext(serverInfo);
                    e.onComplete();
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QvServerInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(QvServerInfo qvServerInfo) {
                            // Reads the static field again at delivery time, so the listener
                            // registered at that moment is the one called.
                            onServiceQueryListener.onQuery(qvServerInfo);

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only logs the error; nothing is passed to the listener.
                            LogUtil.printStackTrace(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
        // Types 0 to 3 are logged by name and any other type by its number; for example, 2 logs as
        // p2p and 7 logs as 7.
        LogUtil.i("服务器地址---> type= " + (type == 0 ? "auth" : type == 2
                ? "p2p" : type == 1 ? "alarm" : type == 3 ? "upgrade" :
                String.valueOf(type))
                + "--httpsUrl=" + httpsUrl
                + "--httpsPort=" + httpsPort
                + "--updUrl=" + udpUrl
                + "--udpPort=" + udpPort
                + "--groudId=" + groupId
                + "--currentIpGroupId=" + currentIpGroupId);
    }

    /*================================
    Java implementation of callback
     ================================*/
    /**
     * 传递jni日志打印
     *
     * @param log 日志
     */
    public static void jniLog(String log) {
        LogUtil.jniLog("QvP2P_V1", log);
    }

    /**
     * 记录设备连接模式
     *
     * @param deviceMode 连接模式
     * @param deviceId 设备id
     */
    public static void setDevConnMode(String deviceId, int deviceMode) {
        LogUtil.i("-------uid-------->>>> " + deviceId + "---" + deviceMode);
        // put replaces any earlier mode for the same id, so only the latest mode is kept.
        devMode.put(deviceId, deviceMode);
    }

    public static void setOnServiceQueryListener(QvP2PManager.OnServiceQueryListener onServiceQueryListener1) {
        onServiceQueryListener = onServiceQueryListener1;
    }

    /*================================
    Java implementation of native
     ================================*/

    /**
     * 添加设备列表状态查询
     */
    static native void addDeviceListStatusQuery(String[] deviceIdList);

    /**
     * 添加设备状态查询
     */
    static native void addDeviceStatusQuery(String deviceId);

    /**
     * 注册端口
     */
    static native int addPort(String address, int protocol, int port);

    /**
     * 创建P2P服务
     */
    static native int createP2PClient(String baseUrl, int basePort, String ustUrl, int ustPort, String ustUrlTest,
            int ustTestPort, String caPath, String keyPath, String certPath, String oem, String clientId, String authId,
            String authPwd, int p2pTestTimeout);

    static native void clearDeviceStatusQuery();

    static native void deletePort(int registerPort);

    /**
     * 获取P2P服务连接状态
     *
     * @return {@link QvP2PManager#SERVICE_CONNECT_STATUS_FAIL SERVICE_CONNECT_STATUS_*}
     */
    static native int getConnectStatus();

    /**
     * 查询设备状态
     *
     * @param deviceId 设备ID
     * @return 在线状态
     */
    static native int getDeviceStatus(String deviceId);

    /**
     * 查询直连服务器状态
     *
     * @param deviceId 设备ID
     * @return 在线状态
     */
    static native int getDirectDeviceStatus(String deviceId);

    static native void initLog();

    static native void lanSearchDeviceClear();

    static native QvLanSearchInfo[] lanSearchDeviceGet();

    static native int lanSearchDeviceStart();

    static native int lanSearchDeviceStop();

    static native int queryServiceAddress(int type, int timeout);

    /**
     * 重新启动P2P服务
     */
    static native void reconnect();

    /**
     * 释放P2P服务
     */
    static native void release();

    /**
     * 是否强制P2P通过中转连接设备
     */
    static native int setForceTrans(boolean bForceTrans);

    /*================================
    Resource cache
     ================================*/
    private static HashMap<String, Integer> devMode;

    static {
        // The map holds one entry per device id and is never cleared within this class.
        devMode = new HashMap<>();
    }
}
