/*
 * Runs a multi-window live preview screen. It holds the list of player windows and one focused
 * item, turns user actions into model calls (play, stop, record, audio, talk, presets, unlock,
 * fps, snapshot) and shows the results on the view. attachView registers a status listener and
 * device callbacks for each item, and most status codes end in previewSwitch. Its stop branch also
 * ends the timeout, recording, audio and talk for that item. Focus-only actions read
 * forcePlayerItem and usually need checkDevicePreview to pass. Timers run on the io scheduler and
 * deliver on the main thread, and shared state includes isTalkSending, the unlock timer set and
 * the per-tag timeout map.
 */
package com.taltalia.qvfun.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvfun.video.bean.PlayerItem;
import com.taltalia.qvfun.video.contract.PreviewPageContract;
import com.taltalia.qvfun.video.model.PreviewPageModel;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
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

public class PreviewPagePresenter extends BasePresenter<PreviewPageContract.Model, PreviewPageContract.View> implements PreviewPageContract.Presenter{

    /** 远程服务端解锁超时时间 */
    private static final int UNLOCK_TIMEOUT = 15;

    /**
     * The constructor keeps the caller's list reference, so later changes to that list are seen by
     * rePreview, previewAllSwitch, isPlaying and getPlayAbleList.
     */
    private List<PlayerItem> playerItemList; // 播放器集合 不为null

    /**
     * One flag for the whole page, not per item: talkDataSend sets it to its last needSend, and
     * trackSwitch() refuses to toggle audio while it is true unless the talk mode is 1.
     */
    private boolean isTalkSending = false;// 语音是否已经启动
    private PlayerItem forcePlayerItem;// 当前处于前台播放器，可能为null

    /**
     * Holds at most one pending unlock timer, because unlock clears it before adding a new one;
     * onUnlockRet and onDestroy also clear it.
     */
    private CompositeDisposable compositeDisposableUnlock = new CompositeDisposable();

    /**
     * Keyed by PlayerItem tag. previewTimeout disposes the stored timer for a tag before it
     * schedules another, and entries are overwritten rather than removed.
     */
    private Map<Integer, Disposable> disposablesPreviewTimeout = new HashMap<>();

    public PreviewPagePresenter(PreviewPageContract.View view, Context mContext, List<PlayerItem> list) {
        super(new PreviewPageModel(), view);
        this.mContext = mContext;
        this.playerItemList = list;
    }

    @Override
    public boolean getTalkSendState() {
        return isTalkSending;
    }

    @Override
    public void attachView(SurfaceController surfaceController, PlayerItem playerItem) {
        // Binding the same controller twice would register the status listener and device
        // callbacks again, so a repeat attach does nothing.
        if (surfaceController == playerItem.getSurfaceController()) return;
        LogUtil.i("attachView: " + playerItem.getTag() + " " + surfaceController);
        playerItem.setSurfaceController(surfaceController);
        final Device device = playerItem.getDevice();
        // The first listener receives integer status codes for this item; the second runs on a
        // change event and is handled below.
        getM().setDevice(playerItem, code -> {
            if (getV() == null) return;

            // Every non-zero code reaches showPreviewInfo here, so the switch below only adds
            // window status and playback handling on top.
            if (code != 0) {// 非预览成功状态，全部直接记录日志
                getV().showPreviewInfo(playerItem, code);
            }

            switch (code) {
                case 0:
                    // Code 0 shows window status 3 while isPlaying is set and status 2 otherwise.
                    if (playerItem.isPlaying) {
                        getV().showWindowStatus(playerItem, 3);
                    } else {
                        getV().showWindowStatus(playerItem, 2);
                    }
                    break;
                case 2:
                case 19:
                    getV().showWindowStatus(playerItem, 3);
                    break;
                case 3:
                    // previewPause, not previewSwitch, so needAutoPlay survives and previewResume
                    // can restart this window later.
                    previewPause(playerItem);
                    getV().showWindowStatus(playerItem, 1);
                    break;
                case 4:
                    getV().showWindowStatus(playerItem, 0);
                    // 倒数到0时保存缩略图
                    if (playerItem.thumbnailCount > 0 && --playerItem.thumbnailCount == 0) {
                        getM().saveThumbnail(playerItem);
                    }
                    // Even after code 4, a device that is not bound is stopped.
                    if (!playerItem.getDevice().isBindDevice()) {
                        previewSwitch(playerItem, false);
                    }
                    // previewSwitch(true) resets isPlayComplete to false, so onPlayComplete runs
                    // once per start however many code 4 events arrive.
                    if (!playerItem.isPlayComplete) {
                        playerItem.isPlayComplete = true;
                        onPlayComplete(playerItem);
                    }
                    // Only the focused window keeps a talk connection: any other window that
                    // reports code 4 drops its connection, and the focused one is told to build
                    // its own.
                    if (forcePlayerItem != null && playerItem != forcePlayerItem) {
                        playerItem.getPlayerCore().breakTalkConnection();
                    }
                    if (forcePlayerItem != null && forcePlayerItem.getPlayerCore()!=null){
                        forcePlayerItem.getPlayerCore().buildTalkConnection();
                    }
                    break;
                case 5:
                    // needResume is a countdown of code 5 events before an automatic restart.
                    // channelSwitch sets 2, rePreview 3 and the change listener 1. With 2, the
                    // first code 5 leaves 1 and shows status 3, and the second reaches 0 and calls
                    // previewSwitch(true).
                    int needResume = playerItem.getNeedResume();
                    if (needResume > 0) {
                        getV().showWindowStatus(playerItem, 3);
                        playerItem.setNeedResume(--needResume);
                        if (playerItem.getNeedResume() == 0) {
                            previewSwitch(playerItem, true);
                        }
                    } else {
                        getV().showWindowStatus(playerItem, 2);
                    }
                    break;
                // Codes -29 and -37 stop the preview and clear needAutoPlay, unlike the default
                // branch, which pauses and keeps it.
                case -29:
                    previewSwitch(playerItem, false);
                    break;
                case -37:
                    previewSwitch(playerItem, false);
                    getV().showPreviewInfo(playerItem, -37);
                    break;
                default:
                    previewPause(playerItem);
                    break;
            }

        }, () -> {
            // On a change event an auto-playing window is paused, keeping needAutoPlay, and armed
            // with needResume 1, so the next code 5 restarts it.
            LogUtil.i("on change: " + playerItem.getTag());
            if (playerItem.needAutoPlay) {
                previewPause(playerItem);
                playerItem.setNeedResume(1);
            }
        });

        getM().setDeviceCallback(playerItem, new QvPlayerCore.DeviceCallBackImp() {

            @Override
            public void onDeviceHangUp(int reason) {
                // The preview is stopped before the view check, so a hang-up stops playback even
                // when no view is attached.
                previewSwitch(playerItem, false);
                if (!isViewAttached()) return;
                // Reason 0 shows info code 100, reason 1 shows 103, reason 2 calls
                // channelSwitchNextChannel, and any other reason only stops the preview.
                switch (reason) {
                    case 0:
                        getV().showPreviewInfo(playerItem, 100);
                        break;
                    case 1:
                        getV().showPreviewInfo(playerItem, 103);
                        break;
                    case 2:
                        channelSwitchNextChannel();
                        break;
                }
            }

            @Override
            public void onGetOsdTimestamp(long timestamp) {
                if (!isViewAttached()) return;
                getV().showOsdTime(playerItem, timestamp);
            }

            @Override
            public void onUnlockRet(int result) {
                if (!isViewAttached()) return;
                // Cancels the pending unlock timer so its timeout state 4 cannot overwrite the
                // result. Result 0 shows state 2 and any other value shows 3.
                compositeDisposableUnlock.clear();
                showUnlockState(device, result == 0 ? 2 : 3);
                // In the no-password unlock mode a failed unlock also asks the user for a
                // password.
                if (device.isDeviceSwitchStateNoPasswordUnlock() && result != 0) {
                    getV().showEnterPassword();
                }
            }

            @Override
            public void onGetOsdInfo(QvDeviceOsdInfo osdInfo) {
                if (!isViewAttached()) return;
                // OSD info that reports device type 1 is dropped and never shown.
                if (osdInfo.getDeviceType() == 1) {
                    return;
                }
                getV().showOsdInfo(playerItem, osdInfo);
            }

            @Override
            public void onCustomFunction(int cmd, byte[] bytes) {

            }

            @Override
            public void onGetAttachmentInfo(QvDeviceAttachmentInfo info) {
                if (!isViewAttached()) return;
                LogUtil.i("update device channels info: " + info.toString());
                // The device's attachment info is replaced for every window, but the channel
                // display is refreshed only when this window has focus.
                device.setDeviceAttachmentInfo(new DeviceAttachmentInfo(info));
                if (playerItem.equals(forcePlayerItem)) {
                    showDeviceChannelInfo(playerItem.getChannel());
                }
            }

            @Override
            public void onGetRecordInfo(QvDeviceRecordInfo info) {

            }

            @Override
            public void onGetChannelType(int channelType) {

            }

            @Override
            public void onGetVersion(int version) {

            }

            @Override
            public void onGetFps(int fps) {
                // The compare reads the old stored fps, so a changed rate stops recording before
                // the new value is saved. Setting isQueryFps unblocks recordSwitch(true) for
                // devices that wait for an fps report.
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

        });
    }

    /**
     * Null-safe check that logs on failure. Most entry points return early when it fails, so no
     * model call is made for an item without a device.
     */
    private boolean checkDevice(PlayerItem playerItem) {
        boolean result = playerItem != null && playerItem.getDevice() != null;
        if (!result) {
            LogUtil.e("checkDevice fail!");
        }
        return result;
    }

    /**
     * Also requires getPlayState to return 4. Focus-only actions use this as their "preview is
     * running" gate.
     */
    private boolean checkDevicePreview(PlayerItem playerItem) {
        boolean result = playerItem != null && playerItem.getDevice() != null
                && getPlayState(playerItem) == 4;
        if (!result) {
            LogUtil.e("checkDevicePreview fail!");
        }
        return result;
    }
    
    /**
     * Returns the model's status for playerItem only when the focused item passes checkDevice, and
     * -1 otherwise. With no focus, every checkDevicePreview call fails.
     */
    private int getPlayState(PlayerItem playerItem) {
        if (checkDevice(forcePlayerItem)) {
            return getM().getPlayerStatus(playerItem);
        }
        return -1;
    }

    @Override
    public void detachView(PlayerItem playerItem) {
        // Detaches only when a controller is bound. Clearing it lets a later attachView with any
        // controller pass the same-controller guard.
        if (playerItem.getSurfaceController() != null) {
            LogUtil.i("detachView: " + playerItem.getTag());
            getM().clearDevice(playerItem);
            playerItem.setSurfaceController(null);
        }
    }

    /**
     * Maps a real channel to its displayed number. IP camera channels 1..ipCamAmount keep their
     * number, and the CCTV channels after them become 100 and up. With 4 IP cameras, channel 6
     * gives 6 + 100 - 1 - 4 = 101. A channel above both counts comes back unchanged.
     */
    @Override
    public int getDeviceVirtualChannel(Channel channel){
        int currentCh = channel.getChannelNum();
        int ipCamAmount = channel.getDevice().getDeviceCameraNum();
        int ycAmount = channel.getDevice().getDeviceCctvNum();
        int resultCh = currentCh;

        if (currentCh <= ipCamAmount) {
            resultCh = currentCh + 1;
            resultCh = resultCh - 1;
        } else if (currentCh <= ipCamAmount + ycAmount) {
            resultCh = currentCh + 100;
            resultCh = resultCh - 1 - ipCamAmount;
        }
        return resultCh;
    }
    
    /**
     * Inverse of getDeviceVirtualChannel. Values below 100 come back unchanged, and 101 with 4 IP
     * cameras gives 101 - 100 + 1 + 4 = 6. The IP camera count comes from the focused device.
     */
    public int getDeviceRealChannel(int currentCh) {
        if (currentCh < 100){
            currentCh = currentCh - 1;
        }else {
            currentCh = currentCh - 100;
            // Without a focused device the camera count is taken as 0, so 101 gives 101 - 100 + 0
            // + 1 = 2.
            if (forcePlayerItem != null && forcePlayerItem.getDevice() != null) {
                currentCh = currentCh + forcePlayerItem.getDevice().getDeviceCameraNum();
            }
        }
        currentCh = currentCh + 1;
        return currentCh;
    }
    
    @Override
    public void channelSwitch(int selectIndex) {
        if (!checkDevice(forcePlayerItem)) return;
        int targetCh = getDeviceRealChannel(selectIndex);
        PlayerItem playerItem = forcePlayerItem;
        if (playerItem.getDevice().getCurrentChannel() == targetCh) return;
        // The switch is refused when the device has no multi-channel ability or the target is
        // beyond the IP plus CCTV channel total.
        if (!playerItem.getDevice().getDeviceAbility().isSupportMultiChannel()
                || targetCh > (playerItem.getDevice().getDeviceCameraNum()
                + playerItem.getDevice().getDeviceCctvNum())) {
            getV().showMessage(R.string.key_device_channel_not_support);
            return;
        }
        if (playerItem.isDirectSwitch) {
            LogUtil.i("direct switch...");
            return;
        }
        // The new channel is stored before the stop. needResume 2 then makes the second code 5
        // restart preview on that channel, and the display is refreshed at once.
        playerItem.getChannel().setChannelNum(targetCh);
        previewSwitch(playerItem, false);
        playerItem.setNeedResume(2);
        showDeviceChannelInfo(playerItem.getChannel());
    }

    @Override
    public void channelSwitchNextChannel() {
        if (!checkDevice(forcePlayerItem)) return;
        PlayerItem playerItem = forcePlayerItem;
        Device device = playerItem.getDevice();
        
    }

    @Override
    public void checkUnlockPassword(String password) {
        LogUtil.i("checkUnlockPassword");
        if (!checkDevice(forcePlayerItem)) return;
        PlayerItem playerItem = forcePlayerItem;
        Device device = playerItem.getDevice();

    }

    @Override
    public int getWindowMode() {
        if (!checkDevice(forcePlayerItem)) return 0;
        // Returns 1 for ratio display and 0 otherwise; with no focused device it is 0.
        return forcePlayerItem.getChannel().isRationSize() ? 1: 0;
    }

    @Override
    public void setWindowScale(PlayerItem playerItem, String windowScale) {
        LogUtil.i("setWindowScale: " + windowScale);
        if (!checkDevice(playerItem)) return;
        Device device = playerItem.getDevice();
        device.setScreenInfo(windowScale);
        device.update();
    }

    @Override
    public void rePreview() {
        LogUtil.i("rePreview");
        // Stops every window and arms needResume 3, so each restarts by itself after its third
        // code 5 status.
        for (int i = 0; i < playerItemList.size(); i++) {
            PlayerItem playerItem = playerItemList.get(i);
            if (playerItem != null) {
                previewSwitch(playerItem, false);
                playerItem.setNeedResume(3);
            }
        }
    }
    
    @Override
    public void setCurrentFocus(PlayerItem playerItem) {
        LogUtil.i("setCurrentFocus: " + (playerItem != null ? playerItem.getTag() : "null"));
        // The old focus loses talk and listening first, so audio and talk stay tied to the window
        // in focus.
        if (forcePlayerItem != null) {
            talkDataSend(forcePlayerItem, false);
            trackSwitch(forcePlayerItem, false);
        }
        forcePlayerItem = playerItem;

        if (playerItem != null && getPlayState(playerItem) == 4
                && playerItem.needAudioResume) {
            // Audio is restored 200 ms later, and only if the item is still focused then, because
            // focus can change during the wait.
            RxJavaUtils.Wait(200L, () -> {
                if (forcePlayerItem == playerItem) { // 再次检测
                    trackSwitch(playerItem, true);
                }
            });
        }
        // Refreshes every control for the new focus, or resets them when the new focus is null.
        showDeviceInfo();
    }

    @Override
    public void setDevice(PlayerItem playerItem) {
        // Only logs the device cid and shows the network tip; no playback starts here.
        LogUtil.i("createView:" + playerItem.getDevice().getCid());
        getV().showNetworkTip();
    }

    @Override
    public void previewSwitch(PlayerItem playerItem) {
        if (!checkDevice(playerItem)) return;
        // Toggles: a playing item stops and a stopped item starts.
        previewSwitch(playerItem, !playerItem.isPlaying);
    }

    @Override
    public void previewPause(PlayerItem playerItem) {
        // previewSwitch(false) clears needAutoPlay. Restoring it is what separates a pause, which
        // previewResume can undo, from a user stop.
        boolean needAutoPlay = playerItem.needAutoPlay;
        previewSwitch(playerItem, false);
        playerItem.needAutoPlay = needAutoPlay;
    }

    @Override
    public void previewResume(PlayerItem playerItem) {
        if (playerItem.needAutoPlay) {
            previewSwitch(playerItem, true);
        }
    }

    // 移除一个设备（释放资源）
    @Override
    public void removeDevice(PlayerItem playerItem) {
        // The item is stopped before the model releases it, so recording, audio, talk and timeout
        // are ended first.
        previewSwitch(playerItem, false);
        getM().release(playerItem);
    }

    @Override
    public void previewAllSwitch(boolean isPlay) {
        LogUtil.i("previewAllSwitch: " + isPlay);
        // Only the stop direction acts on each window: pause, release, then window status 2. With
        // isPlay true nothing starts; only the focused controls are refreshed.
        for (int i = 0; i < playerItemList.size(); i++) {
            PlayerItem playerItem = playerItemList.get(i);
            if (playerItem != null && !isPlay) { // 停止
                previewPause(playerItem);
                getM().release(playerItem);
                getV().showWindowStatus(playerItem, 2);
            }
        }
        if (isPlay) {
            showDeviceInfo();
        } else {
            getV().showPreviewState(false);
        }
    }

    @Override
    public void previewSwitch(PlayerItem playerItem, boolean isPlay) {
        if (!checkDevice(playerItem)) return;
        final Device device = playerItem.getDevice();
        // A call that matches the current isPlaying is a no-op. That makes repeated stops harmless
        // and ends the nested calls below.
        if (playerItem.isPlaying == isPlay) {
            return;
        }
        LogUtil.i("previewSwitch: position = " + playerItem.getTag() + "  " + isPlay);
        // The flags change before any side effect, so nested calls see the new state. For an
        // unbound device, isPlaying becomes true, the nested stop flips it back, and
        // checkBindState's callback retries the start.
        playerItem.isPlaying = isPlay;
        playerItem.isQueryFps = false;
        playerItem.needAutoPlay = isPlay;
        if (isViewAttached()) {
            getV().showPreviewInfo(playerItem, isPlay ? -101 : -100);
            getV().showWindowStatus(playerItem, isPlay ? 3 : 2);
        }
        if (isPlay) {
            LogUtil.i("isBindDevice=" + device.isBindDevice());
            if (!device.isBindDevice()) {
                previewSwitch(playerItem, false);
                // getV().getActivity() is cast to BaseActivity, so the view's activity must be
                // one.
                DeviceHelper.getInstance().checkBindState((BaseActivity) getV().getActivity(), device, () -> {
                    previewSwitch(playerItem, true);
                });
                return;
            }
            LogUtil.i("allowPreview=" + device.getDevicePermissionInfo().allowPreview());
            // A shared device without preview permission is stopped and shown info code 106.
            if (device.isShareDevice() && !device.getDevicePermissionInfo().allowPreview()) {
                previewSwitch(playerItem, false);
                getV().showPreviewInfo(playerItem, 106);
                getV().showWindowStatus(playerItem, 2);
                return;
            }
            // While a status query is pending and a resume countdown is armed, this returns with
            // isPlaying and needAutoPlay still true and no play call. The later code 5 countdown
            // drives the restart.
            if (playerItem.isQueryingStatus && playerItem.getNeedResume() > 0) {
                LogUtil.i("wait device resume");
                return;
            }

            LogUtil.i("start play");
            int ret = getM().play(playerItem);
            LogUtil.i("start play ret: " + ret);
            // A negative model result pauses the window, keeping needAutoPlay, and -1 also shows
            // info code -29.
            if (ret < 0) {
                if (ret == -1) {
                    getV().showPreviewInfo(playerItem, -29);
                }
                previewPause(playerItem);
            }

            playerItem.isPlayComplete = false;
            playerItem.thumbnailCount = 6;
        } else {
            // Timeout, recording, listening, talk and the direct-switch flag are ended before the
            // model stop, each through its own idempotent switch.
            previewTimeout(playerItem, false);
            recordSwitch(playerItem, false);
            trackSwitch(playerItem, false);
            talkDataSend(playerItem, false);
            playerItem.isDirectSwitch = false;
            getM().stop(playerItem);
        }
    }

    /**
     * Runs once per start on the first code 4. It returns early unless the state is 4 again when
     * it runs.
     */
    private void onPlayComplete(PlayerItem playerItem) {
        LogUtil.i("onPlayComplete: " + playerItem.getDevice().getCid());
        if (getPlayState(playerItem) != 4) return;

        // A device that is not shared, supports unlock and still has the default auth code gets a
        // forced password-change dialog and is paused instead of continuing.
        if (!playerItem.getDevice().isShareDevice() && playerItem.getDevice().getDeviceAbility().isSupportUnlock()
                && playerItem.getDevice().isDefaultAuthCode()) {
            LogUtil.i("modify default password: " + playerItem.getDevice().getAuthCode());
            getV().showAuthCodeForceModifyDialog(playerItem.getDevice());
            previewPause(playerItem);
            return;
        }
        // Audio comes back only for the focused item whose user last asked to listen, again after
        // 200 ms and a focus recheck.
        if (playerItem.needAudioResume && forcePlayerItem == playerItem) {
            RxJavaUtils.Wait(200L, () -> {
                if (forcePlayerItem == playerItem) { // 再次检测
                    trackSwitch(playerItem, true);
                }
            });
        }
        checkDeviceInfo(playerItem.getDevice());
    }

    private void checkDeviceInfo(Device device) {
        LogUtil.i("checkDeviceInfo");
    }

    @Override
    public int getPreviewTimeout() {
        // Preview timeout length in seconds, used by previewTimeout's timer.
        return 90;
    }


    private void previewTimeout(PlayerItem playerItem, boolean needTimeout) {
        // The item's tag is the map key, so each window has at most one live timeout.
        final int index = playerItem.getTag();
        if (disposablesPreviewTimeout.get(index) != null
                && !disposablesPreviewTimeout.get(index).isDisposed()) {
            disposablesPreviewTimeout.get(index).dispose();
        }
        // needTimeout false only cancels the timer; this is the path previewSwitch(false) uses.
        if (!needTimeout) {
            return;
        }
        Observable.timer(getPreviewTimeout(), TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The disposable is stored under the tag so the next previewTimeout call for this
                // window can cancel it.
                disposablesPreviewTimeout.put(playerItem.getTag(), d);
            }

            @Override
            public void onNext(Long tick) {
                LogUtil.i("previewTimeout");
                // On expiry the window stops and, if a view is attached, shows info code 104.
                previewSwitch(playerItem, false);
                if (isViewAttached()) {
                    getV().showPreviewInfo(playerItem, 104);
                }
            }
        });
    }

    @Override
    public void setFishEyeFixType(PlayerItem playerItem, int fixType) {
        getM().setFishEyeFixType(playerItem, fixType);
    }

    @Override
    public void setFishEyesPlayerType(PlayerItem playerItem, EapilSingleFishPlayerType fishPlayerType) {
        getM().setFishEyesPlayerType(playerItem, fishPlayerType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending unlock timer so its callback does not run after the presenter is gone.
        compositeDisposableUnlock.clear();
    }

    /**
     * 录像
     */
    @Override
    public void recordSwitch() {
        // Toggles recording on the focused item only, and only while its preview state is 4.
        if (!checkDevicePreview(forcePlayerItem)) return;
        PlayerItem playerItem = forcePlayerItem;
        recordSwitch(playerItem, !forcePlayerItem.isRecording);
    }

    // 录像开关
    public void recordSwitch(PlayerItem playerItem, boolean record) {
        LogUtil.i("recordSwitch: " + playerItem.getTag() + "  " + record);
        if (!checkDevice(playerItem)) return;

        // Matching the current flag returns early, so repeated stop calls from previewSwitch do
        // nothing.
        if (playerItem.isRecording == record) return;
        if (record) {
            // Devices of model 1 that support fps changes wait for onGetFps to set isQueryFps.
            // Until then the request is dropped and isRecording is left unchanged.
            if (playerItem.getDevice().getDeviceModel() == 1
                    && playerItem.getDevice().getDeviceAbility().isSupportFpsModify()
                    && !playerItem.isQueryFps) {
                LogUtil.i("wait fps...");
                return;
            }
            // An fps of 2 is refused with a hint when a view is attached.
            if (playerItem.getDevice().getFps() == 2 && isViewAttached()) {
                getV().showMessage(R.string.key_record_fail_fps_hint);
                return;
            }

            if (playerItem.isPlaying) {
                // The start command goes to the model only while the window is playing.
                getM().recordSwitch(playerItem, true, code -> {

                });
            }
        } else {
            // The stop callback shows the save hint for code 0 and the save-failed hint for any
            // other code.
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
        // The flag is set after the model call, and the view shows the new state for this item.
        playerItem.isRecording = record;
        if (isViewAttached()) {
            getV().showRecordState(playerItem, record);
        }
    }


    @Override
    public void steamSwitch(PlayerItem playerItem) {
        if (!checkDevicePreview(playerItem)) return;
        // Cycles the preview stream: 2 goes to 3, 3 goes to 1, and any other value, such as 1,
        // goes to 2.
        int nStream = 0;
        int defSteam = playerItem.getChannel().getPreviewSteam();
        if (defSteam == 2) {
            nStream = 3;
        } else nStream = defSteam == 3 ? 1 : 2;

        // Calls the no-argument recordSwitch, which toggles recording on the focused item, before
        // the stream changes.
        if (playerItem.isRecording) { // 录像切换停止
            recordSwitch();
        }
        getM().setSteam(playerItem, nStream);
        getV().showStreamView(nStream);
    }

    @Override
    public void trackSwitch() {
        if (!checkDevicePreview(forcePlayerItem)) return;
        PlayerItem playerItem = forcePlayerItem;
        // Unless the device's talk mode is 1, listening cannot be toggled while talk is sending.
        if (playerItem.getDevice().getTalkMode() != 1) {
            if (isTalkSending) {
                return;
            }
        }
        // needAudioResume records the user's choice, so focus changes, play completion and the end
        // of talk can restore listening later.
        trackSwitch(playerItem, playerItem.needAudioResume = !playerItem.isListening);
    }

    public void trackSwitch(PlayerItem playerItem, boolean track) {
        if (!checkDevice(playerItem)) return;
        // Idempotent. Only the focused item updates the track button, while the model is told for
        // any item.
        if (playerItem.isListening == track) return;

        playerItem.isListening = track;
        LogUtil.i("trackSwitch: " + playerItem.getTag() + "  " + track);
        getM().voiceSwitch(playerItem, track);

        if (isViewAttached()) {
            if (playerItem.equals(forcePlayerItem)) {
                getV().showTrackState(playerItem.isListening);
            }
        }
    }

    /**
     * 语音对讲
     */
    @Override
    public void talkDataSend(boolean needSend) {
        if (!checkDevicePreview(forcePlayerItem)) return;

        if (isViewAttached()) {
            // The talk button shows the request at once, before the focused item is switched.
            getV().showTalkButtonState(needSend);
        }
        talkDataSend(forcePlayerItem, needSend);
    }

    public void talkDataSend(PlayerItem playerItem, boolean needSend) {
        LogUtil.i("talkDataSend: " + playerItem.getTag() + "  " + needSend);
        if (!checkDevice(playerItem)) return;

        // In talk modes other than 1, listening is turned off while sending. When sending stops,
        // listening is turned back on only if the user wanted it and the window is still playing.
        // Mode 1 only switches talk.
        if (playerItem.getDevice().getTalkMode() != 1) {
            if (needSend) {
                trackSwitch(playerItem, false);
                getM().talkSwitch(playerItem, true);
            } else {
                if (playerItem.needAudioResume && playerItem.isPlaying) {
                    trackSwitch(playerItem, true);
                }
                getM().talkSwitch(playerItem, false);
            }
        } else {
            if (needSend) {
                getM().talkSwitch(playerItem, true);
            } else {
                getM().talkSwitch(playerItem, false);
            }
        }
        // Page-wide flag, set from whichever item was called last.
        isTalkSending = needSend;
        if (isViewAttached()) {
            getV().showTalkState(isTalkSending);
        }
    }

    @Override
    public File getPresetPhoto(PlayerItem playerItem) {
        if (!checkDevicePreview(playerItem)) return null;
        // Fetches the preset photo under the fixed name temp.jpg; it returns null when the preview
        // check fails.
        return getM().getPresetPhoto(playerItem, "temp.jpg");
    }
    
    @Override
    public void unlock(int sec, String authPassword) {
        if (!checkDevicePreview(forcePlayerItem)) return;
        PlayerItem playerItem = forcePlayerItem;
        final Device device = playerItem.getDevice();
        // The device needs both the unlock ability and the unlock permission; otherwise the user
        // gets a not-supported message.
        if (!device.getDeviceAbility().isSupportUnlock() || !device.getDevicePermissionInfo().allowUnlock()) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_device_feature_not_support);
            }
            return;
        }
        // An empty or null password returns silently, with no state change.
        if (TextUtils.isEmpty(authPassword) || authPassword.length() < 1) return;

        showUnlockState(device, 1);
        LogUtil.i("unlock");
        getM().unlock(playerItem, sec, device.getCurrentChannel(), authPassword);
        // The old timer is cleared before the new one is armed, so only the latest request can
        // time out. onUnlockRet clears it again when a result arrives.
        compositeDisposableUnlock.clear();
        Observable.timer(UNLOCK_TIMEOUT, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                compositeDisposableUnlock.add(d);
            }

            @Override
            public void onNext(Long tick) {
                showUnlockState(device, 4);
            }
        });
    }

    private void showDeviceInfo() {
        // With no focus, the controls are reset to their off states and the fish-eye view is
        // hidden.
        if (forcePlayerItem == null) {
            getV().showPreviewState(false); // 切换按钮为暂停状态
            getV().showTrackState(false);
            getV().showRecordState(null, false);
            getV().showVersionState(false);
            getV().showOrHideUnlock(false);
            getV().showOrHidePlayback(false);
            getV().showOrHideChannel(false);
            getV().hideFishEye();
            return;
        }
        Device device = forcePlayerItem.getDevice();
        Channel channel = forcePlayerItem.getChannel();
        DeviceAbility deviceAbility = device.getDeviceAbility();
        DevicePermissionInfo devicePermissionInfo = device.getDevicePermissionInfo();

        getV().showPreviewState(forcePlayerItem.isPlaying); // 按播放状态显示切换按钮
        getV().showTrackState(forcePlayerItem.isListening);
        getV().showRecordState(forcePlayerItem, forcePlayerItem.isRecording);
        getV().showFpsState(device.getFps());
        getV().showVersionState(device.getUpgradeStatus() == 4); // 升级标志
        getV().showWindowMode(channel.isRationSize() ? 1 : 0); // 是否比例显示
        // Unlock is shown only when the device supports it and permission allows it; playback
        // needs the permission plus picture or record support.
        getV().showOrHideUnlock(deviceAbility.isSupportUnlock() &&
                device.getDevicePermissionInfo().allowUnlock());
        getV().showOrHidePlayback(devicePermissionInfo.allowPlayback()
                && (deviceAbility.isSupportPicture() || deviceAbility.isSupportRecord()));
        getV().showStreamView(channel.getPreviewSteam()); // 显示清晰度
        getV().showOrHideChannel(deviceAbility.isSupportMultiChannel()); // 是否显示通道

        getV().showOrHidePreset(deviceAbility.isSupportPreset()); // 是否显示预置点
        if (deviceAbility.isSupportFishEyes()) {
            // The fish-eye controls start from the player core's current type and fix type.
            getV().showFishEye(forcePlayerItem.getPlayerCore().getFishEyesPlayerType(),forcePlayerItem.getPlayerCore().getFishEyesFixType());
        } else {
            getV().hideFishEye();
        }
        showDeviceChannelInfo(forcePlayerItem.getChannel());
    }


    private void showDeviceChannelInfo(Channel channel) {
        if (!isViewAttached()) return;
        // Shows the displayed (virtual) number, while showChannelState gets the real channel
        // number and device.
        getV().showPreviewChannel(getDeviceVirtualChannel(channel));
        getV().showChannelState(channel.getChannelNum(), channel.getDevice());
    }

    private void showUnlockState(Device device, int type) {
        if (!isViewAttached()) return;
        // The device's no-password-unlock switch state picks which unlock display is used.
        if (device.isDeviceSwitchStateNoPasswordUnlock()) {
            getV().showDirectUnlockState(type);
        } else {
            getV().showUnlockState(type);
        }
    }


    // 设备状态查询
    @Override
    public void updateDeviceInfo(PlayerItem playerItem) {
        if (!checkDevice(playerItem)) return;
        LogUtil.i("updateDeviceInfo: " + playerItem.getTag() + " : " + playerItem.getDevice().getCid());
        Device device = playerItem.getDevice();
        // Lost preview permission stops the preview even when no view is attached.
        if (!device.getDevicePermissionInfo().allowPreview()) { // 无预览权限直接停止预览
            previewSwitch(playerItem, false);
        }
        if (!isViewAttached()) return;
        // Unlock visibility is refreshed only when the updated item has focus.
        if (playerItem == forcePlayerItem) {
            getV().showOrHideUnlock(device.getDeviceAbility().isSupportUnlock() &&
                    device.getDevicePermissionInfo().allowUnlock());
        }
    }

    @Override
    public void addPreset(PlayerItem playerItem, PTZPresetBean ptzPresetBean) {
        // Adding a preset needs only a device, not a running preview. Code 0 shows the save
        // message; any other code is passed to showResult.
        if (!checkDevice(playerItem)) return;
        getV().showLoading();
        getM().addPreset(playerItem, ptzPresetBean, code -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (code == 0) {
                getV().showMessage(R.string.key_save_success);
            } else {
                getV().showResult(code);
            }
        });
    }

    @Override
    public void setPreset(PlayerItem playerItem, PTZPresetBean ptzPresetBean) {
        // Moving to a preset needs a running preview; the loading indicator is cleared before any
        // error code is shown.
        if (!checkDevicePreview(playerItem)) return;
        getV().showPTZControlLoading(true);
        getM().setPreset(playerItem, ptzPresetBean, code -> {
            if (!isViewAttached()) return;
            getV().showPTZControlLoading(false);
            if (code != 0) {
                getV().showResult(code);
            }
        });
    }

    @Override
    public void updatePresetThumbnail(PlayerItem playerItem, PTZPresetBean ptzPresetBean) {
        if (!checkDevicePreview(playerItem)) return;
        // Looks the photo up by the preset name and tells the view to refresh only when a file
        // comes back.
        if (getM().getPresetPhoto(playerItem, ptzPresetBean.getPresetName()) != null) {
            getV().showPresetDataChange();
        }
    }

    @Override
    public void setFps(int fps) {
        LogUtil.i("setFps: " + fps);
        if (!checkDevicePreview(forcePlayerItem)) return;

        // Needs a running preview and the fps-change ability; the stored device fps changes only
        // in onGetFps.
        if (!forcePlayerItem.getDevice().getDeviceAbility().isSupportFpsModify()) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_device_feature_not_support);
            }
            return;
        }
        getM().setFps(forcePlayerItem, fps);
    }

    @Override
    public void getPresetList(PlayerItem playerItem) {
        if (!checkDevice(playerItem)) return;
        getV().showPTZControlLoading(true);
        // Code 0 passes the result list to the view; any other code goes to showResult.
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
    public void deletePreset(PlayerItem playerItem, List<PTZPresetBean> ptzPresetBeans) {
        if (!checkDevice(playerItem)) return;
        getV().showPTZControlLoading(true);
        // On success the view gets the same bean list that was sent for deletion.
        getM().deletePreset(playerItem, ptzPresetBeans, code -> {
            if (!isViewAttached()) return;
            getV().showPTZControlLoading(false);
            if (code == 0) {
                getV().showPresetDelete(playerItem, ptzPresetBeans);
            } else {
                getV().showResult(code);
            }
        });
    }

    @Override
    public void ptzControl(PlayerItem playerItem, int command) {
        // PTZ commands go out only while the item's preview state is 4.
        if (!checkDevicePreview(playerItem)) return;
        getM().ptzControl(playerItem, command);
    }

    @Override
    public boolean isPlaying() {
        // True if any window is playing; the loop does not stop at the first match.
        boolean ret = false;
        for (PlayerItem playerItem : playerItemList) {
            if (playerItem.isPlaying) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onNetWorkConnState() {
    }

    @Override
    public void getPlayAbleList(int position) {
        // Built on the io thread: every channel of every device in DeviceList.mList that no window
        // shows, by reference compare. With two devices of two channels each and one of them in a
        // window, three come back.
        Observable.create((ObservableEmitter<List<Channel>> emitter) -> {
            List<Channel> list = new ArrayList<>();
            for (Device device : DeviceList.mList) {
                for (Channel channel : device.getChannelList()) {
                    boolean add = true;
                    for (PlayerItem playerItem : playerItemList) {
                        if (playerItem.getChannel() == channel) {
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        list.add(channel);
                    }
                }
            }
            emitter.onNext(list);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<Channel>>() {
            @Override
            public void onNext(List<Channel> list) {
                if (isViewAttached()) {
                    // Delivered on the main thread with the caller's position, and dropped if the
                    // view has detached.
                    getV().showPlayAbleDevice(list, position);
                }
            }
        });
    }

    @Override
    public void setWindowMode(int mode) {
        if (!checkDevicePreview(forcePlayerItem)) return;
        PlayerItem playerItem = forcePlayerItem;
        playerItem.getDevice();
        // After the model call, the view's mode is read back from the channel's isRationSize, so
        // it shows what the model stored.
        getM().setWindowMode(playerItem, mode);
        getV().showWindowMode(forcePlayerItem.getChannel().isRationSize() ? 1 : 0);
    }

    @Override
    public void snapshot() {
        LogUtil.i("snapshot");
        if (!checkDevicePreview(forcePlayerItem)) return;
        PlayerItem playerItem = forcePlayerItem;
        // Takes the snapshot on the focused item only after the preview check passes, then shows
        // the snapshot view if one is attached.
        getM().snapshot(playerItem);
        if (isViewAttached()) {
            getV().showSnapShotView();
        }
    }
}
