/*
 * Implements the P2P contract as a single lazily created instance whose methods mostly forward to
 * the static native bindings in QvP2PV1Api. The UST server and UST test server addresses are kept
 * in shared preferences under four fixed keys. They are written either by the explicit setters or
 * by the server query listener when a type 2 server is reported, and initSDK reads them back when
 * it creates the native client. Calling init therefore uses whichever addresses a previous query
 * or setter saved.
 */
package com.taltalia.p2pv1;

import android.content.SharedPreferences;

import com.taltalia.p2p.QvP2PManager;
import com.taltalia.p2p.QvQueryServiceCallback;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;

/**
 * P2P v1.0版本业务类
 */
public class QvP2PClientV1 extends QvP2PManager {
    /**
     * The plain pair holds a server's HTTPS address and port and the test pair holds its UDP
     * address and port, as setOnServiceQueryListener fills them.
     */
    private static final String SP_KEY_UST_URL = "p2p_v1_ust";
    private static final String SP_KEY_UST_PORT = "p2p_v1_ust_port";
    private static final String SP_KEY_UST_TEST_URL = "p2p_v1_test_ust";
    private static final String SP_KEY_UST_TEST_PORT = "p2p_v1_test_ust_port";

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private QvP2PClientV1() {}

    /**
     * The instance is created when SingletonHolder is first loaded, and JVM class initialization
     * makes that happen once even across threads.
     */
    public static QvP2PClientV1 getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void addDeviceListStatusQuery(String[] deviceIds) {
        QvP2PV1Api.addDeviceListStatusQuery(deviceIds);
    }

    @Override
    public void addDeviceStatusQuery(String deviceId) {
        QvP2PV1Api.addDeviceStatusQuery(deviceId);
    }

    @Override
    public int addPort(String address, int protocol, int port) {
        return QvP2PV1Api.addPort(address, protocol, port);
    }

    @Override
    public void clearDeviceStatusQuery() {
        QvP2PV1Api.clearDeviceStatusQuery();
    }

    @Override
    public void deletePort(int registerPort) {
        QvP2PV1Api.deletePort(registerPort);
    }

    @Override
    public String getAddress() {
        // Reports the saved UST URL, not the base serviceUrl from the parent class.
        return getUstUrl();
    }

    @Override
    public int getConnectStatus() {
        return QvP2PV1Api.getConnectStatus();
    }

    @Override
    public int getDeviceConnectType(String deviceId) {
        return QvP2PV1Api.getDeviceConnectType(deviceId);
    }

    @Override
    public int getDeviceStatus(String deviceId) {
        return QvP2PV1Api.getDeviceStatus(deviceId);
    }

    @Override
    public int getDirectDeviceStatus(String deviceId) {
        return QvP2PV1Api.getDirectDeviceStatus(deviceId);
    }

    /**
     * v1.0版本UST服务器端口
     *
     * @return 已保存的端口，未保存时不小于0
     */
    public int getUstPort() {
        // Clamps the value to zero, so a negative value read, for example -1, becomes 0; the
        // stored preference itself is unchanged.
        return Math.max(SpUtil.getInstance().getIntValue(SP_KEY_UST_PORT), 0);
    }

    /**
     * v1.0版本UST测试服务器端口
     *
     * @return 已保存的端口，未保存时不小于0
     */
    public int getUstTestPort() {
        return Math.max(SpUtil.getInstance().getIntValue(SP_KEY_UST_TEST_PORT), 0);
    }

    /**
     * 获取v1.0版本UST服务器地址
     */
    public String getUstUrl() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_URL);
    }

    /**
     * 获取v1.0版本UST测试服务器地址
     */
    public String getUstUrlTest() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_TEST_URL);
    }

    @Override
    protected void initSDK() {
        // Reads the saved UST addresses and the configuration fields at this moment, and the
        // certificate getters copy their assets into the cache first. The paths are passed in the
        // order ca, key, cert to match the native parameter order. The native int result is
        // discarded.
        QvP2PV1Api.createP2PClient(getServiceUrl(), getServicePort(),
                getUstUrl(), getUstPort(),
                getUstUrlTest(), getUstTestPort(),
                getCaPath(), getKeyPath(), getCertPath(), getOem()
                , getClientId(), getAuthId(), getAuthPwd(), getP2pTestTimeout());
    }

    @Override
    public boolean isConnectUst() {
        // True only for status 2 (CONNECTED); INIT, CONNECTING and FAIL all give false.
        return getConnectStatus() == SERVICE_CONNECT_STATUS_CONNECTED;
    }

    @Override
    public void lanSearchDeviceClear() {
        QvP2PV1Api.lanSearchDeviceClear();
    }

    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        return QvP2PV1Api.lanSearchDeviceGet();
    }

    @Override
    public int lanSearchDeviceStart() {
        return QvP2PV1Api.lanSearchDeviceStart();
    }

    @Override
    public int lanSearchDeviceStop() {
        return QvP2PV1Api.lanSearchDeviceStop();
    }

    @Override
    public int queryAccountServiceAddress(int timeout) {
        // Always queries service type 3, the type that QvP2PV1Api's address log labels upgrade.
        return QvP2PV1Api.queryServiceAddress(3, timeout);
    }

    @Override
    public int queryServiceAddress(int serviceType, int timeout) {
        return QvP2PV1Api.queryServiceAddress(serviceType, timeout);
    }

    @Override
    public int queryServiceAddress(int serviceType, int timeout, QvQueryServiceCallback callback) {
        // The callback is never called here; the method only logs and returns 0.
        LogUtil.i("current not support");
        return 0;
    }

    @Override
    public void release() {
        QvP2PV1Api.release();
    }

    @Override
    public void reconnect() {
        QvP2PV1Api.reconnect();
    }

    @Override
    public int setDeviceForceTrans(boolean bForceTrans) {
        return QvP2PV1Api.setForceTrans(bForceTrans);
    }

    @Override
    public void setOnServiceQueryListener(QvP2PManager.OnServiceQueryListener onServiceQueryListener) {
        // A null listener is skipped while the addresses are still saved. A non-null listener is
        // called before the addresses are saved.
        QvP2PV1Api.setOnServiceQueryListener(serverInfo -> {
            if (onServiceQueryListener != null) {
                onServiceQueryListener.onQuery(serverInfo);
            }
            // 类型2为p2p服务器，保存其UST地址
            if (serverInfo.getType() == 2) {
                // The HTTPS URL and port go to the UST keys and the UDP URL and port go to the
                // test keys. commit writes synchronously on the calling thread, which is the main
                // thread because QvP2PV1Api delivers there.
                SharedPreferences.Editor editor = SpUtil.getInstance().getEditor();
                editor.putString(SP_KEY_UST_URL, serverInfo.getHttpsUrl());
                editor.putInt(SP_KEY_UST_PORT, serverInfo.getHttpsPort());
                editor.putString(SP_KEY_UST_TEST_URL, serverInfo.getUdpUrl());
                editor.putInt(SP_KEY_UST_TEST_PORT, serverInfo.getUdpPort());
                editor.commit();
            }
        });
    }

    /**
     * 设置v1.0版本UST服务器端口
     */
    public void setUstPort(int ustPort) {
        // Writes straight to preferences. The running native client got its port when it was
        // created, so the new value is used at the next initSDK.
        SpUtil.getInstance().setIntValue(SP_KEY_UST_PORT, ustPort);
    }

    /**
     * 设置v1.0版本UST测试服务器端口
     */
    public void setUstTestPort(int ustTestPort) {
        SpUtil.getInstance().setIntValue(SP_KEY_UST_TEST_PORT, ustTestPort);
    }

    /**
     * 设置v1.0版本UST服务器地址
     */
    public void setUstUrl(String ustUrl) {
        SpUtil.getInstance().setValue(SP_KEY_UST_URL, ustUrl);
    }

    /**
     * 设置v1.0版本UST测试服务器地址
     */
    public void setUstUrlTest(String ustUrlTest) {
        SpUtil.getInstance().setValue(SP_KEY_UST_TEST_URL, ustUrlTest);
    }

    private static class SingletonHolder {
        private static final QvP2PClientV1 instance = new QvP2PClientV1();
    }

    @Override
    public void setDeviceConnectListener(OnDeviceConnectListener onDeviceConnectListener) {
        //暂不支持
    }

    @Override
    public void setOnUstConnectListener(OnUstConnectListener listener) {

    }

    @Override
    public boolean checkPort(int port) {
        // Accepts every port.
        return true;
    }

    @Override
    public int getVersion() {
        return VERSION_V1;
    }
}
