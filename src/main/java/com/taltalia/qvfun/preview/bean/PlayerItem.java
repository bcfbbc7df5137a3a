/*
 * Carries the playback state of one preview window: the channel it shows, its player core and GL
 * surface, and a set of public flags for playing, pausing, listening, recording and talking. The
 * restore methods set those flags together into a fixed combination, so callers move between stop,
 * ready, pause and play states with one call instead of one flag at a time.
 * restoreConnectingStatus and restoreConnectFailStatus both give exactly the ready state. The
 * remaining fields are plain holders with getters and setters; tag is both public and exposed
 * through getTag and setTag.
 */
package com.taltalia.qvfun.preview.bean;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.disposables.Disposable;

public class PlayerItem {
    /**
     * Stays at -1 with the no-argument constructor until setTag or direct assignment gives a real
     * tag.
     */
    public int tag = -1;
    public boolean isPlaying = false;
    public boolean isPausing = false;
    public boolean isListening = false;
    public boolean isRecording = false;
    public boolean isTalking = false;
    public boolean needAudioResume = true;
    public boolean isPlayComplete = false;
    public boolean isQueryFps = false;
    public boolean isDirectSwitch = false;
    public boolean needAutoPlay = true;
    public boolean isQueryingStatus = false;
    /**
     * Starts at 6; nothing in this class reads or changes it.
     */
    public int thumbnailCount = 6;
    public boolean isRePlay = false;
    /**
     * lastPlayState is reset to -1 by restoreReadyStatus, but no method here resets
     * lastPlayStatus.
     */
    public int lastPlayState = -1;
    public int lastPlayStatus = -1;
    public QvDateTime lastDateTime = null;

    /**
     * Leaves the item marked as neither playing nor pausing, with isRePlay cleared. The
     * listen, record and talk flags are left as they are.
     */
    public void restoreStopStatus() {
        isPlaying = false;
        isPausing = false;
        isRePlay = false;
    }

    /**
     * Clears every activity flag plus lastPlayState and lastDateTime; isPlayComplete, isQueryFps,
     * needAutoPlay, lastPlayStatus and all non-flag fields keep their values.
     */
    public void restoreReadyStatus() {
        isPlaying = false;
        isPausing = false;
        isRePlay = false;
        isListening = false;
        isRecording = false;
        isTalking = false;
        lastPlayState = -1;
        lastDateTime = null;
    }

    public void restoreConnectingStatus() {
        restoreReadyStatus();
    }

    /**
     * Pausing keeps isRePlay true, unlike the stop and ready states, which clear it; the listen,
     * record and talk flags are untouched.
     */
    public void restorePauseStatus() {
        isPlaying = false;
        isPausing = true;
        isRePlay = true;
    }

    /**
     * Same as the pause state except that isPlaying is true and isPausing is false.
     */
    public void restorePlayStatus() {
        isPlaying = true;
        isPausing = false;
        isRePlay = true;
    }

    public void restoreConnectFailStatus() {
        restoreReadyStatus();
    }

    private Channel channel;
    private QvPlayerCore playerCore;
    private MyGLSurfaceView surfaceView;// 绘制画面
    /**
     * Both disposables are only stored here; this class never disposes them, so disposing them is
     * left to the code that sets them.
     */
    private Disposable disposableBatterQuery;
    private Disposable disposableBatterTimeout;
    /**
     * needResume starts at 0 and presetNum at 1, while unlockNum takes the int default of 0.
     */
    private int needResume = 0;
    private FishEyeConfigInfo fishEyeConfigInfo;
    private QvDeviceOsdInfo deviceOsdInfo = null;
    private int presetNum = 1;

    private int unlockNum;

    /**
     * Leaves channel null, so getDevice throws NullPointerException until setChannel is called.
     */
    public PlayerItem() {
    }

    /**
     * channel must not be null, because isOpenTrack is called on it at once; its result replaces
     * the default true of needAudioResume.
     */
    public PlayerItem(int tag, Channel channel, MyGLSurfaceView surfaceView) {
        this.tag = tag;
        this.channel = channel;
        this.surfaceView = surfaceView;
        this.needAudioResume = channel.isOpenTrack();
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Reads through channel on each call, so the result follows any later setChannel.
     */
    public Device getDevice() {
        return channel.getDevice();
    }

    public QvDeviceOsdInfo getDeviceOsdInfo() {
        return deviceOsdInfo;
    }

    public void setDeviceOsdInfo(QvDeviceOsdInfo deviceOsdInfo) {
        this.deviceOsdInfo = deviceOsdInfo;
    }

    public Disposable getDisposableBatterQuery() {
        return disposableBatterQuery;
    }

    public void setDisposableBatterQuery(Disposable disposableBatterQuery) {
        this.disposableBatterQuery = disposableBatterQuery;
    }

    public Disposable getDisposableBatterTimeout() {
        return disposableBatterTimeout;
    }

    public void setDisposableBatterTimeout(Disposable disposableBatterTimeout) {
        this.disposableBatterTimeout = disposableBatterTimeout;
    }

    public FishEyeConfigInfo getFishEyeConfigInfo() {
        return fishEyeConfigInfo;
    }

    public void setFishEyeConfigInfo(FishEyeConfigInfo fishEyeConfigInfo) {
        this.fishEyeConfigInfo = fishEyeConfigInfo;
    }

    public int getNeedResume() {
        return needResume;
    }

    public void setNeedResume(int needResume) {
        this.needResume = needResume;
    }

    public QvPlayerCore getPlayerCore() {
        return playerCore;
    }

    public void setPlayerCore(QvPlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    public int getPresetNum() {
        return presetNum;
    }

    public void setPresetNum(int presetNum) {
        this.presetNum = presetNum;
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(MyGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }


    public int getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(int unlockNum) {
        this.unlockNum = unlockNum;
    }

}
