/*
 * Runs a multi-window live preview screen. It tracks which PlayerItem has focus, starts and stops
 * each window's stream through the model, and turns the model's status codes and device callbacks
 * into view states. It also handles listening, talk, recording, stream and channel switching,
 * presets, door unlock and battery timers. setDevice must register an item's status listener and
 * device callbacks before that item is played. Many methods act on forcePlayerItem instead of an
 * argument, and isTalkSending and telephoneStatus are shared by all windows. Stopping a window
 * through previewSwitch(item, false) first winds down recording, listening and talk, then calls
 * the model's stop.
 */
package com.taltalia.qvfun.preview.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.model.PreviewModel;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Presenter holding per-screen state. PlayerItem holds the per-window flags (isPlaying,
 * isListening, isRecording, needAutoPlay, needResume), and the methods here read and change them.
 */
public class PreviewPresenter extends QvBasePresenter<PreviewContract.Model, PreviewContract.View> implements PreviewContract.Presenter {

    /**
     * Seconds that startUnlock waits for onUnlockRet before the view is shown unlock state 4.
     */
    private final static int UNLOCK_TIMEOUT = 15;
    /**
     * Holds only the pending unlock timer. It is cleared before each new unlock timer starts, when
     * a result arrives, and in onDestroy.
     */
    private CompositeDisposable compositeDisposableUnlock = new CompositeDisposable(); //开锁订阅管理器
    /**
     * Shared window list passed in by the caller. previewAllSwitch, rePreview, isPlaying,
     * getPlayAbleList and findPlayItem iterate it, and nothing here adds or removes entries.
     */
    private List<PlayerItem> playerItemList;
    /**
     * One flag for the whole presenter, not per window. The talk-start listener and the XVR start
     * callback set it; showTalkStatus clears it when the focused item stops talking.
     */
    private boolean isTalkSending = false;
    /**
     * Preview timeout timers keyed by PlayerItem tag. previewTimeout disposes a live entry before
     * scheduling a new one, so each tag has at most one running timer.
     */
    private Map<Integer, Disposable> disposablesPreviewTimeout = new HashMap<>();
    /**
     * Null when no window is focused. getPlayState returns -1 for any item whenever this field has
     * no device, so checkDevicePreview then fails for every item.
     */
    private PlayerItem forcePlayerItem; // 当前的设备
    /**
     * Set by each unlock call. It picks the view method that showUnlockState uses, and whether
     * onUnlockRet hides the loading view and asks again for a password.
     */
    private boolean currentDirectUnlockMode; // 当前的开锁模式
    /**
     * Set through setTelephoneStatus. While true, listening and talk can be closed but not opened.
     */
    private boolean telephoneStatus; // 电话通话状态
    /**
     * Builds its own PreviewModel. The context is kept for string lookups in the base class.
     */
    public PreviewPresenter(PreviewContract.View v, Context context, List<PlayerItem> playerItemList) {
        super(new PreviewModel(), v);
        mContext = context;
        this.playerItemList = playerItemList;
    }

    /**
     * Moves focus in two steps. The old item's listening and talk are turned off and its talk
     * connection torn down. A non-XVR new item then gets its talk connection built ahead of time.
     * If the new item is already previewing and the user had audio on, listening is reopened after
     * a short delay.
     */
    @Override
    public void setCurrentFocus(final PlayerItem focusPlayerItem) {
        LogUtil.i("setCurrentFocus: " + (focusPlayerItem != null ? focusPlayerItem.getTag() : "null"));
        if (this.forcePlayerItem != null) {
            LogUtil.i("old item is not null");
            final PlayerItem oldItem = this.forcePlayerItem;
            trackSwitch(oldItem, false);
            talkDataSend(oldItem, false);
            oldItem.getPlayerCore().setPreConnectTalkConnect(false);
            oldItem.getPlayerCore().breakTalkConnection();
        }
        this.forcePlayerItem = focusPlayerItem;
        if (forcePlayerItem != null && forcePlayerItem.getDevice() != null) {
            if (!forcePlayerItem.getDevice().isXvrDevice()) {
                this.forcePlayerItem.getPlayerCore().buildTalkConnection();
                // Inside this branch the device is known not to be XVR, so the value passed is
                // always true.
                this.forcePlayerItem.getPlayerCore().setPreConnectTalkConnect(!focusPlayerItem.getDevice().isXvrDevice());
            }
        }

        // State 4 is the value checkDevicePreview treats as previewing. needAudioResume keeps the
        // user's last listen choice across focus changes.
        if (this.forcePlayerItem != null && getPlayState(forcePlayerItem) == 4 && forcePlayerItem.needAudioResume) {
            // After 200 ms the lambda checks again that focus did not move and the item still
            // plays, so a fast second focus change cannot turn on audio in a window that is no
            // longer focused.
            RxJavaUtils.Wait(200, () -> {
                if (this.forcePlayerItem == focusPlayerItem && focusPlayerItem.isPlaying) {
                    LogUtil.i("set current focus: auto open track");
                    trackSwitch(focusPlayerItem, true);
                }
            });
        }
        // Refreshes the toolbar for the new focus, or resets it when focus is null.
        showDeviceInfo();
    }

    @Override
    public void setWindowScale(PlayerItem playerItem, String scale) {
        LogUtil.i("setWindowScale: " + scale);
        // The scale string is stored on the device and persisted with update(). The live player is
        // not touched here.
        if (!checkDevice(playerItem)) return;
        Device device = playerItem.getDevice();
        device.setScreenInfo(scale);
        device.update();
    }

    @Override
    public boolean getTalkSendState() {
        return isTalkSending;
    }


    /**
     * Only writes a log line. onPlayComplete calls it as its last step.
     */
    private void checkDeviceInfo(PlayerItem playerItem) {
        LogUtil.i("checkDeviceInfo");
    }

    /**
     * With isStart false, each window is paused (keeping needAutoPlay), its model resources are
     * released and it is marked status 2. With isStart true, no window is started here; only the
     * focused item's info is redrawn.
     */
    @Override
    public void previewAllSwitch(boolean isStart) {
        LogUtil.i("previewAllSwitch: " + isStart);
        for (int i = 0; i < playerItemList.size(); i++) {
            PlayerItem item = playerItemList.get(i);
            if (item != null && !isStart) {
                previewPause(item);
                getM().release(item);
                getV().showWindowStatus(item, 2);
            }
        }
        if (isStart) {
            showDeviceInfo();
        } else {
            getV().showPreviewState(false);
            getV().showBatterTimeoutCancel();
        }
    }

    /**
     * previewSwitch(false) clears needAutoPlay, so it is saved and restored so that previewResume
     * can restart the window later. Example: a playing item with needAutoPlay true ends up with
     * isPlaying false and needAutoPlay still true.
     */
    @Override
    public void previewPause(PlayerItem playerItem) {
        boolean needAutoPlay = playerItem.needAutoPlay;
        previewSwitch(playerItem, false);
        playerItem.needAutoPlay = needAutoPlay;
    }

    /**
     * Restarts only windows that were paused through previewPause while set to auto play. Windows
     * the user stopped stay stopped.
     */
    @Override
    public void previewResume(PlayerItem playerItem) {
        if (playerItem.needAutoPlay) {
            previewSwitch(playerItem, true);
        }
    }

    /**
     * Stops every window and sets needResume to 3. The status-5 handler in setDevice counts it
     * down and restarts on zero. Example: 3 becomes 2, then 1, and the third status-5 callback
     * sets 0 and calls previewSwitch(item, true).
     */
    @Override
    public void rePreview() {
        LogUtil.i("rePreview");
        for (int i = 0; i < playerItemList.size(); i++) {
            PlayerItem item = playerItemList.get(i);
            if (item != null) {
                previewSwitch(item, false);
                item.setNeedResume(3);
            }
        }
    }

    /**
     * Finds the first window whose device cid matches. The view is told only when the battery info
     * reports itself available, passing the low-power flag.
     */
    @Override
    public void onBatterInfoChange(String cid) {
        PlayerItem playerItem = findPlayItem(cid);
        if (playerItem == null) return;
        if (playerItem.getDevice().getBatterInfo().isAvailable()) {
            getV().showBatterInfo(playerItem, playerItem.getDevice().getBatterInfo().isLowPower());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the unlock timer is cleared here. Other teardown is left to the base class.
        compositeDisposableUnlock.clear();
    }

    /**
     * Stops the stream before release so that recording, talk and the timers are wound down
     * through previewSwitch first.
     */
    @Override
    public void removeDevice(PlayerItem playerItem) {
        previewSwitch(playerItem, false);
        getM().release(playerItem);
    }

    /**
     * Wires one window to the model with three callbacks: a status-code listener, a change
     * listener, and a stream chooser called with the video format type. It also registers device
     * callbacks. The preview stream is reset to 0 first so that the chooser picks a new stream on
     * the next connect.
     */
    @Override
    public void setDevice(final PlayerItem playerItem) {
        LogUtil.i("createView:" + playerItem.getDevice().getCid());
        final Device device = playerItem.getDevice();
        playerItem.getChannel().setPreviewSteam(0);
        getV().showNetworkTip();
        getM().setDevice(playerItem, code -> {
            if (getV() == null) return;
            PlayerItem playItem = playerItem;
            // Every nonzero code is first passed to the view as preview info, and the switch below
            // then handles it.
            if (code != 0) {
                getV().showPreviewInfo(playerItem, code);
            }
            switch (code) {
                // -42 stops the window and moves to the next stream. If the next stream differs
                // and the window is not playing, tryToSwitchNextSteam sets needResume to 1 so that
                // the next status 5 restarts it.
                case -42:
                    previewSwitch(playItem, false);
                    tryToSwitchNextSteam(playerItem);
                    break;
                case -37:
                    previewPause(playItem);
                    getV().showPreviewInfo(playerItem, -37);
                    break;
                // -27 stops the window and shows preview info 103.
                case -27:
                    previewSwitch(playItem, false);
                    getV().showPreviewInfo(playerItem, 103);
                    break;
                // Code 0 only updates the window status from the current isPlaying flag: 3 when
                // playing, 2 when not.
                case 0:
                    getV().showWindowStatus(playerItem, playerItem.isPlaying ? 3 : 2);
                    break;
                case 19:
                case 2:
                    getV().showWindowStatus(playerItem, 3);
                    break;
                // Code 3 pauses while keeping needAutoPlay, so previewResume can pick it up later.
                case 3:
                    previewPause(playItem);
                    getV().showWindowStatus(playItem, 1);
                    break;
                // Code 4 is the connected state. thumbnailCount is set to 6 on each start, so the
                // thumbnail is saved once, on the sixth status-4 callback. Later callbacks skip it
                // because the count is already 0.
                case 4:
                    getV().showWindowStatus(playerItem, 0);
                    if (playItem.thumbnailCount > 0) {
                        playItem.thumbnailCount--;
                        if (playItem.thumbnailCount == 0) {
                            getM().saveThumbnail(playItem);
                        }
                    }
                    // An unbound device is stopped again even after it connects.
                    if (!playerItem.getDevice().isBindDevice()) {
                        previewSwitch(playItem, false);
                    }
                    // isPlayComplete is reset on each start, so onPlayComplete runs at most once
                    // per start.
                    if (!playerItem.isPlayComplete) {
                        playerItem.isPlayComplete = true;
                        onPlayComplete(playerItem);
                    }
                    break;
                case 5:
                    // Code 5 drives the needResume countdown used by rePreview, channelSwitch and
                    // stream switching. When the count reaches 0 the window restarts; with no
                    // count pending the window just shows status 2.
                    int needResume = playItem.getNeedResume();
                    if (needResume > 0) {
                        getV().showWindowStatus(playItem, 3);
                        playItem.setNeedResume(needResume - 1);
                        if (playItem.getNeedResume() == 0) {
                            previewSwitch(playItem, true);
                        }
                    } else {
                        getV().showWindowStatus(playerItem, 2);
                    }
                    break;
                // Any other code stops the window. An offline device shows preview info 101 in
                // place of the raw code.
                default:
                    previewSwitch(playItem, false);
                    if (!playItem.getDevice().isShowOnline()) {
                        getV().showPreviewInfo(playerItem, 101);
                    } else {
                        getV().showPreviewInfo(playerItem, code);
                    }
                    break;
            }
        }, () -> {
            LogUtil.i("on change: " + playerItem.getTag());
            if (playerItem.needAutoPlay) {
                previewPause(playerItem);
                playerItem.setNeedResume(1);
            }
        }, videoFormatType -> {
            LogUtil.i("connect type: " + videoFormatType);
            PlayerItem playItem = playerItem;
            // 码流已选定时不再自动选择
            if (playItem.getChannel().getPreviewSteam() > 0) {
                return null;
            }
            int steam;
            QvChannelAbility channelAbility = playerItem.getChannel().getChannelAbility();
            // Without channel ability, stream 2 is used unless the format is 3 and the device
            // cannot change frame rate, which gives stream 1.
            if (channelAbility == null) {
                DeviceAbility deviceAbility = null;
                if (playerItem.getDevice() != null) {
                    deviceAbility = playerItem.getDevice().getDeviceAbility();
                }
                if ((deviceAbility != null && deviceAbility.isSupportFpsModify())
                        || videoFormatType != 3) {
                    steam = 2;
                } else {
                    steam = 1;
                }
            } else {
                if (videoFormatType != 3) {
                    if (channelAbility.getSupportStatus(1)) {
                        steam = 2;
                    } else if (channelAbility.getSupportStatus(2)) {
                        steam = 3;
                    } else {
                        steam = 1;
                    }
                } else {
                    if (channelAbility.getSupportStatus(0)) {
                        steam = 1;
                    } else if (channelAbility.getSupportStatus(1)) {
                        steam = 2;
                    } else {
                        steam = 3;
                    }
                }
            }
            // Storing a positive stream makes later chooser calls return null, and gives
            // getNextSteam its starting point.
            playItem.getChannel().setPreviewSteam(steam);
            int finalSteam = steam;
            // The view update goes through RxJavaUtils.Wait with zero delay, not a direct call,
            // and is dropped if the view is gone by then.
            RxJavaUtils.Wait(0, () -> {
                if (isViewAttached()) {
                    getV().showStreamView(finalSteam);
                }
            });
            return steam;
        });
        getM().setDeviceCallback(playerItem, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onGetFps(int fps) {
                if (device.getFps() != fps) {
                    recordSwitch(playerItem, false);
                }
                playerItem.getDevice().setFps(fps);
                playerItem.isQueryFps = true;
                if (!isViewAttached()) return;
                if (playerItem.equals(forcePlayerItem)) {
                    getV().showFpsState(fps);
                }
            }

            @Override
            public void onGetAttachmentInfo(QvDeviceAttachmentInfo attachmentInfo) {
                if (!isViewAttached()) return;
                LogUtil.i("update device channels info: " + attachmentInfo.toString());
                device.setDeviceAttachmentInfo(new DeviceAttachmentInfo(attachmentInfo));
                device.getDeviceAttachmentInfo().save();
                showDeviceChannelInfo(playerItem);
            }

            @Override
            public void onDeviceHangUp(int errorReason) {
                previewSwitch(playerItem, false);
                if (!isViewAttached()) return;
                switch (errorReason) {
                    case 0:
                        getV().showPreviewInfo(playerItem, 100);
                        break;
                    case 1:
                        getV().showPreviewInfo(playerItem, 103);
                        break;
                    case 2:
                        channelSwitchNextChannel(playerItem);
                        break;
                    case 4:
                    case 5:
                        tryToSwitchNextSteam(playerItem);
                        break;
                    case 6:
                        getV().showPreviewInfo(playerItem, 104);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onGetOsdTimestamp(long time) {
                if (!isViewAttached()) return;
                getV().showOsdTime(playerItem, time);
            }

            @Override
            public void onGetOsdInfo(QvDeviceOsdInfo info) {
                if (!isViewAttached()) return;
                playerItem.setDeviceOsdInfo(info);
                if (info.getDeviceType() == 1) return;
                getV().showOsdInfo(playerItem, info);
            }

            @Override
            public void onGetVersion(int version) {
            }

            @Override
            public void onDirectSwitchChannel(boolean isSuccess, int channelId, int errorCode, boolean localHthleCall) {
                super.onDirectSwitchChannel(isSuccess, channelId, errorCode, localHthleCall);
                playerItem.isDirectSwitch = false;
                Channel channel = playerItem.getChannel();
                if (isSuccess) {
                    LogUtil.i("direct switch success, keep talk: " + localHthleCall);
                    // Talk is stopped before channelNum takes the shown channel and the player
                    // core is told the new number.
                    if (!localHthleCall) {
                        talkDataSend(playerItem, false);
                        channel.setChannelNum(channel.getShowChannelNum());
                        playerItem.getPlayerCore().setChannelNo(channel.getChannelNum());
                        showDeviceChannelInfo(playerItem);
                    }
                } else {
                    // Errors 0 and 2 try the next channel, 1 stops with info 103, and any other
                    // error stops the window.
                    switch (errorCode) {
                        case 0:
                        case 2:
                            channelSwitchNextChannel(playerItem);
                            break;
                        case 1:
                            previewSwitch(playerItem, false);
                            getV().showPreviewInfo(playerItem, 103);
                            break;
                        default:
                            previewSwitch(playerItem, false);
                            break;
                    }
                }
                // Status 5 is shown whatever the outcome. It is not called through the needResume
                // countdown.
                getV().showWindowStatus(playerItem, 5);
            }

            @Override
            public void onGetChannelAbility(QvChannelAbility channelAbility) {
                Channel channel = playerItem.getChannel();
                String newAbility = channelAbility.getStringData();
                if (!TextUtils.isEmpty(channel.getAbility()) && channel.getAbility().equals(newAbility)){
                    return;
                }
                LogUtil.i("update channel ability: " + channel.getName() + " : " + newAbility);
                channel.setAbility(newAbility);
                channel.setChannelAbility(channelAbility);
                channel.update();
            }

            @Override
            public void onUnlockRet(int errorCode) {
                if (!isViewAttached()) return;
                compositeDisposableUnlock.clear();
                boolean isSuccess = errorCode == 0;
                showUnlockState(device, isSuccess ? 2 : 3);
                if (currentDirectUnlockMode) {
                    getV().hideLoading();
                    if (!isSuccess) {
                        getV().showEnterPassword(playerItem.getUnlockNum());
                    }
                }
            }

            @Override
            public void onGetNotNeedOSd(int osdType) {
                super.onGetNotNeedOSd(osdType);
                if (osdType == 0) {
                    getV().hideOSD(playerItem);
                }
            }
        });
    }

    /**
     * 播放连接完成
     *
     * @param playerItem item
     */
    private void onPlayComplete(PlayerItem playerItem) {
        LogUtil.i("onPlayComplete: " + playerItem.getDevice().getCid());
        // getPlayState depends on the focused item having a device, so this returns early whenever
        // nothing is focused.
        if (getPlayState(playerItem) != 4) return;
        Device device = playerItem.getDevice();
        if (playerItem.getDevice().isNeedTimeSync()) {
            DeviceHelper.getInstance().timeSync(device);
        }
        // 电池设备特殊处理
        if (playerItem.getDevice().isBatterDevice()) {
            // Battery devices get a 20-minute preview limit and a battery check that runs at once
            // and then every minute. previewSwitch(false) cancels both.
            setBatterPreviewTimeout(playerItem);
            Observable.interval(0, 1, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            releaseBatterQuery(playerItem);
                            playerItem.setDisposableBatterQuery(d);
                        }

                        @Override
                        public void onNext(Long t) {
                            DeviceHelper.getInstance().checkBatterInfo(device);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        // 出场默认密码强制修改密码
        if (AppVariates.isNoLoginMode() && !device.isShareDevice() && device.isDefaultAuthCode()) {
            LogUtil.i("modify default password");
            getV().showAuthCodeForceModifyDialog(playerItem.getDevice());
            previewPause(playerItem);
            return;
        }
        // Audio is reopened only for the focused item, after the same 200 ms recheck used in
        // setCurrentFocus.
        if (playerItem.needAudioResume) {
            if (forcePlayerItem == playerItem) {
                RxJavaUtils.Wait(200, () -> {
                    if (forcePlayerItem == playerItem && playerItem.isPlaying) {
                        LogUtil.i("onComplete: auto open track");
                        trackSwitch(playerItem, true);
                    }
                });
            }
        }
        checkDeviceInfo(playerItem);
    }

    /**
     * Asks getNextSteam for a stream and stops if it equals the current one. Otherwise the model
     * switches stream and the view is updated. A window not playing gets needResume 1 so the next
     * status-5 callback starts it.
     */
    private void tryToSwitchNextSteam(PlayerItem playerItem) {
        LogUtil.i("tryToSwitchNextSteam: " + playerItem.getTag() + " " + playerItem.getChannel().getChannelNum());
        int newSteam = getNextSteam(playerItem);
        if (newSteam == playerItem.getChannel().getPreviewSteam()) {
            LogUtil.i("not found new steam type");
            return;
        }
        getM().setSteam(playerItem, newSteam);
        getV().showStreamView(newSteam);
        if (!playerItem.isPlaying) {
            playerItem.setNeedResume(1);
        }
    }

    /**
     * Steps through streams 1 to 2 to 3 to 1. With ability data it skips streams whose ability
     * index (stream minus 1) is unsupported. A null channel returns 1. Example: current 2, index 2
     * unsupported, index 0 supported gives 1.
     */
    private int getNextSteam(PlayerItem playerItem) {
        int steam;
        Channel channelData = playerItem.getChannel();
        if (channelData == null) {
            LogUtil.i("data is null");
            return 1;
        }
        QvChannelAbility channelAbility = channelData.getChannelAbility();
        if (channelAbility == null) {
            // Without ability data the cycle is fixed. Stream 0, meaning not chosen yet, falls
            // into the default and goes to 2.
            switch (playerItem.getChannel().getPreviewSteam()) {
                case 2:
                    steam = 3;
                    break;
                case 3:
                    steam = 1;
                    break;
                default:
                    steam = 2;
                    break;
            }
        } else {
            switch (playerItem.getChannel().getPreviewSteam()) {
                case 2:
                    if (channelAbility.getSupportStatus(2)) {
                        steam = 3;
                    } else if (channelAbility.getSupportStatus(0)) {
                        steam = 1;
                    } else {
                        // If neither other stream is supported, the current stream is returned and
                        // tryToSwitchNextSteam then does nothing.
                        steam = 2;
                    }
                    break;
                case 3:
                    if (channelAbility.getSupportStatus(0)) {
                        steam = 1;
                    } else if (channelAbility.getSupportStatus(1)) {
                        steam = 2;
                    } else {
                        steam = 3;
                    }
                    break;
                default:
                    if (channelAbility.getSupportStatus(1)) {
                        steam = 2;
                    } else if (channelAbility.getSupportStatus(2)) {
                        steam = 3;
                    } else {
                        steam = 1;
                    }
                    break;
            }
        }
        return steam;
    }


    /*************************
     *                       *
     *    暂停 继续	          *
     *                       *
     * ***********************/

    @Override
    public boolean checkDevicePreview(PlayerItem playerItem) {
        boolean isOK = (playerItem != null && playerItem.getDevice() != null
                && getPlayState(playerItem) == 4);
        if (!isOK) {
            LogUtil.e("checkDevicePreview fail!");
        }
        return isOK;
    }

    /**
     * Only checks that the item and its device are present. It does not check play state.
     */
    private boolean checkDevice(PlayerItem playerItem) {
        boolean isOK = (playerItem != null && playerItem.getDevice() != null);
        if (!isOK) {
            LogUtil.e("checkDevice fail!");
        }
        return isOK;
    }

    /**
     * Returns -1 when the focused item has no device, whatever item is passed. Otherwise it asks
     * the model for the given item's status.
     */
    private int getPlayState(PlayerItem playerItem) {
        return checkDevice(forcePlayerItem) ? getM().getPlayerStatus(playerItem) : -1;
    }

    @Override
    public boolean isPlaying() {
        boolean isPlay = false;
        for (PlayerItem playerItem : playerItemList) {
            if (playerItem.isPlaying) {
                isPlay = true;
            }
        }
        return isPlay;
    }

    /**
     * Numbers below 100 come back unchanged; numbers of 100 and above have 99 taken off. Example:
     * 5 gives 5, and 103 gives 3 + 1 = 4.
     */
    public int getDeviceRealChannel(int do2NvrChannel) {
        int channelNum = do2NvrChannel < 100 ? (do2NvrChannel - 1) : (do2NvrChannel - 100);
        channelNum += 1;
        return channelNum;
    }

    @Override
    public void previewSwitch(PlayerItem playerItem) {
        if (!checkDevice(playerItem)) return;
        previewSwitch(playerItem, !playerItem.isPlaying);
    }

    /**
     * Calls that match the current isPlaying do nothing. The flags are set before any side effect,
     * so the nested previewSwitch(item, false) calls below see the window as playing and run the
     * full stop path.
     */
    @Override
    public void previewSwitch(PlayerItem playerItem, boolean isStart) {
        if (!checkDevice(playerItem)) return;
        Device device = playerItem.getDevice();
        Channel channel = playerItem.getChannel();
        if (playerItem.isPlaying == isStart) return;
        LogUtil.i("previewSwitch: position = " + playerItem.getTag() + "  " + isStart);
        playerItem.isPlaying = isStart;
        playerItem.isQueryFps = false;
        playerItem.needAutoPlay = isStart;
        if (isViewAttached()) {
            // Preview info -101 or -100 and window status 3 or 2 mark the start or stop before the
            // model call.
            getV().showPreviewInfo(playerItem, isStart ? -101 : -100);
            getV().showWindowStatus(playerItem, isStart ? 3 : 2);
        }
        if (isStart) {
            LogUtil.i("isBindDevice=" + device.isBindDevice());
            // An unbound device is stopped at once. The start is retried from checkBindState's
            // callback, which is passed the view's activity cast to BaseActivity.
            if (!device.isBindDevice()) {
                previewSwitch(playerItem, false);
                DeviceHelper.getInstance().checkBindState((BaseActivity) getV().getActivity(), device, () -> previewSwitch(playerItem, true));
                return;
            }
            LogUtil.i("allowPreview=" + device.getDevicePermissionInfo().allowPreview());
            // A shared device without preview permission is stopped and shown info 106.
            if (device.isShareDevice() && !device.getDevicePermissionInfo().allowPreview()) {
                previewSwitch(playerItem, false);
                getV().showPreviewInfo(playerItem, 106);
                getV().showWindowStatus(playerItem, 2);
                return;
            }
            // While a status query is pending and a resume count is set, play is not called here.
            if (playerItem.isQueryingStatus && playerItem.getNeedResume() > 0) {
                LogUtil.i("wait device resume");
                return;
            }
            LogUtil.i("start play");
            int ret = getM().play(playerItem);
            LogUtil.i("start play ret: " + ret);
            // A negative play result stops the window again. -1 also shows info -29.
            if (ret < 0) {
                if (ret == -1) {
                    getV().showPreviewInfo(playerItem, -29);
                }
                previewSwitch(playerItem, false);
            }
            // Resets the once-per-start flag and the six-callback thumbnail countdown used by the
            // status-4 handler.
            playerItem.isPlayComplete = false;
            playerItem.thumbnailCount = 6;
        } else {
            // Stopping cancels the battery timers and this item's preview timeout. Recording,
            // listening and talk go through their own switches so their flags and view state are
            // reset. The direct-switch lock is cleared before the model stops the stream.
            releaseBatterPreviewTimeout(playerItem);
            releaseBatterQuery(playerItem);
            previewTimeout(playerItem, false);
            recordSwitch(playerItem, false);
            trackSwitch(playerItem, false);
            talkDataSend(playerItem, false);
            playerItem.isDirectSwitch = false;
            getM().stop(playerItem);
        }
    }

    /**
     * Always cancels this item's running timer. With isEnable true it then schedules a
     * getPreviewTimeout-second timer that stops the window and shows info 104.
     */
    private void previewTimeout(final PlayerItem playerItem, boolean isEnable) {
        int userTag = playerItem.getTag();
        if (disposablesPreviewTimeout.get(userTag) != null && !disposablesPreviewTimeout.get(userTag).isDisposed()) {
            disposablesPreviewTimeout.get(userTag).dispose();
        }
        if (isEnable) {
            Observable.timer(getPreviewTimeout(), TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // The disposable is stored under the item's tag so the next call can
                            // cancel it.
                            disposablesPreviewTimeout.put(playerItem.getTag(), d);
                        }

                        @Override
                        public void onNext(Long aLong) {
                            LogUtil.i("previewTimeout");
                            previewSwitch(playerItem, false);
                            if (isViewAttached()) {
                                getV().showPreviewInfo(playerItem, 104);
                            }
                        }
                    });
        }
    }

    @Override
    public int getPreviewTimeout() {
        return 90;
    }

    @Override
    public void batterContinue(PlayerItem playerItem) {
        setBatterPreviewTimeout(playerItem);
    }

    @Override
    public void batterTimeout(PlayerItem playerItem) {
        previewSwitch(playerItem, false);
        getV().showPreviewInfo(playerItem, 104);
    }

    /*************************
     *                       *
     *    通道 切换		      *
     *                       *
     * ***********************/

    //通道切换
    @Override
    public void channelSwitch(SubChannel subChannel) {
        // Acts only on the focused item, and does nothing when the target is already the shown
        // channel. The device must support multiple channels and the sub-channel must be enabled;
        // otherwise a not-supported message is shown.
        if (!checkDevice(forcePlayerItem)) return;
        PlayerItem playerItem = forcePlayerItem;
        int channelNum = subChannel.getId();
        if (playerItem.getChannel().getShowChannelNum() == channelNum) return;
        if (playerItem.getDevice().getDeviceAbility().isSupportMultiChannel() && subChannel.isEnable()) {
            // Only one direct switch per item runs at a time. onDirectSwitchChannel releases the
            // lock.
            if (playerItem.isDirectSwitch) {
                LogUtil.i("direct switch...");
                return;
            }
            // While previewing with call hold, the channel changes in place. Recording is stopped,
            // showChannelNum moves ahead, and the result arrives through onDirectSwitchChannel.
            if (checkDevicePreview(playerItem)
                    && playerItem.getDevice().getDeviceAbility().isSupportCallHold()) {
                recordSwitch(playerItem, false);
                playerItem.isDirectSwitch = true;
                playerItem.getChannel().setShowChannelNum(channelNum);
                getM().directSwitchChannel(playerItem, channelNum);
                getV().showWindowStatus(playerItem, 4);
            } else {
                // Otherwise the stream is restarted. channelNum is set, the window stopped, and
                // needResume set to 2, so the second status-5 callback plays the new channel.
                playerItem.getChannel().setChannelNum(channelNum);
                previewSwitch(playerItem, false);
                playerItem.setNeedResume(2);
            }
            showDeviceChannelInfo(playerItem);
        } else {
            getV().showMessage(R.string.key_device_channel_not_support);
        }
    }

    @Override
    public void channelSwitchNextChannel(PlayerItem playerItem) {
        if (!checkDevice(playerItem)) return;
        Device device = playerItem.getDevice();
        SubChannel nextChannel = DeviceHelper.getNextChannel(device, playerItem.getChannel().getShowChannelNum());
        if (nextChannel != null) {
            LogUtil.i("get next channel = " + nextChannel.getId());
            channelSwitch(nextChannel);
        } else {
            LogUtil.i("not found next channel");
        }
    }

    private void showDeviceChannelInfo(PlayerItem playerItem) {
        // Only the focused window drives the channel bar, and only while a view is attached.
        if (!isViewAttached() || playerItem != forcePlayerItem) {
            return;
        }
        getV().showChannelState(playerItem.getChannel().getChannelNum(), playerItem.getChannel().getDevice(), playerItem.getChannel().getShowChannelNum());
    }

    // 刷新当前设备的预览状态，录像，监听，帧率
    private void showDeviceInfo() {
        // With no focus every toolbar indicator is reset. With focus they are filled from the
        // item, device and channel state.
        if (forcePlayerItem == null) {
            getV().showPreviewState(false);
            getV().showTrackState(false);
            getV().showRecordState(null, false);
            getV().showVersionState(false);
            getV().hideFishEye();
        } else {
            Device device = forcePlayerItem.getDevice();
            Channel channel = forcePlayerItem.getChannel();
            DeviceAbility deviceAbility = device.getDeviceAbility();
            getV().showPreviewState(forcePlayerItem.isPlaying);
            getV().showTrackState(forcePlayerItem.isListening);
            getV().showRecordState(forcePlayerItem, forcePlayerItem.isRecording);
            getV().showFpsState(device.getFps());
            // Upgrade status 4 turns on the version indicator.
            getV().showVersionState(device.getUpgradeStatus() == 4);
            getV().showWindowMode(channel.isRationSize() ? 1 : 0);
            getV().showStreamView(forcePlayerItem.getChannel().getPreviewSteam());
            getV().showOrHidePreset(deviceAbility.isSupportPreset());
            // Device model 3 shows the VSU functions.
            getV().showOrHideVsuFunction(device.getDeviceModel() == 3);
            if (deviceAbility.isSupportFishEyes()) {
                getV().showFishEye(forcePlayerItem.getPlayerCore().getFishEyesPlayerType(), forcePlayerItem.getPlayerCore().getFishEyesFixType());
            } else {
                getV().hideFishEye();
            }
            showDeviceChannelInfo(forcePlayerItem);
        }
    }

    /*************************
     *                       *
     *    声音 对讲 监听       *
     *                       *
     * ***********************/

    // 打开监听声音
    @Override
    public void trackSwitch() {
        // User listen toggle for the focused, previewing item. It is refused during a phone call.
        // When talk mode is not 1 it is ignored while talk is sending.
        if (!checkDevicePreview(forcePlayerItem)) return;
        if (telephoneStatus) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_is_phone_calling);
            }
            return;
        }
        PlayerItem playerItem = forcePlayerItem;
        if (playerItem.getDevice().getTalkMode() != 1 && isTalkSending) return;
        boolean isListening = !playerItem.isListening;
        // The new choice is saved as needAudioResume and on the channel, so focus changes, play
        // completion and the end of talk can restore it.
        playerItem.needAudioResume = isListening;
        //存储最新值
        playerItem.getChannel().setOpenTrack(isListening);
        playerItem.getChannel().update();
        trackSwitch(playerItem, isListening);
    }

    /**
     * Closing is allowed during a phone call but opening is not. Calls matching the current
     * isListening do nothing, and the view is updated only for the focused item.
     */
    public void trackSwitch(PlayerItem playerItem, boolean isListening) {
        if (!checkDevice(playerItem)) return;
        if (telephoneStatus && isListening) {
            LogUtil.i("手机正在通话中，不能打开监听");
            return;
        }
        if (playerItem.isListening == isListening) return;
        playerItem.isListening = isListening;
        LogUtil.i("trackSwitch: " + playerItem.getTag() + "  " + isListening);
        getM().voiceSwitch(playerItem, isListening);
        if (!isViewAttached()) return;
        if (playerItem.equals(forcePlayerItem)) {
            getV().showTrackState(playerItem.isListening);
        }
    }

    //对讲发送数据
    @Override
    public void talkDataSend(boolean isSend) {
        // User talk control for the focused, previewing item. It refuses to start during a phone
        // call and updates the talk button before delegating.
        if (!checkDevicePreview(forcePlayerItem)) return;
        if (telephoneStatus && isSend) {
            LogUtil.i("手机正在通话中，不能打开对讲");
            if (isViewAttached()) {
                getV().showMessage(R.string.key_is_phone_calling);
            }
            return;
        }
        if (isViewAttached()) {
            getV().showTalkButtonState(isSend);
        }
        talkDataSend(forcePlayerItem, isSend);
    }

    /**
     * Starting talk on a non-XVR device passes a listener. On failure it stops talk again, which
     * resets the flag and UI. In talk mode 0, listening is closed while talking and reopened
     * afterwards if the user wanted audio and the window still plays.
     */
    public void talkDataSend(PlayerItem playerItem, boolean isSend) {
        LogUtil.i("talkDataSend: " + playerItem.getTag() + "  " + isSend);
        if (!checkDevice(playerItem)) return;
        SimpleLoadListener listener = null;
        if (isSend) {
            listener = code -> {
                boolean isSuccess = (code == 0);
                isTalkSending = isSuccess;

                if (!isSuccess) {
                    talkDataSend(playerItem, false);
                }
                if (!isViewAttached()) return;
                getV().hideLoading();
                getV().showTalkState(isSuccess);
                if (!isSuccess) {
                    getV().showResult(code);
                }
            };
        }
        boolean track = playerItem.getDevice().getTalkMode() == 0;
        boolean isXvr = playerItem.getDevice().isXvrDevice();
        if (isSend) {
            if (track) trackSwitch(playerItem, false);
            if (isXvr) {
                // XVR talk goes through openXvrTalk, which sends the request for the focused item.
                openXvrTalk(playerItem);
            } else {
                getM().talkStart(playerItem, listener);
            }
        } else {
            if (track && playerItem.needAudioResume && playerItem.isPlaying) {
                trackSwitch(playerItem, true);
            }
            if (isXvr) {
                closeXvrTalk();
            } else {
                getM().talkStop(playerItem);
            }
            final Channel channel = playerItem.getChannel();
            // A direct switch that kept talk leaves channelNum behind showChannelNum. Stopping
            // talk commits the pending channel and redraws the channel bar.
            if (channel.getChannelNum() != channel.getShowChannelNum()) {
                LogUtil.i("update channel, current: " + channel.getChannelNum() + " ,target: " + channel.getShowChannelNum());
                channel.setChannelNum(channel.getShowChannelNum());
                showDeviceChannelInfo(playerItem);
            }
        }
        showTalkStatus(playerItem, isSend);
    }

    /**
     * Affects only the focused item. On start, loading is shown while the player core's talk link
     * is not yet connected. On stop, the shared isTalkSending flag and talk UI are reset.
     */
    private void showTalkStatus(final PlayerItem playerItem, final boolean isSend) {
        if (playerItem != forcePlayerItem) return;
        if (isSend) {
            if (playerItem.getPlayerCore() != null
                    && !playerItem.getPlayerCore().isTalkConnected()) {
                getV().showLoading();
            }
        } else {
            getV().showTalkState(false);
            isTalkSending = false;
            getV().hideLoading();
        }
    }

    @Override
    public void recordSwitch() {
        if (!checkDevicePreview(forcePlayerItem)) return;
        PlayerItem playerItem = forcePlayerItem;
        recordSwitch(playerItem, !playerItem.isRecording);
    }

    /**
     * Calls matching isRecording do nothing. Stopping asks the model to finish and shows a saved
     * or failed hint from the result code.
     */
    public void recordSwitch(PlayerItem playerItem, boolean isRecording) {
        LogUtil.i("recordSwitch: " + playerItem.getTag() + "  " + isRecording);
        if (!checkDevice(playerItem)) return;
        if (playerItem.isRecording == isRecording) return;
        if (isRecording) {

            // Model-1 devices that can change frame rate wait until onGetFps has set isQueryFps.
            // Until then the start is ignored.
            if (playerItem.getDevice().getDeviceModel() == 1
                    && playerItem.getDevice().getDeviceAbility().isSupportFpsModify()
                    && !playerItem.isQueryFps) {
                LogUtil.i("wait fps...");
                return;
            }
            // A reported frame rate of 2 blocks recording with a hint.
            if ((playerItem.getDevice().getFps() == 2) && isViewAttached()) {
                getV().showMessage(R.string.key_record_fail_fps_hint);
                return;
            }

            // 判断是否播放中
            if (playerItem.isPlaying) {
                getM().recordSwitch(playerItem, true, code -> {
                });
            }
        } else {
            getM().recordSwitch(playerItem, false, code -> {
                if (code == 0) {
                    if (isViewAttached()) {
                        getV().showRecordView(getString(R.string.key_record_save_hint));
                    }
                } else {
                    if (isViewAttached()) {
                        getV().showRecordView(getString(R.string.key_record_save_failed_hint));
                    }
                }
            });
        }
        // The flag and record button change after the model call.
        playerItem.isRecording = isRecording;
        if (isViewAttached()) {
            getV().showRecordState(playerItem, isRecording);
        }
    }

    /*************************
     *                       *
     *    Snapshot		      *
     *                       *
     * ***********************/

    @Override
    public void snapshot() {
        LogUtil.i("snapshot");
        // Needs the focused item to be previewing. The view shows the snapshot effect right after
        // the model call.
        if (!checkDevicePreview(forcePlayerItem)) return;
        getM().snapshot(forcePlayerItem);
        if (isViewAttached()) {
            getV().showSnapShotView();
        }
    }


    /*************************
     *                       *
     *    preset		      *
     *                       *
     * ***********************/

    @Override
    public void setPreset(PlayerItem playerItem, PTZPresetBean presetBean) {
        // The PTZ loading view stays up until the model answers. A nonzero code is shown as a
        // result.
        if (!checkDevicePreview(playerItem)) return;
        getV().showPTZControlLoading(true);
        getM().setPreset(playerItem, presetBean, code -> {
            if (!isViewAttached()) return;
            getV().showPTZControlLoading(false);
            if (code != 0) {
                getV().showResult(code);
            }
        });
    }

    @Override
    public void addPreset(PlayerItem playerItem, PTZPresetBean presetBean) {
        if (!checkDevice(playerItem)) return;
        getV().showLoading();
        getM().addPreset(playerItem, presetBean, code -> {
            if (!isViewAttached()) return;
            if (code == 0) {
                getV().hideLoading();
                getV().showMessage(R.string.key_save_success);
            } else if (code == -1) {
                getM().getPresetList(playerItem, result -> {
                    if (!isViewAttached()) return;
                    getV().hideLoading();
                    if (!result.retSuccess()) {
                        getV().showResult(result.getCode());
                        return;
                    }
                    if (result.getResult().size() >= 32) {
                        getV().showMessage(R.string.key_preset_count_max_hint);
                    } else {
                        getV().showResult(-1);
                    }
                });
            } else {
                getV().hideLoading();
                getV().showResult(code);
            }
        });
    }

    @Override
    public void getPresetList(PlayerItem playerItem) {
        if (!checkDevice(playerItem)) return;
        getV().showPTZControlLoading(true);
        getM().getPresetList(playerItem, result -> {
            if (!isViewAttached()) return;
            getV().showPTZControlLoading(false);
            if (result.getCode() == 0) {
                getV().showPresetList(playerItem, result.getResult());
            } else {
                getV().showResult(result.getCode());
            }
        });
    }

    @Override
    public void updatePresetThumbnail(PlayerItem playerItem, PTZPresetBean presetBean) {
        if (!checkDevicePreview(playerItem)) return;
        File file = getM().getPresetPhoto(playerItem, presetBean.getPresetName());
        if (file != null) {
            getV().showPresetDataChange();
        }
    }

    @Override
    public void deletePreset(PlayerItem playerItem, List<PTZPresetBean> presetBeans) {
        if (!checkDevice(playerItem)) return;
        getV().showPTZControlLoading(true);
        getM().deletePreset(playerItem, presetBeans, code -> {
            if (!isViewAttached()) return;
            getV().showPTZControlLoading(false);
            if (code != 0) {
                getV().showResult(code);
            } else {
                getV().showPresetDelete(playerItem, presetBeans);
            }
        });
    }

    @Override
    public File getPresetPhoto(PlayerItem playerItem) {
        if (!checkDevicePreview(playerItem)) return null;
        return getM().getPresetPhoto(playerItem, "temp.jpg");
    }

    @Override
    public void getPlayAbleList(int position) {
        Observable.<List<Channel>>create(emitter -> {
            List<Channel> playAbleDeviceList = new ArrayList<>();
            for (Device device : DeviceList.mList) {
                for (Channel channel : device.getChannelList()) {
                    boolean isPlay = true;
                    for (PlayerItem item : playerItemList) {
                        if (item.getChannel() == channel) {
                            isPlay = false;
                            break;
                        }
                    }
                    if (isPlay) {
                        playAbleDeviceList.add(channel);
                    }
                }
            }
            emitter.onNext(playAbleDeviceList);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<Channel>>() {
                    @Override
                    public void onNext(List<Channel> result) {
                        if (isViewAttached()) {
                            getV().showPlayAbleDevice(result, position);
                        }
                    }
                });
    }

    /*************************
     *                       *
     *    VSU		          *
     *                       *
     * ***********************/

    @Override
    public void onNetWorkConnState() {

    }

    @Override
    public void setFishEyesPlayerType(PlayerItem playerItem, EapilSingleFishPlayerType type) {
        getM().setFishEyesPlayerType(playerItem, type);
    }

    @Override
    public void setFishEyeFixType(PlayerItem playerItem, int fixType) {
        getM().setFishEyeFixType(playerItem, fixType);
    }

    @Override
    public void switchSmartLightStatus(int state) {
        if (!checkDevicePreview(forcePlayerItem)) return;
        DeviceAttachmentInfo deviceAttachmentInfo = forcePlayerItem.getDevice().getUseDeviceAttachmentInfo();
        SubChannel subChannel = deviceAttachmentInfo != null ? deviceAttachmentInfo.getChannel(forcePlayerItem.getChannel().getChannelNum()) : null;
        if (subChannel == null) {
            LogUtil.i("sub channel is null");
            return;
        }
        if (subChannel.getSubSmartLightList() == null
                || subChannel.getSubSmartLightList().size() < state) {
            LogUtil.i("sub smart light data error");
            return;
        }

        getV().showLoading();
        // The view shows light success only through the success listener from the base class.
        getM().setSmartLightStatus(forcePlayerItem, subChannel.getSubSmartLightList().get(state - 1), true,
                getSuccessSimpleLoadListener(result -> {
                    getV().showControlLightSuccess(true);
                }));
    }

    @Override
    public int getWindowMode() {
        if (!checkDevice(forcePlayerItem)) return 0;
        return forcePlayerItem.getChannel().isRationSize() ? 1 : 0;
    }

    @Override
    public void setWindowMode(int mode) {
        if (!checkDevicePreview(forcePlayerItem)) return;
        // The window mode shown is read back from the channel after the model call, not taken from
        // the argument.
        getM().setWindowMode(forcePlayerItem, mode);
        getV().showWindowMode(forcePlayerItem.getChannel().isRationSize() ? 1 : 0);
    }


    @Override
    public void setFps(int mode) {
        LogUtil.i("setFps: " + mode);
        // The model is asked only when the focused device supports frame rate changes; otherwise a
        // not-supported message is shown.
        if (!checkDevicePreview(forcePlayerItem)) return;
        if (!forcePlayerItem.getDevice().getDeviceAbility().isSupportFpsModify()) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_device_feature_not_support);
            }
            return;
        }
        getM().setFps(forcePlayerItem, mode);
    }

    @Override
    public void setTalkInner(boolean isInner){
        LogUtil.i("setTalkInner: " + isInner);
        if (!checkDevicePreview(forcePlayerItem)) return;
        forcePlayerItem.getChannel().setTalkInner(isInner);
        if (getTalkSendState()){
            closeXvrTalk();
            openXvrTalk(forcePlayerItem);
        }
    }

    @Override
    public void getTalkStatus() {
        if (!checkDevicePreview(forcePlayerItem)) {
            getV().showOrHideTalkFunction(false);
            return;
        }
        PlayerItem playerItem = forcePlayerItem;
        if (!playerItem.getDevice().isXvrDevice()) {
            getV().showTalkInfo(false, false);
            return;
        }
        final Channel channel = playerItem.getChannel();
        if (channel.getChannelType() != 0){
            getV().showTalkInfo(channel.isSupportTalkInner(), channel.isTalkInner());
        } else {
            getV().showLoading();
            getM().queryChannelType(playerItem, playerItem.getChannel().getChannelNum())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Integer>() {
                        @Override
                        public void onNext(Integer channelType) {
                            if (!isViewAttached()) return;
                            getV().hideLoading();
                            channel.setChannelType(channelType);
                            channel.setSupportTalkInner(channelType == 2);
                            if (isViewAttached()){
                                getV().showTalkInfo(channel.isSupportTalkInner(), channel.isTalkInner());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isViewAttached()) {
                                getV().hideLoading();
                            }
                            LogUtil.e("queryChannelType", e.toString());
                        }
                    });
        }

    }

    /**
     * Turns the channel's type and inner-talk flag into the two values the XVR start call takes.
     */
    private void openXvrTalk(PlayerItem playerItem){
        openXvrTalk(playerItem.getChannel().getChannelType(), playerItem.getChannel().isTalkInner() ? 1 : 0);
    }

    /**
     * Sends the request for the focused item. Code 0 sets isTalkSending and the talk UI; -125, -27
     * and other codes each show their own message.
     */
    private void openXvrTalk(int channelType, int talkMode){
        if (!isViewAttached()) return;
        LogUtil.i("openXvrTalk: " + channelType + " , " + talkMode);
        getV().showLoading();
        getM().xvrTalkSwitchStart(forcePlayerItem, talkMode, channelType, code -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            switch (code) {
                case 0:
                    isTalkSending = true;
                    getV().showTalkButtonState(true);
                    getV().showTalkState(true);
                    break;
                case -125:
                    getV().showMessage(R.string.key_preview_talk_protocol_support);
                    break;
                case -27:
                    getV().showMessage(R.string.key_preview_talk_busy);
                    break;
                default:
                    getV().showMessage(R.string.key_preview_talk_connect_fail_tip);
                    break;
            }
        });
    }

    @Override
    public void closeXvrTalk() {
        if (!checkDevicePreview(forcePlayerItem)) return;
        getM().xvrTalkSwitchStop(forcePlayerItem);
        if (!isViewAttached()) return;
        getV().showTalkButtonState(false);
    }

    @Override
    public void callDeviceFunction(PlayerItem playerItem, int type, int channel, int operate) {
        if (!checkDevicePreview(playerItem)) return;
        getM().callDeviceFunction(playerItem, type, channel, operate);
    }

    @Override
    public void ptzControl(PlayerItem playerItem, int command) {
        if (!checkDevicePreview(playerItem)) return;
        getM().ptzControl(playerItem, command);
    }

    /***********************
     *                     *
     *    电池类型  		    *
     *                     *
     ***********************/
    private void setBatterPreviewTimeout(PlayerItem playerItem) {
        LogUtil.i("setBatterPreviewTimeout: " + playerItem.getTag());
        Observable.timer(20, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        releaseBatterPreviewTimeout(playerItem);
                        playerItem.setDisposableBatterTimeout(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (isViewAttached()) {
                            getV().showBatterTimeout(playerItem);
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
     * Disposes the item's battery timeout if still live and clears it, so later calls do nothing.
     */
    private void releaseBatterPreviewTimeout(PlayerItem playerItem) {
        if (playerItem.getDisposableBatterTimeout() != null) {
            if (!playerItem.getDisposableBatterTimeout().isDisposed()) {
                playerItem.getDisposableBatterTimeout().dispose();
            }
            playerItem.setDisposableBatterTimeout(null);
        }
    }

    /**
     * Same as the timeout release, for the per-minute battery query.
     */
    private void releaseBatterQuery(PlayerItem playerItem) {
        if (playerItem.getDisposableBatterQuery() != null) {
            if (!playerItem.getDisposableBatterQuery().isDisposed()) {
                playerItem.getDisposableBatterQuery().dispose();
            }
            playerItem.setDisposableBatterQuery(null);
        }
    }

    /***********************
     *                     *
     *    开锁功能  		    *
     *                     *
     ***********************/

    @Override
    public void checkUnlockPassword(String password, int num) {
        LogUtil.i("checkUnlockPassword");
        if (!checkDevice(forcePlayerItem)) return;
        Device device = forcePlayerItem.getDevice();
        device.setUnlockPassword(password);
        device.update();
        unlock(num, "", true);
    }

    @Override
    public void unlock(int num, String password, boolean directMode) {
        if (!checkDevicePreview(forcePlayerItem)) return;
        Device device = forcePlayerItem.getDevice();
        if (!device.getDeviceAbility().isSupportUnlock() || !device.getDevicePermissionInfo().allowUnlock()) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_device_feature_not_support);
            }
            return;
        }
        this.currentDirectUnlockMode = directMode;
        if (directMode) {
            String unlockPassword = device.getUnlockPassword();
            if (TextUtils.isEmpty(unlockPassword)) {
                getV().showEnterPassword(num);
                return;
            }
            getV().showLoading();
            forcePlayerItem.setUnlockNum(num);
            startUnlock(device, num, unlockPassword);
        } else {
            if (TextUtils.isEmpty(password) || password.length() < 1) return;
            showUnlockState(device, 1);
            startUnlock(device, num, password);
        }
    }

    /**
     * The request is sent and the earlier timer cleared before a new 15-second timer starts. If
     * onUnlockRet does not clear it first, state 4 is shown.
     */
    private void startUnlock(Device device, int num, String password) {
        LogUtil.i("un: " + num);
        getM().unlock(forcePlayerItem, num, device.getCurrentChannel(), password);
        compositeDisposableUnlock.clear();
        Observable.timer(UNLOCK_TIMEOUT, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposableUnlock.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showUnlockState(device, 4);
                    }
                });
    }

    /**
     * Sends the state to the direct or normal unlock view, depending on the mode of the last
     * unlock call.
     */
    private void showUnlockState(Device device, int state) {
        if (!isViewAttached()) return;
        if (currentDirectUnlockMode) {
            getV().showDirectUnlockState(state);
        } else {
            getV().showUnlockState(state);
        }
    }

    /***********************
     *                     *
     *    用户切换逻辑		    *
     *                     *
     ***********************/

    @Override
    public void updateDeviceInfo(PlayerItem playerItem) {
        if (!checkDevice(playerItem)) return;
        LogUtil.i("updateDeviceInfo: " + playerItem.getTag() + " : " + playerItem.getDevice().getCid());
        Device device = playerItem.getDevice();
        if (!device.getDevicePermissionInfo().allowPreview()) {
            previewSwitch(playerItem, false);
        }
        if (!isViewAttached()) return;
        if (playerItem == forcePlayerItem) {
            getV().showOrHideUnlock(device.getDeviceAbility().isSupportUnlock() && device.getDevicePermissionInfo().allowUnlock());
        }
    }

    /***********************
     *                     *
     *    Callback		    *
     *                     *
     ***********************/

    @Override
    public void setTelephoneStatus(boolean isStart) {
        telephoneStatus = isStart;
        if (isStart) {
            trackSwitch(forcePlayerItem, false);
            talkDataSend(false);
        }
    }

    @Override
    public void steamSwitch(PlayerItem playerItem) {
        if (!checkDevicePreview(playerItem)) return;
        if (playerItem.isRecording) {
            recordSwitch();
        }
        tryToSwitchNextSteam(playerItem);
    }

    /**
     * Returns the first window whose device cid matches, or null after logging.
     */
    private PlayerItem findPlayItem(String cid) {
        for (PlayerItem item : playerItemList) {
            if (item.getDevice().getCid().equals(cid)) {
                return item;
            }
        }
        LogUtil.i("not find play item: " + cid);
        return null;
    }
}
