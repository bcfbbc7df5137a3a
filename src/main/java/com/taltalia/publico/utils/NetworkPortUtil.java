/*
 * Maps device uids to local P2P ports through QvJniApi.addPortByP2P, using protocol 0 for the
 * stream and 1 or 2 for cgi, and remembers the results. Before a cached port is reused it is
 * validated with checkPort, and ports are released with deletePortByP2P. While one thread is
 * mapping a uid, other callers for that uid get null instead of starting a second mapping. An
 * optional 800 ms failure memory answers repeat calls quickly. Domain-to-IPv4 lookups through
 * QvNetUtil follow the same cache, claim and failure pattern, and parseGetPortRet turns raw port
 * results into PortInfo.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;

import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.QvRegexUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-uid cache of P2P port mappings from QvJniApi. The stream and cgi maps are synchronized
 * maps, and the in-progress sets are guarded by locks.
 */
public class NetworkPortUtil {
    /**
     * Failed results, which are zero or negative, are stored too. Every reader treats a value of 0
     * or less as absent.
     */
    private static final Map<String, Integer> streamPort = Collections.synchronizedMap(new HashMap<>());
    private static final Map<String, Integer> cgiPort = Collections.synchronizedMap(new HashMap<>());

    /**
     * Uids whose mapping is in progress. These plain sets are only touched while holding the
     * matching lock object.
     */
    private static final Set<String> devicePortSet = new HashSet<>();
    private static final Set<String> deviceCgiPortSet = new HashSet<>();
    private static final Object lockDevicePort = new Object();
    private static final Object lockDeviceCgiPort = new Object();

    /**
     * The busy result that parseGetPortRet maps to code -10029 with retrying disabled.
     */
    public static final int RET_BUSY = -2;
    /**
     * Time of the last failed stream mapping per uid, recorded only when allowFailFunc is true.
     */
    private static final Map<String, Long> devicePortFailTimeMap = Collections.synchronizedMap(new HashMap<>());
    private static final ConcurrentHashMap<String, String> parsedIpMap = new ConcurrentHashMap<>();
    private static final Set<String> parsingDomainSet = new HashSet<>();
    private static final Object lockParseDomain = new Object();
    private static final ConcurrentHashMap<String, Long> parseDomainFailTimeMap = new ConcurrentHashMap<>();

    /**
     * Runs the lookup on the shared thread pool. The result is discarded, but it fills parsedIpMap
     * for later calls.
     */
    public static void asyncQueryDomainParsedIp(String domain, boolean recursion, boolean allowFailFunc, boolean forceGetNetwork) {
        ThreadPoolExecutorUtil.getInstance().referThread(() ->
                queryDomainParsedIp(domain, recursion, allowFailFunc, forceGetNetwork));
    }

    /**
     * Unlike getDevicePort, this returns a cached positive port without checkPort. A non-positive
     * result is stored and mapping is tried again on the next call.
     */
    @Deprecated
    public static int devStreamPort(String uid) {
        // Locks on the stream map, so callers are serialized while a port is mapped.
        synchronized (streamPort) {
            Integer port = streamPort.get(uid);
            if (port == null || port <= 0) {
                port = QvJniApi.addPortByP2P(uid, 0, 0);
                streamPort.put(uid, port);
            }
            return port;
        }
    }

    /**
     * Same as devStreamPort but with protocol 1 and the cgi map.
     */
    @Deprecated
    public static int devCgiPort(String uid) {
        synchronized (cgiPort) {
            Integer port = cgiPort.get(uid);
            if (port == null || port <= 0) {
                port = QvJniApi.addPortByP2P(uid, 1, 0);
                cgiPort.put(uid, port);
            }
            return port;
        }
    }

    /**
     * Only positive ports are released. A stored failure code stays in the map, and the method
     * returns false.
     */
    public static boolean deleteCgiPort(String uid) {
        Integer port = cgiPort.get(uid);
        if (port != null && port > 0) {
            LogUtil.i("deleteCgiPort: " + uid + " , " + port);
            QvJniApi.deletePortByP2P(uid, port);
            cgiPort.remove(uid);
            return true;

        }
        return false;
    }

    /**
     * deletePort runs first because the return evaluates deleteCgiPort before deleted. Writing
     * deletePort(uid) || deleteCgiPort(uid) would skip the cgi delete whenever a stream port
     * existed. The result is true if either port was positive.
     */
    public static boolean resetPort(String uid) {
        // both ports are always deleted
        boolean deleted = deletePort(uid);
        return deleteCgiPort(uid) || deleted;
    }

    public static boolean deletePort(String uid) {
        Integer port = streamPort.get(uid);
        if (port != null && port > 0) {
            streamPort.remove(uid);
            LogUtil.i("deletePort: " + uid + " , " + port);
            QvJniApi.deletePortByP2P(uid, port);
            return true;
        }
        return false;
    }


    public static Integer getDevicePort(String uid, boolean recursion) {
        return getDevicePort(uid, recursion, false);
    }

    /**
     * The result is a valid positive port, or -1 from the failure memory. It is null while another
     * thread maps this uid, and otherwise the raw JNI result.
     */
    public static Integer getDevicePort(String uid, boolean recursion, boolean allowFailFunc) {
        Integer intRet = streamPort.get(uid);
        if (intRet != null && intRet > 0) {
            // A cached port that fails checkPort is released and dropped, and then the code falls
            // through to map a new one.
            if (QvJniApi.checkPort(uid, intRet)) {
                return intRet;
            } else {
                LogUtil.i("port unavailable, delete");
                QvJniApi.deletePortByP2P(uid, intRet);
                streamPort.remove(uid);
            }
        }
        if (allowFailFunc) {
            Long time = devicePortFailTimeMap.get(uid);
            if (time != null) {
                long timeDifferent = System.currentTimeMillis() - time;
                // For example, a failure at t=1000 makes a call at t=1500 (difference 500) return
                // -1, while a call at t=1900 (difference 900) maps again. The check for a
                // difference above 0 ignores same-millisecond and backwards clock readings.
                if (timeDifferent > 0 && timeDifferent < 800L) {
                    LogUtil.d("return cache fail, uid: " + uid + " ,fail time: " + timeDifferent);
                    return -1;
                }
            }
        }
        // Checking and adding happen under one lock, so only one thread per uid reaches
        // addPortByP2P. The others return null at once instead of waiting.
        synchronized (lockDevicePort) {
            if (devicePortSet.contains(uid)) {
                return null;
            } else {
                devicePortSet.add(uid);//塞一个初始值，防止被再次获取ID
            }
        }
        int port = QvJniApi.addPortByP2P(uid, 0, 0);
        // Only -1 triggers a single retry, and only when the device is reported P2P-online. The
        // busy result -2 is not retried.
        if (recursion && port == -1) {
            //检查是不是 P2P上线
            if (QvOnlineDeviceHelper.getInstance().isP2pOnline(uid)) {
                LogUtil.i("retry get port");
                port = QvJniApi.addPortByP2P(uid, 0, 0);
            }
        }
        LogUtil.i(uid + " final port = " + port);
        if (allowFailFunc && port < 0)
            devicePortFailTimeMap.put(uid, System.currentTimeMillis());
        // Negative results are cached as well. The next call sees 0 or less and maps again.
        streamPort.put(uid, port);
        synchronized (lockDevicePort) {
            devicePortSet.remove(uid);
        }
        return port;
    }

    /**
     * Follows the same claim and retry steps as getDevicePort, but has no failure memory and
     * chooses the protocol per device.
     */
    public static Integer getDevCgiPort(String uid, boolean recursion) {
        Integer intRet = cgiPort.get(uid);
        if (intRet != null && intRet > 0) {
            if (QvJniApi.checkPort(uid, intRet)) {
                return intRet;
            } else {
                LogUtil.i("cgi port unavailable, delete");
                QvJniApi.deletePortByP2P(uid, intRet);
                cgiPort.remove(uid);
            }
        }
        synchronized (lockDeviceCgiPort) {
            if (deviceCgiPortSet.contains(uid)) {
                return null;
            } else {
                deviceCgiPortSet.add(uid);//塞一个初始值，防止被再次获取ID
            }
        }
        // Protocol 2 is used only for a known device that is not in local mode, has cloud type 1
        // and model 3, has transparent base data and does not have HTTPS enabled. Every other
        // case, including an unknown uid, uses 1.
        int protocolPort = 1;
        QvDevice device = QvVariates.getDirectDevice(uid);
        if (device != null) {
            if (!device.isLocalMode()) {
                if (device.getCloudType() == 1 && device.getDeviceModel() == 3 && !TextUtils.isEmpty(device.getTransparentBasedata())
                        && (!device.getQvDeviceAbility().isOpenHttpsEnable())) {
                    protocolPort = 2;
                }
            }
        }

        int port = QvJniApi.addPortByP2P(uid, protocolPort, 0);

        if (recursion && port == -1) {
            //检查是不是 P2P上线
            if (QvOnlineDeviceHelper.getInstance().isP2pOnline(uid)) {
                LogUtil.i("retry get port");
                port = QvJniApi.addPortByP2P(uid, protocolPort, 0);
            }
        }
        LogUtil.i(uid + " final cgiPort = " + port + ", protocolNo = " + protocolPort);
        cgiPort.put(uid, port);
        synchronized (lockDeviceCgiPort) {
            deviceCgiPortSet.remove(uid);
        }
        return port;
    }

    /**
     * A new instance has code 0 and canRetry true, so isSuccess() is true until setCode changes
     * the code.
     */
    public static class PortInfo {
        private int port;
        private int code;

        private boolean canRetry = true;

        public int getCode() {
            return code;
        }

        public int getPort() {
            return port;
        }

        public boolean isCanRetry() {
            return canRetry;
        }

        public boolean isSuccess() {
            return code == 0;
        }

        public void setCanRetry(boolean canRetry) {
            this.canRetry = canRetry;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    /**
     * 大于0：成功
     * = -1：失败
     * = -2：设备正忙
     *
     * @param code 获取p2p/rtp port，p2p cgi port的返回值
     */
    public static PortInfo parseGetPortRet(Integer code) {
        // For example, 5000 gives code 0, 0 or -1 gives code -1, and -2 gives code -10029 with
        // canRetry false. The port field always holds the raw value, and a null input, such as a
        // concurrent mapping, returns null.
        if (code != null) {
            PortInfo portInfo = new PortInfo();
            portInfo.setPort(code);
            if (code <= 0) {
                if (code == RET_BUSY) {
                    portInfo.setCode(-10029);
                    portInfo.setCanRetry(false);
                } else {
                    portInfo.setCode(-1);
                }
            } else {
                portInfo.setCode(0);
            }
            return portInfo;
        }

        return null;
    }

    /**
     * Only forgets the cached values and releases nothing natively. deleteAllPort is the method
     * that calls deletePortByP2P.
     */
    public static void clearAllPort() {
        streamPort.clear();
        cgiPort.clear();
    }

    public static void deleteAllPort() {
        LogUtil.i("delete all port");
        List<String> streamUidList;
        List<String> cgiUidList;
        // Iterating a synchronizedMap's key view requires holding its monitor, so the keys are
        // copied under it. The deletes run outside the lock because each one synchronizes
        // internally.
        synchronized (streamPort) {
            streamUidList = new ArrayList<>(streamPort.keySet());
        }
        synchronized (cgiPort) {
            cgiUidList = new ArrayList<>(cgiPort.keySet());
        }
        for (String uid : streamUidList) {
            deletePort(uid);
        }

        for (String uid : cgiUidList) {
            deleteCgiPort(uid);
        }

    }

    public static String queryDomainParsedIp(String domain, boolean recursion, boolean allowFailFunc) {
        return queryDomainParsedIp(domain, recursion, allowFailFunc, false);
    }

    /**
     * An IPv4 literal is returned as is. Otherwise the cached non-empty IP is returned unless
     * forceGetNetwork is set. During the 800 ms after a failure the result is "", and it is null
     * while another thread resolves the same domain. In the remaining cases the freshly resolved
     * value is returned, which may be empty.
     */
    public static String queryDomainParsedIp(String domain, boolean recursion, boolean allowFailFunc, boolean forceGetNetwork) {
        if (QvRegexUtil.isIPv4(domain)) {
            return domain;
        }
        String ip = parsedIpMap.get(domain);
        if (!forceGetNetwork && !TextUtils.isEmpty(ip)) {
            return ip;
        }
        if (allowFailFunc) {
            Long time = parseDomainFailTimeMap.get(domain);
            if (time != null) {
                long timeDifferent = System.currentTimeMillis() - time;
                if (timeDifferent > 0 && timeDifferent < 800L) {
                    LogUtil.d("return queryDomainParsedIp cache fail, uid: " + domain + " ,fail time: " + timeDifferent);
                    return "";
                }
            }
        }

        synchronized (lockParseDomain) {
            if (parsingDomainSet.contains(domain)) {
                return null;
            } else {
                parsingDomainSet.add(domain);
            }
        }

        String parsedIp = QvRegexUtil.isIPv4(domain) ? domain : QvNetUtil.queryIpv4FromDomain(domain);
        // With recursion, an empty result is retried once.
        if (recursion && TextUtils.isEmpty(parsedIp)) {
            LogUtil.i("retry parse domain");
            parsedIp = QvNetUtil.queryIpv4FromDomain(domain);
        }

        LogUtil.i("domain = " + domain + " final parsed ip = " + parsedIp);
        if (allowFailFunc && TextUtils.isEmpty(parsedIp)) {
            parseDomainFailTimeMap.put(domain, System.currentTimeMillis());
        }

        // Empty results are stored too. They never pass the non-empty cache check, so the next
        // call resolves the domain again.
        parsedIpMap.put(domain, parsedIp);
        synchronized (lockParseDomain) {
            parsingDomainSet.remove(domain);
        }
        return parsedIp;
    }
}
