/*
 * Runs voice-based Wi-Fi setup for a device being added. voiceConfigSwitch(true) plays the voice
 * signal through the model, starts a 150-second countdown and starts a background poll that reads
 * the device state every 2 seconds. The poll emits SEND_VOICE_SUCCESS, ADD_LAN or ADD_ONLINE on
 * the main thread. These lead to sendVoiceSuccess or dealWithDeviceOnline, which binds over the
 * LAN directly or calls bindDevice for a server bind that can retry. The flags below carry
 * progress between runs, so a retry resumes where the last run stopped. voiceConfigSwitch(false)
 * stops the voice, the poll and the countdown, and clears isConfig, so any later bindDevice call
 * does nothing.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddVoiceWifiSetContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeviceAddVoiceWifiSetPresenter extends BaseDeviceAddPresenter<DeviceAddVoiceWifiSetContract.Model, DeviceAddVoiceWifiSetContract.View>
        implements DeviceAddVoiceWifiSetContract.Presenter {
    /**
     * The three values are emitted by the poll and passed to dealWithDeviceOnline;
     * SEND_VOICE_SUCCESS also serves as the status shown while binding.
     */
    private static final int ADD_ONLINE = 0;
    private static final int ADD_LAN = 1;
    private static final int SEND_VOICE_SUCCESS = 2;

    private QvCountDownUtil countDownUtil; //倒计时工具
    private CompositeDisposable compositeDisposableQueryState = new CompositeDisposable();

    /**
     * Holds -1 when idle, 0 while voice is sent, 1 after the device has reacted and 2 while
     * binding; retry() acts only on -1.
     */
    private int configStatus = -1;

    /**
     * Cleared by sendVoiceSuccess, so a later run skips replaying the voice.
     */
    private boolean needSendVoice = true;
    /**
     * Set by dealWithDeviceOnline, so a later run without voice goes straight to bindDevice.
     */
    private boolean deviceIsOnline = false;
    /**
     * Becomes false the first time the poll reads status 0 or 2, and this class never sets it back
     * to true.
     */
    private boolean isAlwaysOnline = true;
    /**
     * Last status read by the poll thread; the countdown reads it at 61 seconds left.
     */
    private int onlineStatus = -1;
    /**
     * Mirrors the last voiceConfigSwitch argument and gates bindDevice.
     */
    private boolean isConfig = false;

    public DeviceAddVoiceWifiSetPresenter(DeviceAddVoiceWifiSetContract.Model m, DeviceAddVoiceWifiSetContract.View v) {
        super(m, v);
    }

    // 绑定设备
    final void bindDevice() {
        LogUtil.i("bindDevice");
        // A delayed rebind that fires after setup was switched off, or after the view was
        // detached, stops here.
        if (!isViewAttached() || !isConfig)
            return;
        // Sets back to 0 the LAN search time that voiceConfigSwitch(true) set to 150.
        QvOnlineDeviceHelper.getInstance().setLanSearchTime(0);
        DeviceHelper.getInstance().bindDevice(getDeviceAddInfo(), 0, result -> {
            if (!isViewAttached())
                return;
            // There are three outcomes: either of the first two codes retries after 5 seconds, 0
            // succeeds, and any other code fails after a 1-second wait.
            switch (result.getCode()) {
                case 100152003:
                case 100152005:
                    // 稍后重新绑定
                    Observable.timer(5, TimeUnit.SECONDS)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Adds the timer to mDisposable, the base presenter's
                                    // disposables, rather than to the poll's composite, so
                                    // stopping the poll does not cancel it.
                                    mDisposable.add(d);
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    // Rebinds only while isConfig is true; the countdown reaching
                                    // 0 switches setup off and ends this loop.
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
                case 0://成功
                    // Stops the voice, the poll and the countdown before moving on; isNeedConfig
                    // picks the next screen.
                    voiceConfigSwitch(false);
                    DeviceHelper.getInstance().initTimeSync(getDeviceAddInfo().getUid());
                    getV().showConfigSuccess(result.getResult().isNeedConfig() ? DeviceAddConfigActivity.class : MainTabActivity.class);
                    break;
                default://其他
                    RxJavaUtils.Wait(1, () -> {
                        if (!isViewAttached())
                            return;
                        voiceConfigSwitch(false);
                        getV().showResult(result.getCode());
                        // Status -1 lets retry() start a new run.
                        showStatus(-1, false);
                    });
                    break;
            }
        });
    }

    /**
     * Each start reuses the same utility, resets it to 150 seconds and replaces its listener.
     */
    private void countDownSwitch(boolean isOn) {
        LogUtil.i("countDownSwitch: " + isOn);
        if (isOn) {
            if (countDownUtil == null) {
                countDownUtil = new QvCountDownUtil();
            }
            getV().showCountdownInfo(150);
            countDownUtil.setTimeOut(150);
            countDownUtil.setListener(new QvCountDownUtil.Listener() {
                @Override
                public void onCount(int count) {
                    // At 0, voiceConfigSwitch(false) also calls countDownSwitch(false), which
                    // releases the utility, before the status becomes -1 below.
                    if (count == 0) {
                        voiceConfigSwitch(false);
                    }
                    if (!isViewAttached()) {
                        countDownSwitch(false);
                        return;
                    }
                    // 剩余61秒时，设备若一直在线则按在线处理
                    if (count == 61 && isAlwaysOnline && DeviceHelper.getInstance().checkP2POnline(onlineStatus)) {
                        dealWithDeviceOnline(ADD_ONLINE);
                    }
                    if (count > 0) {
                        getV().showCountdownInfo(count);
                    } else {
                        showStatus(-1, false);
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

    private void dealWithDeviceOnline(int type) {
        LogUtil.i("dealWithDeviceOnline: " + type);
        // Set before the view check, so it holds even if the screen has gone.
        deviceIsOnline = true;
        // Stops the poll, so no further results arrive after this decision.
        queryDeviceStateSwitch(false);
        if (!isViewAttached())
            return;
        // Add type 2 ends here as a success without any bind.
        if (getAddType() == 2) {
            getV().showMessage(R.string.key_ret_success);
            voiceConfigSwitch(false);
            getV().showConfigSuccess(MainTabActivity.class);
            return;
        }

        // ADD_ONLINE binds through the server, which needs isConfig to still be true; ADD_LAN
        // binds locally and opens the config screen.
        if (type != ADD_LAN) {
            showStatus(SEND_VOICE_SUCCESS, false);
            bindDevice();
        } else {
            DeviceHelper.getInstance().bindDeviceOnLan(getDeviceAddInfo());
            DeviceHelper.getInstance().initTimeSync(getDeviceAddInfo().getUid());
            voiceConfigSwitch(false);
            getV().showConfigSuccess(DeviceAddConfigActivity.class);
        }
    }

    private void queryDeviceStateSwitch(boolean isOn) {
        LogUtil.i("queryDeviceStateSwitch: " + isOn);
        // clear() disposes everything held in this composite, which the poll's observer is built
        // with. Calling with false only stops the poll, and calling with true replaces any running
        // poll.
        compositeDisposableQueryState.clear();
        if (isOn) {
            // Clears earlier LAN search results and the local device list before the new poll
            // starts.
            QvJniApi.lanSearchClear();
            QvOnlineDeviceHelper.getInstance().clearLocalDevice();
            Observable.create((ObservableOnSubscribe<Integer>) e -> {
                while (!e.isDisposed()) {
                    try {
                        // The loop runs on an io thread; disposing interrupts the sleep and the
                        // catch ends the loop. In a 150-second run that is at most about 75
                        // rounds.
                        Thread.sleep(2000);
                    } catch (Exception ignored) {
                        return;
                    }
                    QvDeviceOnlineStatus deviceOnlineStatus = getM().getDeviceState();
                    int status = deviceOnlineStatus.getStatus();
                    LogUtil.i("state = " + status);
                    onlineStatus = status;
                    if (status == 0 || status == 2) {
                        isAlwaysOnline = false;
                    }
                    // Keeps emitting on each round with status 1, 2 or 4 until the main thread
                    // handles sendVoiceSuccess and clears needSendVoice.
                    if (!e.isDisposed() && needSendVoice && (status == 2
                            || status == 1 || status == 4)) {
                        e.onNext(SEND_VOICE_SUCCESS);
                    }
                    if (DeviceHelper.getInstance().checkLanOnline(deviceOnlineStatus)) {
                        // The check is asynchronous. A result of 0 emits ADD_LAN and completes,
                        // which disposes the emitter, so the while condition ends the loop.
                        DeviceHelper.getInstance().checkLanConnectAble(deviceOnlineStatus.getLocalIp(),
                                getDeviceAddInfo().getAuthCode(), result -> {
                                    if (!e.isDisposed() && result == 0) {
                                        e.onNext(ADD_LAN);
                                        e.onComplete();
                                    }
                                });
                    }
                    // Needs an earlier round to have read status 0 or 2 first. For example, rounds
                    // reading 0 and then a P2P-online status emit ADD_ONLINE on the second round.
                    if (DeviceHelper.getInstance().checkP2POnline(status) && !isAlwaysOnline && !e.isDisposed()) {
                        e.onNext(ADD_ONLINE);
                        e.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Integer>(compositeDisposableQueryState) {

                        @Override
                        public void onNext(Integer integer) {
                            super.onNext(integer);
                            if (integer == SEND_VOICE_SUCCESS) {
                                sendVoiceSuccess();
                            } else {
                                dealWithDeviceOnline(integer);
                            }
                        }
                    });
        }
    }

    private void showStatus(int configStatus, boolean isSending) {
        LogUtil.i("showStatus: " + configStatus + " " + isSending);
        // Stores the status for the retry() check and shows it only if a view is attached.
        this.configStatus = configStatus;
        if (isViewAttached())
            getV().showConfigStatus(isSending, configStatus);
    }

    @Override
    public void retry() {
        if (configStatus == -1) {
            voiceConfigSwitch(true);
        }
    }

    // 发送声波成功
    @Override
    public void sendVoiceSuccess() {
        // The voice stops even when the view is gone; the poll keeps running and waits for the
        // device to come online.
        needSendVoice = false;
        getM().voiceStop();
        if (!isViewAttached())
            return;
        showStatus(1, false);
        if (getAddType() == 2) {
            getV().showMessage(R.string.key_ret_success);
            voiceConfigSwitch(false);
            getV().showConfigSuccess(MainTabActivity.class);
        }
    }

    @Override
    public void voiceConfigSwitch(boolean isOn) {
        LogUtil.i("voiceConfigSwitch: " + isOn);
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        // Set first, so that bindDevice below sees the new value.
        isConfig = isOn;
        if (isOn) {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(150);
            DeviceHelper.getInstance().addQuery(deviceAddInfo.getUid());
            // There are three ways to start: on a fresh run, play the voice and poll (status 0);
            // if the voice was heard but the device is not yet online, poll only (status 1); if
            // the device is already online, bind at once (status 2).
            if (needSendVoice) {
                showStatus(0, true);
                String targetName = deviceAddInfo.getTargetName();
                LogUtil.i("send data : " + targetName);
                getM().voicePlay();
                queryDeviceStateSwitch(true);
            } else if (!deviceIsOnline) {
                showStatus(1, true);
                queryDeviceStateSwitch(true);
            } else {
                showStatus(SEND_VOICE_SUCCESS, true);
                bindDevice();
            }
        } else {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(0);
            getM().voiceStop();
            queryDeviceStateSwitch(false);
        }
        // Every start, in any of the three modes, restarts the countdown at 150 seconds.
        countDownSwitch(isOn);
    }


}
