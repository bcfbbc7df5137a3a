/*
 * Tracks two region ids, the one the client IP belongs to and the one currently connected, and
 * caches service URLs per region and service type through SpUtil. init registers a query listener
 * on the P2P manager. Each reported service info updates the IP region and the re-search bounds,
 * then, on the main thread, builds the URL, moves the down channel when the info belongs to the
 * connected region, stores changed URLs and notifies listeners, and picks a first region if none
 * is connected yet. Callers read cached URLs or fetch them with queryTargetService, and
 * researchCurrentService batches re-queries behind a randomized delay.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.taltalia.p2p.QvQueryServiceCallback;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class QvLocationManager {

    /**
     * Notified on the main thread by the query listener, and only when a reported URL differs from
     * the cached one.
     */
    private final List<OnServiceInfoChangeListener> onServiceInfoChangeListenerList =
                                                    new ArrayList<>();
    /**
     * Maps a service type to true when it is resolved by IP region and false when it is resolved
     * by connected region; a type with no entry counts as connected-region.
     */
    private final Map<Integer, Boolean> serviceTypeMap = new HashMap<>();
    /**
     * Loaded from SpUtil in init and persisted again whenever the query listener changes it.
     */
    private int currentIpRegionId;
    /**
     * -1 means no region has been chosen yet; the query listener then switches to the first group
     * it sees reported.
     */
    private int currentConnectRegionId = -1;
    /**
     * Type masks sent with P2P V2 queries, kept by addQueryServiceType and removeQueryServiceType
     * through DataUtil.setIntState.
     */
    private int currentRegionTypeMask;
    private int currentIpTypeMask;
    /**
     * Types collected by researchCurrentService since the last re-search query ran; reset to 0
     * after each query.
     */
    private int reSearchTypeMask;
    /**
     * Bounds in ms for the random re-search delay; the query listener only replaces them with
     * values of at least 10000 and 5000.
     */
    private long reSearchMaxTime = 10000L;
    private long reSearchMinTime = 5000L;
    /**
     * 0 until the first re-search is scheduled, which makes that first one run without delay.
     */
    private long reSearchLastTime;
    /**
     * Pending re-search timer; while it is active, new requests only add their types to the mask.
     */
    private Disposable reDisposable;
    /**
     * Set when any requested type is not an IP-region type, so the query targets the connected
     * region instead of the IP region.
     */
    private boolean researchServiceHaveAuthRegion;

    /**
     * Picks a uniform value in [min, max) and clamps it into range; min 5000, max 10000 and a
     * random 0.4 give 7000.
     */
    private long getRandomValue(long min, long max) {
        return Math.min(Math.max(min, (long)(Math.random() * (max - min) + min)), max);
    }

    /**
     * The reply arrives through the listener registered in init; the return value is the P2P
     * manager's code.
     */
    private int startQueryTargetService(int groupId, int typeMask) {
        int ret = SDKVariates.getP2PManager().queryServiceAddress(typeMask, groupId);
        LogUtil.i("startQueryTargetService group id: " + groupId + " ,type mask: " +
                typeMask + " ,ret: " + ret);
        return ret;
    }

    /**
     * Same query, but the reply goes to the given callback instead of the shared listener.
     */
    private int startQueryTargetService(int groupId, int typeMask, QvQueryServiceCallback callback){
        int ret = SDKVariates.getP2PManager().queryServiceAddress(typeMask, groupId, callback);
        LogUtil.i("startQueryTargetService group id: " + groupId + " ,type mask: " +
                typeMask + " ,ret: " + ret);
        return ret;
    }

    private QvLocationManager() {}

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        private static final QvLocationManager instance = new QvLocationManager();
    }

    public static QvLocationManager getInstance() {
        return QvLocationManager.SingletonHolder.instance;
    }

    /**
     * Registers types 0 and 1 in both masks; each second call overwrites the map entry, so both
     * types end up mapped to false and getServiceRegionId returns the connected region for them.
     */
    public void init(){
        currentIpRegionId = SpUtil.getInstance().getAddressGroupId();
        addQueryServiceType(0, true);
        addQueryServiceType(0, false);
        addQueryServiceType(1, true);
        addQueryServiceType(1, false);

        SDKVariates.getP2PManager().setOnServiceQueryListener(info -> {
            if (info == null) {
                return;
            }
            // A new IP group is taken when it is positive or when none is known, so a known region
            // is never replaced by 0 or a negative id.
            if (info.getCurrentIpGroupId() > 0 || currentIpRegionId <= 0) {
                if (currentIpRegionId != info.getCurrentIpGroupId()) {
                    currentIpRegionId = info.getCurrentIpGroupId();
                    SpUtil.getInstance().setAddressGroupId(info.getCurrentIpGroupId());
                }
            }
            // Smaller values are ignored and the previous bounds are kept.
            if (info.getReSearchMaxTime() >= 10000L) {
                reSearchMaxTime = info.getReSearchMaxTime();
            }
            if (info.getReSearchMinTime() >= 5000L) {
                reSearchMinTime = info.getReSearchMinTime();
            }

            RxJavaUtils.RunOnMainThread(() -> {
                LogUtil.i("ADDRESS_CURRENT_IP_GROUP_ID=======> "
                        + info.getCurrentIpGroupId());
                String url;
                if (!TextUtils.isEmpty(info.getHttpsAddress())) {
                    url = info.getHttpsAddress();
                } else {
                    url = "https://" +info.getHttpsUrl() + ":" + info.getHttpsPort() + "/";
                }
                // Keep the down channel on the new address of the connected region.
                if (info.getType() == 0 && info.getGroupId() == currentConnectRegionId) {
                    DownChannelManager.getInstance().changeService(url, info.getGroupId());
                }

                // Stores and notifies only on a change, so repeated reports of the same URL stay
                // silent.
                if (!Objects.equals(url, SpUtil.getInstance().getServiceUrl(info.getGroupId(), info.getType()))) {
                    SpUtil.getInstance().setServiceUrl(info.getGroupId(), info.getType(), url);

                    for (OnServiceInfoChangeListener listener : onServiceInfoChangeListenerList) {
                        listener.onChange(info.getType(), info.getGroupId(), url);
                    }
                }

                // While nothing is connected, the first report picks its group as the connected
                // region.
                if (currentConnectRegionId < 0) {
                    switchToTargetGroup(info.getGroupId());
                }
            });
        });
    }

    public interface OnServiceInfoChangeListener {
        void onChange(int type, int groupId, String url);
    }

    public void addOnServiceInfoChangeListener(OnServiceInfoChangeListener listener) {
        onServiceInfoChangeListenerList.add(listener);
    }

    public void removeOnServiceInfoChangeListener(OnServiceInfoChangeListener listener) {
        onServiceInfoChangeListenerList.remove(listener);
    }

    /**
     * Registering a type again with the other flag replaces its map entry but leaves it set in the
     * old mask.
     */
    public void addQueryServiceType(int type, boolean isIpRegion) {
        serviceTypeMap.put(type, isIpRegion);
        if(isIpRegion) {
            currentIpTypeMask = DataUtil.setIntState(currentIpTypeMask, type, true);
        } else {
            currentRegionTypeMask = DataUtil.setIntState(currentRegionTypeMask, type, true);
        }
    }

    /**
     * Clears the type from the mask its map entry points to; the map entry itself is kept.
     */
    public void removeQueryServiceType(int type) {
        if (isServiceIpRegion(type)) {
            currentIpTypeMask = DataUtil.setIntState(currentIpTypeMask, type, false);
        } else {
            currentRegionTypeMask = DataUtil.setIntState(currentRegionTypeMask, type, false);
        }
    }

    public int getServiceRegionId(int type) {
        // Unregistered types fall to the connected region, which is -1 before the first switch.
        return isServiceIpRegion(type)? currentIpRegionId: currentConnectRegionId;
    }

    public boolean isServiceIpRegion(int type) {
        Boolean value = serviceTypeMap.get(type);
        return value != null ? value : false;
    }

    public void clearCache() {
        SpUtil.getInstance().setAddressGroupId(0);
    }

    public int getCurrentIpRegionId() {
        return currentIpRegionId;
    }

    public int getCurrentRegionId() {
        return currentConnectRegionId;
    }

    public int getLastRegionId() {
        return SpUtil.getInstance().getLastConnectRegionId();
    }

    /**
     * Outside P2P V2, the fixed mask 7 is returned for both sides.
     */
    public int getTypeMask(boolean ipType) {
        if (SDKConfig.isP2PV2()) {
            return ipType ? currentIpTypeMask : currentRegionTypeMask;
        }
        return 7;
    }

    /**
     * After a reset, the next service report picks a region again through the query listener.
     */
    public void resetCurrentConnectRegionId() {
        currentConnectRegionId = -1;
    }
    /**
     * 获取缓存的服务地址
     * @param type 请求类型如图片、命令等
     */
    public String getServiceUrl(int type, int groupId) {
        // SpUtil takes the group id first, the reverse of this method's parameters.
        return SpUtil.getInstance().getServiceUrl(groupId, type);
    }

    public String getCurrentUrl(int type) {
        // With no connected region, this looks up group -1.
        return getServiceUrl(type, currentConnectRegionId);
    }

    /**
     * 切换到当前控制的区域
     */
    public void switchToCurrent() {
        LogUtil.i("switchToCurrent: " + currentConnectRegionId + " " + currentIpRegionId);
        if (currentConnectRegionId != currentIpRegionId) {
            switchToTargetGroup(currentIpRegionId);
        }
    }

    /**
     * 根据区域去改变已经已经设置好的底层和快传通道的服务器地址
     */
    public void switchToTargetGroup(int groupId) {
        int newGroupId = groupId;
        LogUtil.i("switchToTargetGroup: " + groupId,
                " ,current: " + currentConnectRegionId);
        // Group 0 asks for a real region. A positive IP region is used. A negative one sends a
        // group 0 query with the region mask and returns, leaving the listener to switch. A zero
        // one keeps the current region, which then returns at the equality check below.
        if (newGroupId == 0) {
            LogUtil.i("currentIpRegionId: " + currentIpRegionId);
            if (currentIpRegionId > 0) {
                newGroupId = currentIpRegionId;
                LogUtil.i("target group change: " + newGroupId);
            } else if (currentIpRegionId != 0) {
                startQueryTargetService(0,
                        getTypeMask(false));
                return;
            } else {
                newGroupId = currentConnectRegionId;
                LogUtil.i("target group change current: " + newGroupId);
            }
        }
        // Switching to the already connected group does nothing.
        if (currentConnectRegionId == newGroupId) {
            return;
        }

        currentConnectRegionId = newGroupId;
        // Persisted so getLastRegionId returns it later.
        SpUtil.getInstance().setLastConnectRegionId(newGroupId);

        String url =getServiceUrl(0, currentConnectRegionId);
        // With a cached type 0 URL, the down channel moves at once.
        if (!TextUtils.isEmpty(url)) {
            DownChannelManager.getInstance().changeService(url, currentConnectRegionId);
        } else {
            // Without a cached URL, the channel is stopped and a query is sent; the listener
            // restarts it with changeService when a type 0 reply for this group arrives.
            DownChannelManager.getInstance().clearService();
            DownChannelManager.getInstance().stop();
            int ret;
            if (SDKConfig.isP2PV2()) {
                ret = startQueryTargetService(newGroupId, getTypeMask(false));
            } else {
                ret = SDKVariates.getP2PManager().queryAccountServiceAddress(newGroupId);
            }
            LogUtil.i("query ret: " + ret);
        }
    }

    public Observable<String> getCurrentService(int type) {
        return queryTargetService(getServiceRegionId(type), type);
    }

    public Observable<String> queryTargetService(int groupId, int type) {
        // Each subscription runs the lookup on the io scheduler; a failed result's code is passed
        // to EmitterUtils.onError.
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            queryTargetService(groupId, type, (LoadListener<String>) result -> {
                if (result.retSuccess()) {
                    emitter.onNext(result.getResult());
                    emitter.onComplete();
                } else {
                    EmitterUtils.onError(emitter, result.getCode());
                }
            });
        }).subscribeOn(Schedulers.io());
    }

    public void getCurrentService(int type, LoadListener<String> listener) {
        queryTargetService(getServiceRegionId(type), type, listener);
    }

    /**
     * 向平台查询对应服务器（请求类型）的地址：如采集服务、快传服务、图片服务等
     */
    public void queryTargetService(int groupId, int type, LoadListener<String> listener) {
        String url = getServiceUrl(type, groupId);
        // A cached URL is answered synchronously on the caller's thread without a query.
        if (!TextUtils.isEmpty(url)) {
            listener.onResult(new QvResult<>(url));
            return;
        }

        // Queries only this one type, and the callback reads only the first info returned.
        startQueryTargetService(groupId, DataUtil.setIntState(0, type, true),
                infos -> {
                    // -10022 is returned for an empty reply, or when the first info has another
                    // type or no address.
                    if (infos == null || infos.length < 1){
                        listener.onResult(new QvResult<>(-10022));
                    } else if (infos[0].getType() == type && infos[0].haveAddress()) {
                        String httpsAddress = infos[0].getHttpsAddress();
                        // Only the https address is cached here, whereas the listener falls back
                        // to host and port.
                        SpUtil.getInstance().setServiceUrl(groupId, type, httpsAddress);
                        listener.onResult(new QvResult<>(httpsAddress));
                    } else {
                        listener.onResult(new QvResult<>(-10022));
                    }
                });
    }

    public void setCacheFail(int groupId, int type) {
        LogUtil.i("setCacheFail, group id: " + groupId + " ,type: " + type);
        // Dropping the cached URL makes the next queryTargetService call query the platform again.
        SpUtil.getInstance().clearServiceUrl(groupId, type);
    }

    public void researchCurrentService(int... serviceType) {
        LogUtil.i("researchCurrentService type: " + Arrays.toString(serviceType));

        // Types are collected even when the method returns early below, so they join the next
        // re-search that does run.
        for (int t : serviceType) {
            reSearchTypeMask = DataUtil.setIntState(reSearchTypeMask, t, true);
            if (!isServiceIpRegion(t)) {
                researchServiceHaveAuthRegion = true;
            }
        }
        // Read before reSearchLastTime is updated, so it tells whether an earlier re-search had
        // been scheduled.
        final boolean isReSearched = reSearchLastTime > 0;
        // Without this connection nothing is scheduled; the collected types wait for a later call.
        if (!SDKVariates.getP2PManager().isConnectUst()) {
            LogUtil.i("wait connect ust...");
            return;
        }
        if (reDisposable != null&&!reDisposable.isDisposed()) {
            return;
        }
        long delayTime = 0;
        long searchRandomTime = getRandomValue(reSearchMinTime, reSearchMaxTime);
        // With a random time of 7000, a last search 3000 ms ago waits 7000 ms, while one 8000 ms
        // ago runs at once.
        if (reSearchLastTime > 0) {
            delayTime = searchRandomTime;

            if (System.currentTimeMillis() - reSearchLastTime > searchRandomTime) {
                delayTime = 0;
            }
        }
        reSearchLastTime = System.currentTimeMillis();

        LogUtil.i("reSearch wait time: " + delayTime);
        Observable.timer(delayTime, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        reDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Cleared first so that later calls schedule a new timer.
                        reDisposable = null;
                        int groupId = researchServiceHaveAuthRegion?
                                currentConnectRegionId: currentIpRegionId;
                        LogUtil.i("research region id: " + groupId);
                        // After the first re-search, only the collected types are queried; the
                        // first uses the full mask of the chosen side.
                        if (isReSearched) {
                            startQueryTargetService(groupId, reSearchTypeMask);
                        } else {
                            startQueryTargetService(groupId, getTypeMask(!researchServiceHaveAuthRegion));
                        }
                        // Reset so the next batch starts empty.
                        reSearchTypeMask = 0;
                        researchServiceHaveAuthRegion = false;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        reDisposable = null;
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
