/*
 * Abstract base for a media player: subclasses supply playback, recording, snapshots, audio
 * listening and fisheye control through the abstract methods, while this class keeps the shared
 * listener references, display flags and state markers they read. The convenience methods route
 * through the abstract ones: startPlay() forwards to startPlay(QvDateTime) with null, and
 * stopPlay() calls stop() and then release(). setFps and unlock do nothing here and exist for
 * subclasses to override.
 */
package com.taltalia.core;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.disposables.CompositeDisposable;

public abstract class QvBasePlayCore {
    /**
     * Defaults to MODE_WINDOW_FULL; setPlayMode stores any int without checking it against the two
     * constants.
     */
    protected int playMode = MODE_WINDOW_FULL;//根据Window显示模式
    public final static int MODE_WINDOW_FULL = 0;//全屏
    public final static int MODE_WINDOW_RATION = 1;//视频比例
    /**
     * Volatile, so a value set on one thread is seen by a player thread reading it through
     * isCleanLastView.
     */
    protected volatile boolean isCleanLastView = false;//是否清除上一画面
    /**
     * Only written by setPlayStatusListener, together with the listener; this class never reads
     * it.
     */
    protected boolean isFilterDuplicateValues = false;
    /**
     * -1 means no state has been recorded yet; this class never assigns either marker.
     */
    protected int previewState = -1; // 标记当前播放状态
    protected int talkState = -1; // 标记当前对讲状态
    protected QvPlayerCore.PlayStatusListener playStatusListener;//播放状态监听器
    protected QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener;
    protected QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener;
    protected TalkStatusListener talkStatusListener; // 对讲状态监听器
    public abstract void clearScreen();
    public abstract void destroy();
    public abstract int startPlay(QvDateTime startTime);
    public abstract int getPlayerState();
    /**
     * Starts true; this class never reads or changes it.
     */
    protected boolean mIsWatchPlayState = true;
    /**
     * Empty in the base class, so a subclass that does not override it ignores the frame rate.
     */
    public void setFps(int fps){

    }
    public boolean isCleanLastView() {
        return this.isCleanLastView;
    }

    public abstract boolean isPausing();

    public abstract boolean isRecording();

    public abstract boolean isStop();

    public abstract void release();

    public abstract void seekPlayTime(QvDateTime time);

    public abstract void setLocalPlayPath(String path);

    public abstract void setPlaybackList(QvSearchMedia searchMedia);

    public abstract void setWindowShownMode(int model);

    public abstract int snapShot(String filePath);

    public abstract int snapShot(String path, String ownerId);

    /**
     * 截取缩略图
     * */
    public abstract int snapThumbnail(String path);

    public abstract void startListen();

    public abstract int startRecordVideo(String path);

    public abstract int startRecordVideo(String path, String ownerId);

    public abstract void startPlayLocalVideo(String path);

    public abstract long getPlayerStreamBitRate();

    public abstract boolean isListening();

    public abstract void stop();

    public abstract int stopRecordVideo();

    public abstract void stopListen();

    public abstract QvDateTime getCurrentPlayTime();

    public abstract int getLocalVideoTotalTime();

    public abstract long getLocalVideoStartTime();

    public abstract int pausePlaybackVideo();

    public abstract int resumePlaybackVideo();

    public abstract void setFishEyesFixType(int eapilFishFixType);

    public abstract int getFishEyesFixType();

    public abstract void setFishEyesPlayerType(EapilSingleFishPlayerType playerType);

    public abstract EapilSingleFishPlayerType getFishEyesPlayerType();

    public abstract void setFishEyesTimeTitle(float startX, float startY, float stopX, float stopY, float fontSizeX, float fontSizeY, float fontWidth);

    /**
     * No-op by default, so calling it on a subclass that does not override it has no effect.
     */
    public void unlock(int containerId, int mti, String url) {
        //nothing
    }

    /**
     * stop() must come before release(), so playback is halted before the player's resources are
     * freed.
     */
    public void stopPlay() {
        stop();
        release();
    }

    public void setIsCleanLastView(boolean isCleanLastView) {
        this.isCleanLastView = isCleanLastView;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * 播放状态监听
     */
    public void setPlayStatusListener(QvPlayerCore.PlayStatusListener listener, boolean isFilterDuplicateValues) {
        this.playStatusListener = listener;
        this.isFilterDuplicateValues = isFilterDuplicateValues;
    }

    public void setTalkStatusListener(TalkStatusListener listener) {
        this.talkStatusListener = listener;
    }

    /**
     * 对讲状态监听器
     */
    public interface TalkStatusListener {
        void onQuery(int state);
    }

    /**
     * A null start time is handed to the subclass, which decides what it means.
     */
    public int startPlay() {
        return startPlay(null);
    }

    public void setDeviceInfoChangeListener(QvPlayerCore.DeviceInfoChangeListener listener) {
        deviceInfoChangeListener = listener;
    }

    public void setDeviceConnectTypeListener(QvPlayerCore.DeviceConnectTypeListener listener) {
        deviceConnectTypeListener = listener;
    }
    /**
     * Created with the object; nothing in this class disposes of it or adds to it.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * A default instance is built with the object and can be replaced through setDeviceCallBack,
     * which stores even a null argument as is.
     */
    protected QvPlayerCore.DeviceCallBackImp deviceCallBack = new QvPlayerCore.DeviceCallBackImp();

    public void setDeviceCallBack(QvPlayerCore.DeviceCallBackImp deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }
}
