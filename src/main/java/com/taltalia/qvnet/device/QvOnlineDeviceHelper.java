/*
 * Polls device reachability once a second and pushes changed statuses to registered listeners.
 * Devices fall into three tracked groups: P2P uids queried through the native layer, uids queried
 * on the compat service, and IP entries matched only against LAN discovery. Cloud type 3 is handed
 * to a second compat manager instead. Each tick optionally runs LAN discovery and ages out stale
 * devices, re-registers queries when a service connection comes up, and derives a status code per
 * device. It emits a status only when it differs from the cached one in onlineBeanMap or the
 * device's LAN record changed; stop disposes the polling chain.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton whose query lists and caches are shared between the public methods and
 * the polling tick started by start.
 */
public class QvOnlineDeviceHelper {
    private static final int QUERY_COUNT = 5;
    private static final Object LOCK_LAN_SEARCH = new Object();

    /**
     * Keeps repeated start calls from registering the UST connect listener more than once.
     */
    private boolean isSetUstConnectCallback;
    /**
     * Compat-service connection state seen on the previous tick; a change from false to true
     * triggers re-registration of every queryHsList uid.
     */
    private boolean isConnectHs;

    /**
     * Remaining ticks of LAN discovery. The tick runs discovery while this is positive and then
     * decrements it, so a value of 3 gives three searching ticks and a stop on the fourth.
     */
    private int lanSearchTime;
    /**
     * Set by clearLocalDevice and consumed by the next tick, which empties both LAN maps.
     */
    private boolean needClearLocalRecord;
    /**
     * Ticks since the native and compat LAN result lists were last cleared; reset at 3.
     */
    private int queryCount;

    /**
     * Uids whose LAN record changed since the last tick; they are emitted even if their status
     * code is unchanged, then the set is cleared.
     */
    private final Set<String> needCallbackList;
    private final List<String> queryList;
    private final List<String> queryHsList;
    private final CompositeDisposable compositeDisposable;
    private final List<DeviceOnlineStatusListener> deviceOnlineStatusListenerList;
    /**
     * LAN-discovered devices keyed by uid; used for the P2P status codes and returned by
     * getLocalDevices.
     */
    private final Map<String, QvLanSearchInfo> localDevicesMap;
    /**
     * The same discovered devices keyed by their IP string; used only for IP queries.
     */
    private final Map<String, QvLanSearchInfo> localDevicesMap2;
    /**
     * Last emitted status per uid or IP. An entry starts at -1, so nothing is emitted for a device
     * until its computed code differs from -1.
     */
    private final Map<String, QvDeviceOnlineStatus> onlineBeanMap;

    /**
     * UST connection state seen on the previous tick; a change from false to true re-sends the
     * whole queryList to the native layer.
     */
    private boolean isConnectP2p = false;

    /**
     * Created lazily by addIpQueryList; stays null until the first IP list is added.
     */
    private List<String> queryIpList;

    public static QvOnlineDeviceHelper getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM's class
     * initialisation creates exactly one instance.
     */
    private static class SingletonHolder{
        private static final QvOnlineDeviceHelper instance = new QvOnlineDeviceHelper();
    }

    private QvOnlineDeviceHelper() {
        this.queryList = new CopyOnWriteArrayList<>();
        this.queryHsList = new CopyOnWriteArrayList<>();
        this.deviceOnlineStatusListenerList = new CopyOnWriteArrayList<>();

        this.compositeDisposable = new CompositeDisposable();

        this.isConnectHs = false;
        this.isConnectP2p = false;
        this.onlineBeanMap = Collections.synchronizedMap(new HashMap<>());

        /*发现到的局域网设备*/
        this.localDevicesMap = Collections.synchronizedMap(new HashMap<>());
        this.localDevicesMap2 = new HashMap<>();

        this.queryCount = 0;
        this.needClearLocalRecord = false;
        this.lanSearchTime = 0;
        this.needCallbackList = new HashSet<>();
        this.isSetUstConnectCallback = false;
    }

    public void addOnlineListener(DeviceOnlineStatusListener l){
        this.deviceOnlineStatusListenerList.add(l);
    }

    public void removeOnlineListener(DeviceOnlineStatusListener l){
        this.deviceOnlineStatusListenerList.remove(l);
    }

    /**
     * 清除所有查询
     */
    public void clearDevStateQuery(){
        this.queryList.clear();
        this.queryHsList.clear();
        this.onlineBeanMap.clear();
        this.localDevicesMap.clear();
        this.localDevicesMap2.clear();

        // Clears the query registrations in both compat managers and the native layer, after the
        // local lists and caches have been emptied.
        SDKVariates.getCompatManager2().clearDevStateQuery();
        QvJniApi.clearDevStateQuery();
    }

    /**
     * 开启
     */
    public void start(){
        LogUtil.i("start");
        if (!this.isSetUstConnectCallback){
            this.isSetUstConnectCallback = true;
            // On connect, isConnectP2p is forced to false so that the next tick sees a
            // disconnected-to-connected transition and re-registers every uid in queryList.
            SDKVariates.getP2PManager().setOnUstConnectListener(isConnect -> {
                if (isConnect){
                    LogUtil.i("ust connected");
                    this.isConnectP2p = false;
                }else {
                    LogUtil.i("ust disconnect");
                }
            });
        }

        // Each interval tick runs one full pass inside Observable.create, off the main thread. The
        // pass emits zero or more changed statuses and then completes; flatMap merges these into
        // one stream delivered on the main thread.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .flatMap(aLong -> Observable.create((ObservableOnSubscribe<QvDeviceOnlineStatus>) emitter -> {
                    /*一秒一次做查询*/
                    boolean isLanSearchOn;
                    int connectStatus;
                    QvDeviceOnlineStatus onlineStatus;
                    this.queryCount++;

                    isLanSearchOn = lanSearchTime > 0;
                    if (isLanSearchOn) {
                        // The start or stop call is repeated on every tick, not only when the
                        // search window opens or closes.
                        lanSearchStart();
                    }else {
                        lanSearchStop();
                    }

                    // The clear is done here on the polling thread, so getLocalDevices can wait
                    // for it by watching the flag.
                    if (this.needClearLocalRecord){
                        this.needClearLocalRecord = false;
                        this.localDevicesMap.clear();
                        this.localDevicesMap2.clear();
                        LogUtil.i("clear local cache");
                    }

                    if (isLanSearchOn){
                        // Drains the native results batch by batch under the lan-search lock, so
                        // start, stop and reset cannot interleave with a read. The loop ends when
                        // a batch comes back empty.
                        while (true){
                            QvLanSearchInfo[] lanSearchInfos;
                            synchronized (LOCK_LAN_SEARCH) {
                                lanSearchInfos = QvJniApi.lanSearchGet();
                            }
                            dealWithLocalDevice(lanSearchInfos);
                            if (lanSearchInfos.length <= 0){
                                break;
                            }
                        }
                        QvLanSearchInfo[] info2 = SDKVariates.getCompatManager().lanSearchDeviceGet();
                        dealWithLocalDevice(info2);
                    }

                    // Ages every LAN entry by one per searching tick. dealWithLocalDevice resets a
                    // sighting to 10, and the same tick lowers it to 9. Without a new sighting,
                    // the entry reaches 0 and is removed on the ninth later searching tick. Ageing
                    // stops while discovery is off.
                    if (isLanSearchOn){
                        List<String> needDeleteUid = null;
                        for (String uid : this.localDevicesMap.keySet()) {
                            QvLanSearchInfo searchInfo = this.localDevicesMap.get(uid);

                            if (null == searchInfo){
                                continue;
                            }

                            searchInfo.setCount(searchInfo.getCount() - 1);
                            if (searchInfo.getCount() <= 0){
                                if (null == needDeleteUid){
                                    needDeleteUid = new ArrayList<>();
                                }
                                needDeleteUid.add(uid);
                                // The IP-keyed entry for the same device is dropped alongside, so
                                // IP queries also see it go offline.
                                if (localDevicesMap2.size() > 0){
                                    localDevicesMap2.remove(searchInfo.getIpInfo());
                                }
                            }
                        }

                        // Removal happens after the loop so the key set is not changed while it is
                        // being iterated.
                        if (null != needDeleteUid){
                            for (String uid : needDeleteUid){
                                localDevicesMap.remove(uid);
                            }
                        }
                    }


                    /*查询p2p设备状态*/
                    boolean isUstConnect = SDKVariates.getP2PManager().isConnectUst();
                    /*如果之前未连接ust，现在已连接ust,那么发送查询消息*/
                    if (isUstConnect && !isConnectP2p && queryList.size() > 0){
                        LogUtil.i("add query");
                        QvJniApi.addDevStateQuery(queryList);
                    }

                    // Records this tick's UST state so the re-send above fires only once per
                    // connection.
                    isConnectP2p = isUstConnect;

                    // IP entries are judged only by LAN discovery: status 1 if the IP is in
                    // localDevicesMap2, otherwise -1.
                    if (null != queryIpList && queryIpList.size() > 0){
                        for (String ip : queryIpList){
                            if (null == onlineBeanMap.get(ip)){
                                onlineBeanMap.put(ip, new QvDeviceOnlineStatus(ip, -1));
                            }

                            QvLanSearchInfo localInfo;
                            // With this config flag, a key such as A_B is looked up as A, so
                            // several entries can share one discovered IP.
                            if (SDKConfig.SUPPORT_IP_DEVICE_DUPLICATE_IP){
                                try {
                                    localInfo = localDevicesMap2.get(ip.split("_")[0]);
                                }catch (Exception e){
                                    localInfo = null;
                                    LogUtil.e(e.toString() + " ,ip: " + ip);
                                }
                            }else {
                                localInfo = localDevicesMap2.get(ip);
                            }

                            boolean isLocalOnline = localInfo != null;
                            int status = isLocalOnline ? 1 : -1;
                            onlineStatus = onlineBeanMap.get(ip);
                            if (null != onlineStatus){
                                // Example: an IP last emitted as -1 that now appears on the LAN
                                // computes 1, so its fields are filled from the LAN record and it
                                // is emitted. If it stays at 1, it is emitted again only when its
                                // uid-keyed record changed.
                                if (onlineStatus.getStatus() != status || needCallbackList.contains(ip)){
                                    onlineStatus.setStatus(status);
                                    onlineStatus.setLocalIp(isLocalOnline ? localInfo.getIpInfo() : "");
                                    onlineStatus.setLocalPort(isLocalOnline ? localInfo.getCgiPort() : 0);
                                    onlineStatus.setAdminPasswordSHA256(isLocalOnline ? localInfo.getAdminPasswordSHA256() : -1);
                                    onlineStatus.setDirectMode(isLocalOnline ? localInfo.getDirectMode() : -1);
                                    onlineStatus.setType(isLocalOnline ? localInfo.getType() : "");
                                    emitter.onNext(onlineStatus);
                                }
                            }
                        }
                    }

                    // The compat-service connection is checked only while at least one uid is
                    // queued, so isConnectHs is also updated only then.
                    if (queryHsList.size() > 0){
                        boolean isHsConnect = SDKVariates.getCompatManager().isConnectService();
                        /*如果之前未连接hs服务，现在已连接,那么发送查询消息*/
                        if (isHsConnect && !isConnectHs){
                            LogUtil.i("add query hs");
                            for (String uid : queryHsList){
                                SDKVariates.getCompatManager().addDeviceStatusQuery(uid);
                            }
                            SDKVariates.getCompatManager().startDeviceStatusQuery();
                        }
                        isConnectHs = isHsConnect;
                        for (final String uid : queryHsList){

                            /*查询华视微邦设备状态*/
                            if (isConnectHs){
                                int hsDeviceStatus = SDKVariates.getCompatManager().getDeviceStatus(uid);
                                // Maps the service result to status codes: 0 stays 0, any positive
                                // value becomes 3 (counted as online by isP2pOnline), and negative
                                // results or no connection give -1.
                                if (hsDeviceStatus == 0) {
                                    connectStatus = 0;
                                }else if (hsDeviceStatus > 0) {
                                    connectStatus = 3;
                                }else {
                                    connectStatus = -1;
                                }
                            }else {
                                connectStatus = -1;
                            }

                            if (null == onlineBeanMap.get(uid)){
                                onlineBeanMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
                            }

                            onlineStatus = onlineBeanMap.get(uid);
                            if (null != onlineStatus && (onlineStatus.getStatus() != connectStatus || needCallbackList.contains(uid))){
                                onlineStatus.setStatus(connectStatus);
                                emitter.onNext(onlineStatus);
                            }
                        }
                    }

                    // P2P uids combine the native query result with LAN presence into one code.
                    for (final String uid : queryList){

                        /*查询p2p设备状态*/
                        int findDeviceResult = isConnectP2p ? QvJniApi.devStateQuery(uid) : -1;

                        // If the subscription was disposed, for example by stop, the pass ends at
                        // once without completing, and needCallbackList is left as it is.
                        if (emitter.isDisposed()){
                            LogUtil.i("end");
                            return;
                        }

                        QvLanSearchInfo localInfo = localDevicesMap.get(uid);
                        boolean isLocalOnline = localInfo != null;
                        // Codes: native result above 0 gives 4 with LAN presence or 3 without;
                        // result 0 gives 2 or 0; negative or not connected gives 1 or -1. For
                        // example, a result of 0 with a LAN sighting yields 2.
                        connectStatus = findDeviceResult >= 0 ?
                                (findDeviceResult > 0 ?
                                        (isLocalOnline ?
                                                4
                                                :
                                                3
                                        )
                                        :
                                        (isLocalOnline ?
                                                2
                                                :
                                                0
                                        )
                                )
                                :
                                (isLocalOnline ?
                                        1
                                        :
                                        -1
                                );

                        // Creates the -1 placeholder for uids queued before any cached status
                        // existed.
                        if (null == onlineBeanMap.get(uid)){
                            onlineBeanMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
                        }
                        onlineStatus = onlineBeanMap.get(uid);
                        if (null != onlineStatus && (onlineStatus.getStatus() != connectStatus || needCallbackList.contains(uid))){
                            onlineStatus.setStatus(connectStatus);
                            onlineStatus.setLocalIp(isLocalOnline ? localInfo.getIpInfo() : "");
                            onlineStatus.setLocalPort(isLocalOnline ? localInfo.getCgiPort() : 0);
                            onlineStatus.setAdminPasswordSHA256(isLocalOnline ? localInfo.getAdminPasswordSHA256() : -1);
                            onlineStatus.setDirectMode(isLocalOnline ? localInfo.getDirectMode() : -1);
                            onlineStatus.setType(isLocalOnline ? localInfo.getType() : "");
                            emitter.onNext(onlineStatus);
                        }
                    }

                    // Forced callbacks last for one tick only; every group has been checked
                    // against the set by now.
                    needCallbackList.clear();

                    // Every third tick, both LAN result lists are cleared, so rediscovery must
                    // refill them within the next three ticks.
                    if (this.queryCount >= 3){
                        this.queryCount = 0;
                        /*3秒清空一次列表*/
                        QvJniApi.lanSearchClear();
                        SDKVariates.getCompatManager().lanSearchDeviceClear();
                    }

                    // The decrement comes after this tick's search work, so the tick that brings
                    // it to 0 still searched.
                    if (this.lanSearchTime > 0){
                        this.lanSearchTime--;
                    }
                    // Ends this tick's inner observable so that flatMap can release it.
                    emitter.onComplete();
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .retry(throwable -> {
                    // Returning true makes retry resubscribe after every error. This restarts the
                    // interval, so polling continues after a failed tick instead of terminating.
                    LogUtil.printStackTrace(throwable);
                    LogUtil.i("retry");
                    return true;
                })
                .subscribe(new Observer<QvDeviceOnlineStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracks the chain's disposable so stop can end polling through
                        // compositeDisposable.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(QvDeviceOnlineStatus bean) {
                        LogUtil.i("online status"
                                ,"uid = " + bean.getUid() + "  status = " + bean.getStatus()
                                        + (TextUtils.isEmpty(bean.getLocalIp()) ? "" : " local ip = " + bean.getLocalIp() + "  local port = " + bean.getLocalPort()));
                        // Listeners run on the main thread. The copy-on-write list lets a listener
                        // add or remove listeners during dispatch without disturbing this loop.
                        for (DeviceOnlineStatusListener l : deviceOnlineStatusListenerList){
                            l.onChange(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 停止
     */
    public void stop(){
        lanSearchStop();
        // Stops LAN discovery and disposes every chain started by start; the query lists and
        // cached statuses are kept.
        this.compositeDisposable.clear();
    }

    /**
     * 添加查询
     * @param uid 设备id
     * @param id 云类型
     */
    public void addQuery(final String uid, int id){
        // Cloud id 2 goes to the compat service, 3 to the second compat manager, and any other
        // value to the native P2P query. A duplicate uid is not queued twice. A new uid is sent
        // right away only if that service is already connected; otherwise the next connect
        // transition in the tick sends it.
        if (id == 2){
            if (!this.queryHsList.contains(uid)){
                this.queryHsList.add(uid);
                if (this.isConnectHs){
                    LogUtil.i("add query hs: " + uid);
                    SDKVariates.getCompatManager().addDeviceStatusQuery(uid);
                }
                SDKVariates.getCompatManager().startDeviceStatusQuery();
            }
        } else if (id == 3){
            // Type 3 devices return before the replay and placeholder below, so their status is
            // read through getOnlineStatus's fallback.
            SDKVariates.getCompatManager2().setOnlineListener(deviceOnlineStatusListenerList);
            SDKVariates.getCompatManager2().addDeviceStatusQuery(uid);
            return;
        } else {
            if (!this.queryList.contains(uid)){
                this.queryList.add(uid);
                if (this.isConnectP2p){
                    LogUtil.i("add query: " + uid);
                    QvJniApi.addDevStateQuery(uid);
                }
            }
        }
        // If a status is already cached, it is replayed to all listeners through RxJavaUtils.Wait
        // with zero delay, so a newly added device reports its known state without waiting for a
        // change.
        final QvDeviceOnlineStatus onlineStatus = this.onlineBeanMap.get(uid);
        if (null != onlineStatus){
            RxJavaUtils.Wait(0, () -> {
                for (DeviceOnlineStatusListener l : deviceOnlineStatusListenerList){
                    l.onChange(onlineStatus);
                }
            });
        }

        // A -1 placeholder means the tick emits only once the device's computed code is not -1.
        if (null == this.onlineBeanMap.get(uid)){
            this.onlineBeanMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
        }
    }

    /**
     * 添加ip查询
     */
    public void addIpQueryList(List<String> ipList){
        // For each IP, the entry is queued once, any cached status is replayed, and a -1
        // placeholder is created, matching addQuery.
        if (null == this.queryIpList){
            this.queryIpList = new CopyOnWriteArrayList<>();
        }

        for (String ip : ipList){
            if (!this.queryIpList.contains(ip)){
                this.queryIpList.add(ip);
            }

            final QvDeviceOnlineStatus bean = this.onlineBeanMap.get(ip);
            if (null != bean){
                RxJavaUtils.Wait(0, () -> {
                    for (DeviceOnlineStatusListener l : deviceOnlineStatusListenerList){
                        l.onChange(bean);
                    }
                });
            }

            if (null == this.onlineBeanMap.get(ip)){
                this.onlineBeanMap.put(ip, new QvDeviceOnlineStatus(ip, -1));
            }
        }
    }

    /**
     * 添加查询
     * @param uid 设备id
     * @param isHs 是不是华视微邦平台
     */
    public void addQuery(final String uid, boolean isHs){
        // true maps to cloud id 2; false maps to 1, which takes addQuery's native P2P branch.
        addQuery(uid, isHs ? 2 : 1);
    }

    /**
     * 添加查询列表
     * @param list 设备列表
     */
    public void addQueryList(final List<QvDevice> list){
        if (null == list){
            return;
        }
        // New uids are collected first so that each service gets a single batch after the loop
        // rather than one call per device.
        List<String> tempList = new ArrayList<>();
        List<String> tempHs = new ArrayList<>();
        for (QvDevice bean : list){
            final String uid = bean.getUmid();
            final int cloudType = bean.getCloudType();
            if (cloudType == 2){
                if (!this.queryHsList.contains(uid)){
                    this.queryHsList.add(uid);
                    if (this.isConnectHs){
                        tempHs.add(uid);
                    }
                }
            } else if (cloudType == 3){
                SDKVariates.getCompatManager2().setOnlineListener(deviceOnlineStatusListenerList);
                SDKVariates.getCompatManager2().addDeviceStatusQuery(uid);
                continue;
            } else {
                if (!this.queryList.contains(uid)){
                    this.queryList.add(uid);
                    // P2P uids are collected whether or not UST is connected; the batch below is
                    // sent only when connected, and otherwise the tick's connect transition covers
                    // them.
                    tempList.add(uid);
                }
            }

            QvDeviceOnlineStatus bean1 = this.onlineBeanMap.get(uid);
            if (null != bean1){
                RxJavaUtils.Wait(0, () -> {
                    for (DeviceOnlineStatusListener l : deviceOnlineStatusListenerList){
                        l.onChange(bean1);
                    }
                });
            }

            if (null == this.onlineBeanMap.get(uid)){
                this.onlineBeanMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
            }
        }
        // One native call registers the whole new P2P batch.
        int count = tempList.size();
        if (this.isConnectP2p && count > 0){
            QvJniApi.addDevStateQuery(tempList);
        }

        count = tempHs.size();
        if (this.isConnectHs && count > 0){
            for (String uid : tempHs){
                SDKVariates.getCompatManager().addDeviceStatusQuery(uid);
            }
            SDKVariates.getCompatManager().startDeviceStatusQuery();
        }
    }

    public void lanSearchReset(){
        LogUtil.i("lanSearchReset");
        synchronized (LOCK_LAN_SEARCH) {
            // Restarts discovery only while a search window is open; the monitor is reentrant, so
            // the nested start and stop calls take the same lock again.
            if (lanSearchTime > 0) {
                lanSearchStop();
                lanSearchStart();
            }
        }
    }

    public void lanSearchStart(){
        synchronized (LOCK_LAN_SEARCH) {
            QvJniApi.lanSearchStart();
            SDKVariates.getCompatManager().lanSearchDeviceStart();
        }
    }

    public void lanSearchStop(){
        synchronized (LOCK_LAN_SEARCH) {
            QvJniApi.lanSearchStop();
            SDKVariates.getCompatManager().lanSearchDeviceStop();
        }
    }

    /**
     * Merges one batch of LAN results into both maps. Null entries and those whose oemId is
     * filtered by QvDeviceHelper are skipped. A uid whose record differs by equals from the stored
     * one is marked for a forced callback.
     */
    private void dealWithLocalDevice(QvLanSearchInfo[] infos){
        if (null == infos){
            return;
        }
        for (QvLanSearchInfo info : infos){
            if (null == info){
                LogUtil.i("null");
                continue;
            }
            if (SDKConfig.DEV_MODE){
                LogUtil.i("find local device"
                        , "uid: " + info.getUid() + " ,id: " + info.getOemId() + " ,ct: " + info.getCloudType()
                                + " ,dc: " + info.getDirectMode() + " ,ip: " + info.getIpInfo()
                );
            }

            if (QvDeviceHelper.getInstance().isFilterDevice(info.oemId)){
                continue;
            }

            // Restarts the ageing counter used by the tick; 10 is the number of searching ticks
            // before removal.
            info.setCount(10);
            String uid = info.getUid();
            QvLanSearchInfo last = localDevicesMap.get(uid);
            if (null != last && !last.equals(info)){
                needCallbackList.add(uid);
            }
            this.localDevicesMap.put(uid, info);
            this.localDevicesMap2.put(info.getIpInfo(), info);
        }
    }

    /**
     * 获取到局域网中发现的设备
     */
    public Map<String,QvLanSearchInfo> getLocalDevices() {
        // If a clear is pending, waits in 200 ms steps, up to 20 times (4 seconds), for the tick
        // to perform it. An interrupt ends the wait early, and the snapshot is taken either way.
        if (this.needClearLocalRecord){
            for (int i = 0; i < 20; i++){
                try {
                    Thread.sleep(200L);
                }catch (Exception e){
                    LogUtil.e( e.toString());
                    break;
                }
                if (!this.needClearLocalRecord){
                    break;
                }
            }
        }
        // The copy is made while holding the synchronized map's own lock, which its copy iteration
        // needs, and callers get a snapshot detached from later ticks.
        synchronized (localDevicesMap) {
            return new HashMap<>(localDevicesMap);
        }
    }

    /**
     * 获取在线状态
     * @param uid 设备标识
     * @return 连接状态
     */
    @Nullable
    public QvDeviceOnlineStatus getOnlineStatus(String uid) {
        // Statuses not held here, such as type 3 devices, are taken from the second compat
        // manager, which may return null.
        QvDeviceOnlineStatus status = this.onlineBeanMap.get(uid);
        if (null == status){
            return SDKVariates.getCompatManager2().getDeviceStatus(uid);
        }
        return status;
    }

    /**
     * p2p设备是否在线
     */
    public boolean isP2pOnline(String uid) {
        QvDeviceOnlineStatus bean = getOnlineStatus(uid);
        if (null == bean){
            return false;
        }
        // Codes 3 and 4 are the ones whose native or service result was positive; a LAN-only
        // sighting (1 or 2) does not count.
        return bean.getStatus() == 4 || bean.getStatus() == 3;
    }

    /**
     * 设置搜索时间，单位为秒
     */
    public void setLanSearchTime(int time){
        LogUtil.i("setLanSearchTime: " + time);
        // Counts polling ticks, which run about once per second; 0 or less turns discovery off on
        // the next tick.
        this.lanSearchTime = time;
    }

    /**
     * 默认3秒
     */
    public void setLanSearchTime(){
        setLanSearchTime(3);
    }

    /**
     * 移除查询
     * @param uid 设备标识
     * @param id 云类型
     */
    public void removeQuery(final String uid, int id) {
        // Only stops future polling for the uid; its entry in onlineBeanMap remains, so
        // getOnlineStatus keeps returning the last value.
        if (id == 2){
            this.queryHsList.remove(uid);
        } else if (id == 3){
            SDKVariates.getCompatManager2().removeDeviceStatusQuery(uid);
        } else {
            this.queryList.remove(uid);
        }
    }

    /**
     * 标记清空局域网搜索记录，下一次查询时会清空之前的搜索记录
     */
    public void clearLocalDevice(){
        // The maps are emptied by the next tick, not here, so a tick already running is not
        // disturbed.
        this.needClearLocalRecord = true;
    }

    /**
     * Called on the main thread with the shared cached status object for a uid or IP, which later
     * ticks keep updating.
     */
    public interface DeviceOnlineStatusListener {
        void onChange(QvDeviceOnlineStatus status);
    }
}
