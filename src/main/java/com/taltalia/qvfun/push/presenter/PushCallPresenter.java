/*
 * Runs the incoming-call screen for a device push: it rings and vibrates until the call is
 * answered, previews the calling device's single PlayerItem, and toggles two-way talk and audio
 * listening on it. receiveMessage stores the alarm and starts ringing. initPushData subscribes to
 * EventBus messages and arms a 30-second auto-refuse timer. setDevice binds the item, installs the
 * status, info-change, connect-type and device callbacks, and starts the preview. Player status 4
 * gates talk and listen; once it is reached, onPlayComplete opens them for a push call. accept,
 * refuse and stop end ringing, vibration, the timer and the EventBus subscription.
 */
package com.taltalia.qvfun.push.presenter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.utils.QvBluetoothHelper;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.push.contract.PushCallContract;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushCallPresenter extends BasePresenter<PushCallContract.Model, PushCallContract.View> implements PushCallContract.Presenter {
    /**
     * The ringtone player, null when nothing is ringing. startPlayRing always stops the previous
     * one first, so at most one exists at a time.
     */
    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    /**
     * The last status name that was logged, so repeated status callbacks are logged only when the
     * status changes.
     */
    private String lastState;
    /**
     * True while a phone call is active. It blocks ringing and the opening of talk or listen.
     */
    private boolean telephoneStatus;
    /**
     * Holds the auto-refuse timer. stop and onDestroy clear it, so refuse cannot fire after the
     * call was answered.
     */
    private CompositeDisposable disposableAutoRefuse = new CompositeDisposable();
    /**
     * Null until receiveMessage runs. onPlayComplete uses null to choose the indoor ring instead
     * of opening talk.
     */
    private AlarmMessageInfo alarmMessageInfo;
    /**
     * The one item this screen previews. The talk and listen helpers always check this item's
     * state.
     */
    private PlayerItem forcePlayerItem;
    /**
     * Set to true only when the talkStart listener reports result 0.
     */
    private boolean isTalkSending = false;

    public PushCallPresenter(PushCallContract.Model model, PushCallContract.View view) {
        super(model, view);
    }

    // 检测设备的状态，判断是否可以调用相应的接口
    private boolean checkDevicePreview(PlayerItem playerItem) {
        // getPlayState yields -1 for an unusable item, so only a present item with status 4
        // passes.
        boolean result = playerItem != null && playerItem.getDevice() != null && getPlayState(playerItem) == 4;
        if (!result) LogUtil.e("checkDevicePreview fail!");
        return result;
    }

    private int getPlayState(PlayerItem playerItem) {
        return getM().getPlayerStatus(playerItem);
    }

    private void inDoorRingStart() {
        startPlayRing(true);
    }

    /**
     * Runs once per preview start, guarded by isPlayComplete. Without alarm info it loops the
     * indoor ring. With alarm info it opens talk and toggles listening, which turns it on because
     * the stop path left it off.
     */
    private void onPlayComplete(PlayerItem playerItem) {
        if (alarmMessageInfo == null) {
            inDoorRingStart();
        } else {
            talkDataSend(true);
            trackSwitch();
        }
        // The password prompt needs the preview to still be at status 4 after the calls above.
        if (getPlayState(playerItem) != 4) {
            return;
        }
        // 无登录模式，且是非共享设备（本地设备），默认密码未修改过，提示修改密码，修改之前停止预览
        if (AppVariates.isNoLoginMode() && !playerItem.getDevice().isShareDevice()) {
            if (playerItem.getDevice().isDefaultAuthCode()) {
                LogUtil.i("modify default password: " + playerItem.getDevice().getAuthCode());
                getV().showAuthCodeForceModifyDialog(playerItem.getDevice());
                // previewPause keeps needAutoPlay, so the preview can be resumed once the password
                // has been changed.
                previewPause(playerItem);
            }
        }
    }

    private void ringStart() {
        startPlayRing(false);
    }

    private void ringStop() {
        // The player is nulled after release, so repeated calls do nothing and the next ring
        // builds a fresh player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void showTalkStatus(PlayerItem playerItem, boolean isTalking) {
        // Only the previewed item drives the talk UI.
        if (playerItem != forcePlayerItem) {
            return;
        }

        if (isTalking) {
            // The loading indicator shows only while talk is not yet connected. The talkStart
            // listener hides it again.
            if (playerItem.getPlayerCore() != null && !playerItem.getPlayerCore().isTalkConnected()) {
                getV().showLoading();
            }
        } else {
            getV().showTalking(false);
            isTalkSending = false;
            getV().hideLoading();
        }
    }

    /**
     * inDoor selects the bundled looping asset; otherwise the system default ringtone plays.
     * During a phone call it shows a message and does not ring.
     */
    private void startPlayRing(boolean inDoor) {
        if (telephoneStatus) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_is_phone_calling);
            }
            return;
        }
        ringStop();
        try {
            mMediaPlayer = new MediaPlayer();
            if (inDoor) {
                AssetFileDescriptor assetFileDescriptor = getV().getActivity().getAssets().openFd("ring/dududu.mp3");
                mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength());
            } else {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                mMediaPlayer.setDataSource(QvBaseApp.getInstance(), uri);
            }
            // Uses STREAM_MUSIC when a Bluetooth headset is connected, otherwise STREAM_RING.
            mMediaPlayer.setAudioStreamType(QvBluetoothHelper.getInstance().isConnectHeadset() ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            // Any failure while opening, preparing or starting is only logged, and the call screen
            // carries on without sound.
            LogUtil.printStackTrace(e);
        }

    }

    private void vibrationStart() {
        vibrationStop();
        mVibrator = (Vibrator) QvBaseApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // With repeat index 2 in Vibrator.vibrate, the pattern waits 100 ms and vibrates 1000 ms,
        // then loops from index 2. The result is a 1000 ms buzz every 1100 ms until cancel.
        long[] mVibratePattern = new long[]{100, 1000, 100, 1000};
        if (mVibrator != null) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM).build();
            mVibrator.vibrate(mVibratePattern, 2, attributes);
        }
    }

    private void vibrationStop() {
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    @Override
    public void accept() {
        LogUtil.i("accept");
        // Ringing, the timer and the subscription end before the accept is recorded and shown.
        stop();
        getM().saveAcceptInfo(alarmMessageInfo);
        getV().showAccept();
    }

    @Override
    public boolean getTalkSendState() {
        return isTalkSending;
    }

    @Override
    public void initPushData() {
        // The timer fires once, 30 s later, on the main thread. Its disposable is kept so that
        // stop and onDestroy can cancel the auto-refuse.
        EventBus.getDefault().register(this);

        // 30s后自动拒绝该推送
        Observable.timer(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposableAutoRefuse.add(disposable);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.i("auto refuse");
                        refuse();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposableAutoRefuse.clear();
        ringStop();
        vibrationStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo alarmMessageInfo) {
        LogUtil.i("onMessageReceive: " + alarmMessageInfo.toString());

        if (alarmMessageInfo.getAlarmEvent() == 20 ||
                alarmMessageInfo.getAlarmEvent() == 39 ||
                alarmMessageInfo.getAlarmEvent() == 46) {
            if (alarmMessageInfo.getCid().equals(this.alarmMessageInfo.getCid())) {
                getV().showDeviceReceived();
                refuse();
            }
            return;
        }

        if (alarmMessageInfo.getAlarmEvent() == 38) {
            if (alarmMessageInfo.getCid().equals(this.alarmMessageInfo.getCid())) {
                if (alarmMessageInfo.getState() == 1) {
                    getV().showMessage(R.string.key_indoor_call_hang_up);
                    refuse();
                }
            }
        }
    }


    @Override
    public void previewAllSwitch(boolean isPlaying) {
        LogUtil.i("previewAllSwitch: open: " + isPlaying);
        if (forcePlayerItem == null) {
            return;
        }
        // Closing pauses first, so talk and listen are shut, then releases the core. Opening
        // restarts the preview on the same item.
        if (!isPlaying) {
            previewPause(forcePlayerItem);
            getM().release(forcePlayerItem);
        } else {
            previewSwitch(forcePlayerItem, true);
        }
    }

    /**
     * previewSwitch(false) sets needAutoPlay to false. The saved value is written back, so if it
     * was true the info-change and resume logic still treat the preview as wanted.
     */
    public void previewPause(PlayerItem playerItem) {
        // 内部调用
        boolean needAutoPlay = playerItem.needAutoPlay;
        previewSwitch(playerItem, false);
        playerItem.needAutoPlay = needAutoPlay;
    }

    public void previewSwitch(PlayerItem playerItem, boolean isPlaying) {
        Device device = playerItem.getDevice();
        // 0：当前正在预览，再次点击预览时操作，应该执行停止动作; 1：当前未在预览，预览此通道。
        if (playerItem.isPlaying == isPlaying) {
            return;
        }
        LogUtil.i("previewSwitch: position = " + playerItem.getTag() + "  " + isPlaying);

        playerItem.isPlaying = isPlaying;
        playerItem.isQueryFps = false;
        playerItem.needAutoPlay = isPlaying;
        if (isViewAttached()) {
            // -101 is sent to the view when starting and -100 when stopping.
            getV().showPreviewInfo(isPlaying ? -101 : -100);
        }

        if (isPlaying) {
            // 启动预览
            LogUtil.i("isBindDevice=" + device.isBindDevice());
            // An unbound device rolls back, then checkBindState retries the preview through its
            // callback.
            if (!device.isBindDevice()) {
                previewSwitch(playerItem, false);
                DeviceHelper.getInstance().checkBindState((BaseActivity) getV().getActivity(), device, () -> previewSwitch(playerItem, true));
                return;
            }

            LogUtil.i("allowPreview=" + device.getDevicePermissionInfo().allowPreview());
            if (device.isShareDevice() && !device.getDevicePermissionInfo().allowPreview()) {
                // 共享设备无预览权限（权限控制，只显示无预览权限，不允许预览）
                previewSwitch(playerItem, false);
                getV().showPreviewInfo(106);
                return;
            }

            // A resume is pending: the stop status counts needResume down and restarts the preview
            // itself at 0, so starting here would start twice.
            if (playerItem.isQueryingStatus && playerItem.getNeedResume() > 0) {
                LogUtil.i("wait device resume");
                return;
            }

            LogUtil.i("start play");
            int ret = getM().play(playerItem);
            LogUtil.i("start play ret: " + ret);
            // A negative result rolls the state back. Only -1 also shows info -29; the model's -3
            // and other negatives just stop.
            if (ret < 0) {
                if (ret == -1) {
                    getV().showPreviewInfo(-29);
                }
                previewSwitch(playerItem, false);
            }
            // Clearing isPlayComplete lets the next status 4 run onPlayComplete again.
            playerItem.isPlayComplete = false;
            playerItem.thumbnailCount = 6;
        } else {
            // 停止预览
            // 如果已经取消，则重置，
            if (playerItem.getDisposableBatterTimeout() != null) {
                if (!playerItem.getDisposableBatterTimeout().isDisposed()) {
                    playerItem.getDisposableBatterTimeout().dispose();
                }
                playerItem.setDisposableBatterTimeout(null);
            }

            // 关闭监听、对讲
            trackSwitch(playerItem, false);
            talkDataSend(playerItem, false);

            playerItem.isDirectSwitch = false;

            getM().stop(playerItem);
        }
    }

    @Override
    public void receiveMessage(AlarmMessageInfo alarmMessageInfo, boolean isAccept) {
        this.alarmMessageInfo = alarmMessageInfo;
        getV().showDeviceName();
        if (isAccept) {
            stop();
            getV().showAccept();
        } else {
            if (SpUtil.getInstance().getNotificationSound()) {
                ringStart();
            }
            if (SpUtil.getInstance().getVibration()) {
                vibrationStart();
            }
        }
    }

    /**
     * This may run from the timer or a device message, so the view is touched only while attached.
     */
    @Override
    public void refuse() {
        LogUtil.i("refuse");
        stop();
        previewAllSwitch(false);
        if (isViewAttached()) {
            getV().showRefuse();
        }
    }

    @Override
    public void setDevice(PlayerItem playerItem) {
        LogUtil.i("createView:" + playerItem.getDevice().getCid());
        // The stream type is reset to 0 so that the connect-type callback below chooses it again.
        forcePlayerItem = playerItem;

        playerItem.getChannel().setPreviewSteam(0);
        getM().setDevice(playerItem, status -> {
            if (getV() == null) {
                return;
            }
            // Status 0 is not forwarded here; its case below shows info 2 instead.
            if (status != 0) getV().showPreviewInfo(status);

            String statusName;
            switch (status) {
                case 0:
                    statusName = "init";
                    break;
                case 19:
                    statusName = "buffer...";
                    break;
                case 2:
                    statusName = "connecting...";
                    break;
                case 3:
                    statusName = "connect fail";
                    break;
                case 4:
                    statusName = "playing...";
                    break;
                case 5:
                    statusName = "stop";
                    break;
                case 6:
                    statusName = "pause";
                    break;
                default:
                    statusName = String.valueOf(status);
            }


            if (!statusName.equals(lastState)) {
                LogUtil.i("tag: " + " status: " + statusName);
                lastState = statusName;
            }


            // No action for these statuses.
            switch (status) {
                case -42:
                case 19:
                case 2:
                    break;
                case 4:
                    // An unbound device is stopped even after it starts playing.
                    if (!playerItem.getDevice().isBindDevice()) {
                        previewSwitch(playerItem, false);
                    }
                    if (!playerItem.isPlayComplete) {
                        playerItem.isPlayComplete = true;
                        onPlayComplete(playerItem);
                    }
                    break;
                case 5:
                    getV().showPreviewInfo(5);

                    // The stop status drives a pending resume. Example: needResume 1 becomes 0,
                    // and previewSwitch(true) restarts the preview; with nothing pending, info 2
                    // is shown.
                    int needResume = playerItem.getNeedResume();
                    if (needResume > 0) {
                        getV().showPreviewInfo(3);
                        playerItem.setNeedResume(needResume - 1);
                        if (playerItem.getNeedResume() == 0) previewSwitch(playerItem, true);
                    } else {
                        getV().showPreviewInfo(2);
                    }
                    break;
                case 0:
                    getV().showPreviewInfo(2);
                    break;
                case 3:
                    // Pausing keeps needAutoPlay after a connect failure.
                    previewPause(playerItem);
                    getV().showPreviewInfo(3);
                    break;
                case -27:
                    previewSwitch(playerItem, false);
                    getV().showPreviewInfo(103);
                    break;
                case -37:
                    previewSwitch(playerItem, false);
                    getV().showPreviewInfo(5);
                    break;
                default:
                    previewSwitch(playerItem, false);
                    // The raw status is shown only when the device is shown as online, otherwise
                    // 101.
                    getV().showPreviewInfo(playerItem.getDevice().isShowOnline() ? status : 101);
                    break;
            }

        }, () -> {
            LogUtil.i("on change: " + playerItem.getTag());
            // If the preview is wanted, pause it and set one pending resume. The next status 5
            // restarts it.
            if (playerItem.needAutoPlay) {
                previewPause(playerItem);
                playerItem.setNeedResume(1);
            }
        }, connectType -> {
            LogUtil.i("connect type: " + connectType);
            // The stream type is chosen once per setDevice, and null is returned when it is
            // already set.
            if (playerItem.getChannel().getPreviewSteam() > 0) {
                // 已设置过码流类型，不再处理
                return null;
            }

            int type = 3;
            QvChannelAbility ability = playerItem.getChannel().getChannelAbility();
            if (ability == null) {
                DeviceAbility deviceAbility = null;
                if (playerItem.getDevice() != null) {
                    deviceAbility = playerItem.getDevice().getDeviceAbility();
                }
                // && binds tighter than ||, so any connectType other than 3 gives type 2. With
                // connectType 3, type 2 needs fps-modify support, otherwise 1.
                if (deviceAbility != null && deviceAbility.isSupportFpsModify() || connectType != 3) {
                    type = 2;
                } else {
                    type = 1;
                }
            } else {
                // With channel ability and connectType 3: support 0 gives 1, else support 1 gives
                // 2, else 3. Other connect types: support 1 gives 2; no support 2 gives 1;
                // otherwise 3.
                if (connectType == 3) {
                    if (ability.getSupportStatus(0)) {
                        type = 1;
                    } else if (ability.getSupportStatus(1)) {
                        type = 2;
                    }
                } else {
                    if (ability.getSupportStatus(1)) {
                        type = 2;
                    } else if (!ability.getSupportStatus(2)) {
                        type = 1;
                    }
                }
            }
            playerItem.getChannel().setPreviewSteam(type);
            return type;
        });

        getM().setDeviceCallback(playerItem, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onCustomFunction(int code, byte[] data) {
                // Code 15 with first byte 0 stops ringing and opens talk and listen, the same as a
                // push call reaching playback.
                if (code == 15) {
                    if (data[0] == 0) {
                        ringStop();
                        talkDataSend(true);
                        trackSwitch();
                    }
                }
            }

            @Override
            public void onDeviceHangUp(int errorCode) {
                // Ringing and the preview stop before the attach check, so cleanup runs even
                // without a view. Error codes 0, 1 and 6 map to info 100, 103 and 104; other codes
                // show nothing.
                ringStop();
                previewSwitch(playerItem, false);

                if (!isViewAttached()) {
                    return;
                }

                switch (errorCode) {
                    case 0:
                        getV().showPreviewInfo(100);
                        break;
                    case 1:
                        getV().showPreviewInfo(103);
                        break;
                    case 6:
                        getV().showPreviewInfo(104);
                        break;
                }
            }
        });

        // The preview starts at once, so the incoming call is visible while it rings.
        previewSwitch(forcePlayerItem, true);
    }

    @Override
    public void setTelephoneStatus(boolean telephoneStatus) {
        this.telephoneStatus = telephoneStatus;
        // A call starting closes listen, talk and ringing. A call ending only clears the flag and
        // reopens nothing.
        if (this.telephoneStatus) {
            trackSwitch(forcePlayerItem, false);
            talkDataSend(false);
            ringStop();
        }
    }

    @Override
    public void stop() {
        // Only the call signalling is torn down; the preview keeps running.
        EventBus.getDefault().unregister(this);
        disposableAutoRefuse.clear();
        ringStop();
        vibrationStop();
    }

    @Override
    public void talkDataSend(boolean isSend) {
        if (!checkDevicePreview(forcePlayerItem)) {
            return;
        }
        // During a phone call only opening is blocked; closing talk always proceeds.
        if (telephoneStatus && isSend) {
            LogUtil.i("手机正在通话中，不能打开对讲");
            if (isViewAttached()) {
                getV().showMessage(R.string.key_is_phone_calling);
            }
            return;
        }
        talkDataSend(forcePlayerItem, isSend);
    }

    @Override
    public void trackSwitch() {
        if (!checkDevicePreview(forcePlayerItem)) {
            return;
        }
        if (telephoneStatus) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_is_phone_calling);
            }
            return;
        }

        // Unless the talk mode is 1, listening cannot be toggled while talk is sending.
        if (forcePlayerItem.getDevice().getTalkMode() != 1) {
            if (isTalkSending) {
                return;
            }
        }

        boolean isListening = !forcePlayerItem.isListening;
        LogUtil.i("track switch:" + isListening);
        // needAudioResume records the requested listen state.
        forcePlayerItem.needAudioResume = isListening;
        trackSwitch(forcePlayerItem, isListening);
    }

    public void talkDataSend(PlayerItem playerItem, boolean isSend) {
        LogUtil.i("talkDataSend: " + isSend);
        if (!checkDevicePreview(forcePlayerItem)) {
            return;
        }
        SimpleLoadListener simpleLoadListener = null;
        if (isSend) {
            // On a non-zero result the talk is closed again through the false path and the code is
            // shown. Only result 0 marks talk as sending.
            simpleLoadListener = result -> {
                isTalkSending = result == 0;
                if (!isTalkSending) talkDataSend(playerItem, false);
                if (!isViewAttached()) return;

                getV().hideLoading();
                getV().showTalking(result == 0);
                if (result != 0) getV().showResult(result);
            };
        }
        if (isSend) {
            getM().talkStart(playerItem, simpleLoadListener);
        } else {
            getM().talkStop(playerItem);
        }
        getV().showTalkState();
        // showTalkStatus acts only when playerItem is the previewed item.
        showTalkStatus(playerItem, isSend);
    }

    public void trackSwitch(PlayerItem playerItem, boolean isListening) {
        if (!checkDevicePreview(forcePlayerItem)) {
            return;
        }
        if (telephoneStatus && isListening) {
            LogUtil.i("手机正在通话中，不能打开监听");
            return;
        }

        // An unchanged state returns early, so the model is called only on a real change.
        if (playerItem.isListening == isListening) {
            // 如果相同，说明要设置的状态和当前状态一样，直接返回
            return;
        }

        // The flag is set before the model call, and the view shows this same flag.
        playerItem.isListening = isListening;

        LogUtil.i("trackSwitch: " + playerItem.getTag() + "  " + isListening);
        getM().voiceSwitch(playerItem, playerItem.isListening);
        if (isViewAttached()) {
            getV().showTracking(playerItem.isListening);
        }
    }
}
