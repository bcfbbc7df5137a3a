/*
 * Adds a device through its own Wi-Fi hotspot. configStart checks that the phone is on the hotspot
 * and binds to it, then has the model send the target Wi-Fi settings. It then moves the phone back
 * to the target network and polls the device every two seconds until it is reachable over LAN or
 * P2P. A 150-second countdown runs alongside: it updates the view, can start binding at 61
 * seconds, and fails the attempt at zero. The flags needConfigDevice and deviceIsOnline let
 * retry() resume from the last finished stage, and both success and failure end in configStop.
 */
package com.taltalia.qvfun.device.add.presenter;

import android.content.Context;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddApWifiSetContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvWifiUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.userauth.DownChannelManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeviceAddAPWifiSetPresenter
        extends BaseDeviceAddPresenter<DeviceAddApWifiSetContract.Model, DeviceAddApWifiSetContract.View>
        implements DeviceAddApWifiSetContract.Presenter {
    /**
     * Emitted when the device is reachable over P2P; ADD_LAN (1) marks LAN reachability, and
     * dealWithDeviceOnline branches on the two.
     */
    private static final int ADD_ONLINE = 0;
    /**
     * Last value passed to showStatus; retry() restarts only when it is -1 (failed) or -2
     * (countdown ran out).
     */
    private int configStatus = 0;
    /**
     * Stays true until the Wi-Fi settings have been sent; once it is cleared, a retry skips the
     * hotspot stage and only polls or binds.
     */
    private boolean needConfigDevice = true;
    /**
     * Set by dealWithDeviceOnline; a later retry with this true goes straight to bindDevice.
     */
    private boolean deviceIsOnline = false;
    /**
     * Cleared by the polling loop as soon as any poll sees status 0 or 2; while it stays true, P2P
     * online alone does not end the poll, and the countdown binds at 61 seconds instead.
     */
    private boolean isAlwaysOnline = true; // 此参数标记，在设备上线的时候，是一直上线，还是一上一下循环
    /**
     * Latest P2P status from the poll, read by the countdown at 61 seconds; -1 until the first
     * poll.
     */
    private int onlineStatus = -1;
    private QvCountDownUtil countDownUtil;
    /**
     * True between configStart and configStop; bindDevice returns early when it is false, so a
     * pending five-second rebind after a stop does nothing.
     */
    private boolean isConfig = false;
    /**
     * Decided after the Wi-Fi settings are sent; it turns on a 150-second LAN search during the
     * poll and resets the search time to 0 in configStop.
     */
    private boolean supportLanAdd = false;
    /**
     * Holds the setWifi, reconnect and poll chain, separate from mDisposable, which holds the
     * retry-path poll and the rebind timers; configStop clears both.
     */
    private CompositeDisposable disposableWifiConfig = new CompositeDisposable();

    public DeviceAddAPWifiSetPresenter(DeviceAddApWifiSetContract.Model model, DeviceAddApWifiSetContract.View view, Context context) {
        super(model, view);
        mContext = context;
    }

    @Override
    public void configStart() {
        isConfig = true;
        DeviceAddInfo info = getDeviceAddInfo();
        DeviceHelper.getInstance().addQuery(info.getUid());
        LogUtil.i("configStart");
        if (needConfigDevice) { //是否需要配置设备
            showStatus(true, 1);
            String currentWifiName = QvNetUtil.getCurrentWifiName();
            LogUtil.i("current wifi name: " + currentWifiName); //当前连接的 wifi 名称
            // A null or different Wi-Fi name fails here, before the countdown starts.
            if (!info.getApName().equals(currentWifiName)) { // 判断是否连接到设备热点
                setConnectFail();
                return;
            }
            countDownSwitch(true);
            showStatus(2);
            // errorCode 0 goes on to send the Wi-Fi settings; any other code ends the attempt.
            QvWifiUtil.getInstance().bindWifiConnect(getV().getActivity(), new QvWifiUtil.BindCallBack() {
                @Override
                public void onResult(int errorCode) {
                    //绑定成功
                    if (errorCode == 0) {
                        // Drops any earlier chain so that two configuration chains never run
                        // together.
                        disposableWifiConfig.clear();
                        // The chain waits 1 second after setWifi, switches networks on the main
                        // thread, waits 5 seconds, then polls on the io thread; the value from
                        // setWifi is not used.
                        getM().setWifi()
                                .delay(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                                    @Override
                                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                                        return Observable.create(emitter -> {
                                            // If the view is gone, the chain errors with "activity
                                            // is null", and onError sends that to setConnectFail.
                                            if (!isViewAttached()) {
                                                EmitterUtils.onError(emitter, "activity is null");
                                                return;
                                            }
                                            QvWifiUtil.getInstance().unbindWifiConnect(getV().getActivity()); // 带解绑
                                            // From here on a retry will not resend the Wi-Fi
                                            // settings.
                                            needConfigDevice = false;
                                            supportLanAdd = DeviceHelper.getInstance().checkLanOnline(info.getUid());

                                            LogUtil.i("support lan add: " + supportLanAdd);
                                            if (supportLanAdd) {
                                                QvOnlineDeviceHelper.getInstance().clearLocalDevice(); //清除局域网设备记录
                                            }
                                            // On Android Q and later the reconnect is skipped and
                                            // the chain goes on at once. On earlier versions both
                                            // onConnect and onDisConnect go on the same way, so a
                                            // failed reconnect still leads to polling; the
                                            // isDisposed checks stop emission once configStop has
                                            // cleared the chain.
                                            if (!QvSystemUtil.IsAndroidQ()) {
                                                QvWifiUtil.getInstance().connectTargetWifi(getV().getActivity(), info.getTargetName(), info.getTargetPassword(), true, new QvWifiUtil.CallBack() {
                                                    @Override
                                                    public void onConnect() {
                                                        LogUtil.i("onConnect");
                                                        if (!emitter.isDisposed()) {
                                                            emitter.onNext(ADD_ONLINE);
                                                            emitter.onComplete();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDisConnect(int i) {
                                                        LogUtil.i("onDisConnect: " + i);
                                                        if (!emitter.isDisposed()) {
                                                            emitter.onNext(ADD_ONLINE);
                                                            emitter.onComplete();
                                                        }
                                                    }
                                                });
                                            } else {
                                                emitter.onNext(ADD_ONLINE);
                                                emitter.onComplete();
                                            }
                                        });
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .delay(5, TimeUnit.SECONDS) // 延迟5秒之后，再查在线状态
                                .flatMap(new Function<Integer, ObservableSource<Integer>>() {
                                    @Override
                                    public ObservableSource<Integer> apply(Integer integer) throws Exception {
                                        // Emits ADD_LAN or ADD_ONLINE once the device is
                                        // reachable, or 2 in share-AP mode.
                                        return queryDeviceOnlineState(info.getUid());
                                    }
                                }) .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<Integer>(disposableWifiConfig, DeviceAddAPWifiSetPresenter.this) {
                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // An error whose message is "401" only fails the
                                        // configuration; any other error goes through
                                        // setConnectFail, which may also use up a retry.
                                        if (String.valueOf(401).equals(e.getMessage())) {
                                            setConfigFail();
                                        } else {
                                            setConnectFail();
                                        }
                                    }

                                    @Override
                                    public void onNext(Integer integer) {
                                        super.onNext(integer);
                                        dealWithDeviceOnline(integer);
                                    }
                                });
                    } else {
                        setConfigFail();
                        if (isViewAttached()) {
                            QvWifiUtil.getInstance().unbindWifiConnect(getV().getActivity());
                            // -4 asks the user for permission; any other failure goes through
                            // setConnectFail.
                            if (errorCode == -4) { //无权限
                                getV().showNoPermission();
                            } else {
                                setConnectFail();
                            }
                        }
                    }

                }
            });

        } else {
            if (!deviceIsOnline) { // 设备不在线 -- 表示此前查询设备在线时，没有查到设备在线状态
                showStatus(true, 3);
                countDownSwitch(true);
                // Polls on mDisposable; any error here fails the configuration.
                queryDeviceOnlineState(info.getUid())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyObserver<Integer>(mDisposable, this) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                setConfigFail();
                            }

                            @Override
                            public void onNext(Integer integer) {
                                super.onNext(integer);
                                dealWithDeviceOnline(integer);
                            }
                        });

            } else {
                // The device is already known to be online, so only binding remains; status 4
                // matches what dealWithDeviceOnline shows.
                showStatus(true, 4);
                countDownSwitch(true);
                bindDevice();
            }
        }
    }

    @Override
    public void configStop() {
        // Disposing the subscriptions ends the poll loop through its isDisposed check; the
        // countdown is not stopped here, and setConfigFail stops it separately.
        isConfig = false;
        LogUtil.i("configStop");
        if (isViewAttached()) {
            QvWifiUtil.getInstance().unbindWifiConnect(getV().getActivity());
        }
        mDisposable.clear();
        disposableWifiConfig.clear();
        if (supportLanAdd) {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposableWifiConfig.clear();
    }

    /**
     * Returns early without a view or outside a configuration run. Result codes 100152003 and
     * 100152005 call bindDevice again after a 5-second timer held in mDisposable, so configStop
     * cancels it. Code 0 stops the configuration, starts time sync and opens the config screen or
     * the main tab, depending on isNeedConfig. Any other code waits through RxJavaUtils.Wait, then
     * fails and shows the code.
     */
    final void bindDevice() {
        LogUtil.i("bindDevice");
        if (!isViewAttached() || !isConfig) return;
        DeviceHelper.getInstance().bindDevice(getDeviceAddInfo(), 0, result -> {
            if (!isViewAttached()) return;
            switch (result.getCode()) {
                case 100152003: // 5秒后重新绑定
                case 100152005:
                    Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    mDisposable.add(d);
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    bindDevice();
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    break;
                case 0: //绑定设备成功
                    configStop();
                    DeviceHelper.getInstance().initTimeSync(getDeviceAddInfo().getUid());
                    getV().showConfigSuccess(result.getResult().isNeedConfig() ? DeviceAddConfigActivity.class : MainTabActivity.class);
                    break;
                default:
                    RxJavaUtils.Wait(1, () -> {
                        if (!isViewAttached()) return;
                        setConfigFail();
                        getV().showResult(result.getCode());
                    });
            }
        });
    }

    /**
     * Turning it on again reuses the same util with a fresh listener and a 150-second timeout,
     * showing 150 at once; turning it off releases the util.
     */
    private void countDownSwitch(boolean on) {
        LogUtil.i("countDownSwitch: " + on);
        if (on) {
            if (countDownUtil == null) {
                countDownUtil = new QvCountDownUtil();
            }
            getV().showCountdownInfo(150);
            countDownUtil.setTimeOut(150);
            countDownUtil.setListener(new QvCountDownUtil.Listener() {
                @Override
                public void onCount(int second) {
                    // At zero, setConfigFail sets status -1 and releases the countdown; then the
                    // branch below sets -2, so retry() sees -2.
                    if (second == 0) {
                        setConfigFail();
                    }
                    if (!isViewAttached()) {
                        countDownSwitch(false);
                        return;
                    }
                    // 设备一直在线时，倒计时到此时再去绑定设备
                    if ((second == 61) && isAlwaysOnline) {
                        if (DeviceHelper.getInstance().checkP2POnline(onlineStatus)) {
                            dealWithDeviceOnline(ADD_ONLINE);
                        }
                    }

                    // After the first 40 seconds (150 - 110), each tick shows or hides the network
                    // error according to the down channel's connection.
                    if (second < 110) {
                        getV().showOrHideNetError(!DownChannelManager.getInstance().isConnected());
                    }
                    if (second > 0) {
                        getV().showCountdownInfo(second);
                    } else {
                        showStatus(-2);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
            countDownUtil.start();
        } else {
            if (countDownUtil != null) {
                countDownUtil.release();
            }
        }
    }

    /**
     * 队设备在线情况处理: 先绑定，再初始化定时，再跳转页面
     *
     * @param type 0:P2P在线, 1:局域网在线
     */
    private void dealWithDeviceOnline(int type) {
        LogUtil.i("dealWithDeviceOnline: " + type);
        deviceIsOnline = true;
        if (!isViewAttached()) {
            return;
        }
        // In share-AP mode (add type 2) the flow finishes without binding.
        if (getAddType() == 2) {
            configStop();
            getV().showMessage(R.string.key_ret_success);
            getV().showConfigSuccess(MainTabActivity.class);
            return;
        }
        // P2P reachability binds through bindDevice; LAN reachability binds locally, starts time
        // sync and always opens the config screen.
        if (type != ADD_LAN) { // 先判断局域网在线
            showStatus(false, 4);
            bindDevice();
        } else {
            DeviceHelper.getInstance().bindDeviceOnLan(getDeviceAddInfo());
            DeviceHelper.getInstance().initTimeSync(getDeviceAddInfo().getUid());
            configStop();
            getV().showConfigSuccess(DeviceAddConfigActivity.class);
        }
    }

    private static final int ADD_LAN = 1;
    /**
     * Share-AP mode returns 2 at once. Otherwise the loop runs on the io thread, reading the
     * device state every 2 seconds. A LAN-online device triggers an asynchronous connectability
     * check with the auth code, and result 0 emits ADD_LAN. A P2P-online device emits ADD_ONLINE
     * unless it is still treated as always online. onComplete disposes the emitter, so the first
     * emission ends the loop; the loop also ends when the model is null or the sleep is
     * interrupted.
     */
    private Observable<Integer> queryDeviceOnlineState(String uid) {
        LogUtil.i("queryDeviceOnlineState");
        if (getAddType() == 2) {
            //如果是shareAP模式，直接返回成功
            return Observable.just(2);
        }
        showStatus(3);
        if (supportLanAdd) { //支持局域网搜索
            // Gives the LAN search the same 150 seconds as the countdown.
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(150);
        }
        return Observable.<Integer>create(emitter -> {
            while (!emitter.isDisposed()) {
                if (getM() == null) {
                    break;
                }
                QvDeviceOnlineStatus localDevice = getM().getDeviceState(uid);
                int p2pStatus = localDevice.getStatus();
                LogUtil.i("state = " + p2pStatus);
                onlineStatus = p2pStatus;

                // Once any poll sees 0 or 2, the device counts as cycling, and later P2P-online
                // polls end the poll directly.
                if (p2pStatus == 0 || p2pStatus == 2) {
                    isAlwaysOnline = false;
                }

                //先判断局域网是否在线
                if (DeviceHelper.getInstance().checkLanOnline(localDevice)) {
                    // The callback may arrive after the loop has ended; the isDisposed check keeps
                    // it from emitting twice.
                    DeviceHelper.getInstance().checkLanConnectAble(localDevice.getLocalIp(), getDeviceAddInfo().getAuthCode(), lanCheckResult -> {
                        if (emitter.isDisposed()) return;
                        if (lanCheckResult == 0) {
                            emitter.onNext(ADD_LAN);
                            emitter.onComplete();
                        }

                    });
                }

                if (DeviceHelper.getInstance().checkP2POnline(p2pStatus)) {
                    if (!isAlwaysOnline) {
                        emitter.onNext(ADD_ONLINE);
                        emitter.onComplete();
                    }
                }

                try {
                    Thread.sleep(2000L);
                } catch (Exception e) {

                    break;
                }
            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * Stops the countdown, records status -1 and ends the configuration.
     */
    private void setConfigFail() { // 配置失败
        LogUtil.i("setConfigFail current status: " + configStatus);
        countDownSwitch(false);
        showStatus(-1);
        configStop();
    }

    /**
     * Without a view it returns without failing. Otherwise, if retries remain, it takes one off
     * and shows a network error (for example, 2 becomes 1), then always fails the configuration.
     */
    private void setConnectFail() {
        LogUtil.i("setConnectFail");
        if (!isViewAttached()) {
            return;
        }
        if (getDeviceAddInfo().getRetryCount() > 0) {
            LogUtil.i("retry: " + getDeviceAddInfo().getRetryCount());
            getDeviceAddInfo().setRetryCount(getDeviceAddInfo().getRetryCount() - 1);
            getV().showNetworkError();
        }

        setConfigFail();
    }

    /**
     * Resumes at the stage chosen by needConfigDevice and deviceIsOnline.
     */
    @Override
    public void retry() {
        if (configStatus == -2 || configStatus == -1) {
            configStart();
        }
    }

    private void showStatus(int status) {
        showStatus(false, status);
    }

    /**
     * Stores the status even with no view; the view call is posted to the main thread because
     * showStatus(3) can run on the io thread inside the chain.
     */
    private void showStatus(boolean force, int status) {
        configStatus = status;
        if (isViewAttached()) {
            QvRxJavaUtils.CallInMainThread(() -> {
                getV().showConfigStatus(force, status);
            });
        }
    }

}
