/*
 * Drives the playback screen for one recorded channel. It searches a day's recordings through the
 * model, filters and shows the file list, and starts, stops and seeks video playback, or loads
 * pictures in picture mode. Control enters from view calls and from three callbacks handed to the
 * model in setDevice: the status listener, the device-info listener and the hang-up callback.
 * setDevice must therefore run before anything that uses channel. Shared state is the playback
 * clock (currentTime, checked against the current file's bounds and the whole list's bounds), the
 * cached last status, and the video/picture mode. Every start and stop goes through
 * playSwitch(boolean), which drops redundant or impossible requests.
 */
package com.taltalia.qvfun.playback.presenter;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaybackPresenter extends BasePresenter<PlaybackContract.Model, PlaybackContract.View> implements PlaybackContract.Presenter {

    /**
     * Values of recordFileType. Only FILE_TYPE_PICTURE switches the screen to picture mode and
     * search media type 2; any other value means video.
     */
    public static final int FILE_TYPE_MEDIA = 0;
    public static final int FILE_TYPE_PICTURE = 1;
    /**
     * Set by either setDevice overload. Most methods dereference it, so they assume one of those
     * has already run.
     */
    private Channel channel;

    /**
     * Index into qvSearchMedia's file list of the file being played or shown. It is updated by
     * selectFile, and by the status listener when playback crosses into the next file.
     */
    private int currentPlayingPosition;

    //记录上次的播放状态
    private int playStatus = -1;

    //恢复播放次数计数
    private int resumeNum = 0;

    /**
     * Makes onPlayComplete run once per start. playSwitch(true) clears it and the first playing
     * report sets it.
     */
    private boolean isPlayComplete = false;

    //总 播放开始时间
    private long startTime = 0;

    //总 播放结束时间
    private long endTime = 0;

    //单个文件 播放 开始时间
    private long currentPlayingFileStartTime = 0;

    //单个文件 播放 结束时间
    private long currentPlayingFileEndTime = 0;

    //当前时间
    private long currentTime = -1;

    /**
     * Search criteria for getRecord. setRecordDate and getRecordByDate change its date range, and
     * setRecordFileType changes its media type.
     */
    private QvSearchParam qvSearchParam;
    /**
     * Last search result. Its first and last files also set startTime and endTime.
     */
    private QvSearchMedia qvSearchMedia;

    /**
     * False in picture mode. There, playSwitch(true), seekTime and seekTimeProgress do nothing,
     * and selectFile loads an image instead.
     */
    private boolean isVideoMode = true;
    /**
     * Picture loaded by selectFile in picture mode and used by snapshot; getRecord clears it.
     */
    private File currentPictureFile = null;

    /**
     * The user's audio choice from trackSwitch(). playSwitch(false) turns audio off without
     * changing it, so onPlayComplete can restore it on the next start.
     */
    private boolean needAudioResume = true;
    private int recordFileType = FILE_TYPE_MEDIA;
    /**
     * Selects the filter in showRecordList: 1 keeps only files of record type 2, 2 keeps the rest,
     * and any other value keeps all.
     */
    private int recordMediaType = 0;
    /**
     * OSD info parsed from the current file's description in setCurrentFile, then passed to
     * snapshot and recording.
     */
    private QvDeviceOsdInfo deviceOsdInfo = null;

    /**
     * Handle of the per-minute battery poll started in onPlayComplete, kept so releaseBatterQuery
     * can stop it.
     */
    private Disposable disposableBatterQuery;
    /**
     * Set when the presenter is given a ready file list. setRecordDate then reloads without
     * resetting the view or the play window.
     */
    private boolean isDirectPlaybackMode = false;

    /**
     * Set when status 3 arrives and cleared by any playSwitch(true). It lets a device-info change
     * retry a failed start.
     */
    private boolean isPlayFail = false;

    //播放状态监听
    private QvPlayerCore.PlayStatusListener playStatusListener = status -> {
        // Runs on every status report from the player; it ignores the passed status and rereads it
        // from the model. It first services a pending restart, then updates the clock while status
        // is 4, and only then reacts to a status change.
        if (getM() == null) {
            LogUtil.e("model is null!");
            return;
        }
        int playStatus = getM().getPlayStatus();
        // reStart sets resumeNum to 3, so the first two reports after it only show loading state
        // 3. The third report brings the count to 0 and calls playSwitch(true).
        if (resumeNum > 0) {
            LogUtil.i("resume num = " + resumeNum);
            getV().showPlayStatus(3);
            if (--resumeNum == 0) {
                playSwitch(true);
            }
        }

        //实时更新当前播放时间
        QvDateTime qvDateTime = getM().getCurrentPlayTime();
        if (qvDateTime != null && getM().getPlayStatus() == 4) {
            currentTime = qvDateTime.parseTime();
            if (isViewAttached()) {
                if (channel.getDevice().isBatterDevice()) {
                    //处理误差1000ms
                    if (currentPlayingFileEndTime - currentTime <= 1000) {
                        currentTime = currentPlayingFileEndTime;
                    }
                    int progress = (int) (currentTime - currentPlayingFileStartTime);
                    getV().showProgress(currentTime, progress);
                    // Battery devices stop at the end of each file and rewind the clock to its
                    // start instead of moving on.
                    if (currentTime >= currentPlayingFileEndTime) {
                        currentTime = currentPlayingFileStartTime;
                        //休眠设备使播放停止
                        playSwitch(false);
                    }
                } else {
                    // Non-battery devices keep streaming across files. Once the clock passes the
                    // current file's end, the file containing the new time becomes current, and
                    // the view's selection and time range follow it.
                    if (currentTime > currentPlayingFileEndTime) {
                        LogUtil.i("switch file");
                        setCurrentPlayingFile(currentTime);
                        getV().setCurrentPlayingPosition(currentPlayingPosition);
                        getV().showTimeInfo(currentPlayingFileStartTime, currentPlayingFileEndTime, 0L);
                    }
                    //处理误差1000ms
                    if (currentPlayingFileEndTime - currentTime <= 1000) {
                        currentTime = currentPlayingFileEndTime;
                    }
                    int progress = (int) (currentTime - currentPlayingFileStartTime);
                    getV().showProgress(currentTime, progress);
                }
                // Whole-list end check: within one second of the last file's end, the clock
                // rewinds to the first file's start and playback stops. For example, with endTime
                // 3600000, a currentTime of 3599200 triggers the reset.
                if (currentTime >= endTime - 1000) {
                    currentTime = startTime;//重置
                    playSwitch(false);
                }
            }
        }

        // Everything below runs only when the status differs from the last one seen. playAllSwitch
        // and seekTimeProgress overwrite the cached value to force a pass.
        if (this.playStatus == playStatus) {
            return;
        }
        // Code meanings per this log text: 0 init, 19 buffering, 2 connecting, 3 connect fail, 4
        // playing, 5 stop, 6 pause.
        LogUtil.i(" status: " + (playStatus == 0 ? "init" : playStatus == 19 ? "buffer..." : playStatus == 2 ? "connecting..." : playStatus == 3
                ? "connect fail" : playStatus == 4 ? "playing..." : playStatus == 5 ? "stop" : playStatus == 6 ? "pause" : String.valueOf(playStatus)));
        this.playStatus = playStatus;
        if (getV() == null) {
            return;
        }
        //始终显示状态
        if (playStatus != 0) {
            getV().showPlayInfo(playStatus);
        }
        // Status 0 shows state 3 while the model still reports playing, and state 2 otherwise.
        // Statuses 19 and 2 show state 3, status 4 shows state 0, and status 3 or any other code
        // stops playback and shows state 2.
        if (playStatus == 0) {
            getV().showPlayStatus(getM().isPlay() ? 3 : 2);
        } else if (playStatus == 19 || playStatus == 2) {
            getV().showPlayStatus(3);
        } else if (playStatus == 4) {
            getV().showPlayStatus(0);
            // A device that is not bound is stopped as soon as it reports playing.
            if (!channel.getDevice().isBindDevice()) {
                playSwitch(false);
            }
            if (!isPlayComplete) {
                isPlayComplete = true;
                onPlayComplete();
            }
        } else if (playStatus == 3) {
            playSwitch(false);
            getV().showPlayStatus(2);
            //记录播放失败状态
            isPlayFail = true;
        } else {
            getV().showPlayStatus(2);
            playSwitch(false);
        }
    };

    /**
     * Runs on the first playing report of each start. It restores the audio the user had on and,
     * for battery devices, starts polling battery info.
     */
    private void onPlayComplete() {
        LogUtil.i("onPlayComplete");
        //恢复音频显示
        if (needAudioResume) {
            trackSwitch(true);
        }
        if (channel.getDevice().isBatterDevice()) {
            // Ticks at once and then every minute. onSubscribe disposes any earlier poll first, so
            // only one poll runs at a time; errors are ignored.
            Observable.interval(0L, 1L, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            releaseBatterQuery();
                            disposableBatterQuery = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            DeviceHelper.getInstance().checkBatterInfo(channel.getDevice());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * On a device-info change, a failed start or a running playback is restarted by a stop
     * followed by a start; the start clears isPlayFail.
     */
    private QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener = () -> {
        LogUtil.i("on change");
        if (isPlayFail || getM().isPlay()) {
            LogUtil.i("retry");
            //retry play
            playSwitch(false);
            playSwitch(true);
        }
    };

    /**
     * Disposes the battery poll if present and clears the handle, so repeated calls do nothing
     * more.
     */
    private void releaseBatterQuery() {
        if (disposableBatterQuery != null) {
            if (!disposableBatterQuery.isDisposed()) {
                disposableBatterQuery.dispose();
            }
            disposableBatterQuery = null;
        }
    }

    /**
     * When the device hangs up, playback stops. Type 0 then shows info code 100 and type 1 shows
     * 103; other types only stop.
     */
    private QvPlayerCore.DeviceCallBackImp deviceCallBack = new QvPlayerCore.DeviceCallBackImp() {
        @Override
        public void onDeviceHangUp(int type) {
            super.onDeviceHangUp(type);
            playSwitch(false);
            if (!isViewAttached()) {
                return;
            }
            if (type == 0) {
                getV().showPlayInfo(100);
            } else if (type == 1) {
                getV().showPlayInfo(103);
            }
        }
    };

    public PlaybackPresenter(PlaybackContract.Model m, PlaybackContract.View v) {
        super(m, v);
    }

    @Override
    public String[] getItemMediaType() {
        // Returns the three labels of the media-type picker. Only the middle label depends on
        // whether the device model is 1.
        return isVdpMode()
                ? new String[]{getString(R.string.key_all_types), getString(R.string.key_alarm_motion), getString(R.string.key_hand)}
                : new String[]{getString(R.string.key_all_types), getString(R.string.key_event), getString(R.string.key_hand)};
    }

    @Override
    public void getRecord(boolean resetPlay) {
        getV().showLoading();
        currentPictureFile = null;
        currentTime = -1;
        if (resetPlay) {
            getV().resetData();
            getM().clearPlayWindow();
        }
        DeviceHelper.getInstance().checkBindState(
                (BaseActivity) getV().getActivity(), channel.getDevice(), () -> getM().getRecordList(qvSearchParam,
                        result -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (result.getCode() != 0) {
                                getV().hideLoading();
                                getV().showError(result.getCode(), R.string.key_search_fail);
                                return;
                            }
                            setQvSearchMedia(result.getResult());
                            getM().setQvSearchMedia(qvSearchMedia);
                            showRecordList(resetPlay);
                        })
        );
    }

    @Override
    public void getRecordByDate(Date date) {
        // The first argument is 1 when the device supports recording and 2 otherwise, and the
        // range covers the given day. The reload that follows does not reset playback.
        qvSearchParam = new QvSearchParam(channel.getDevice().getDeviceAbility().isSupportRecord() ? 1 : 2, 0xff, 1, channel.getChannelNum(),
                new QvDateTime(QvDateUtil.converToXmlStartTime(date)), new QvDateTime(QvDateUtil.converToXmlEndTime(date)));
        qvSearchParam.setStartTime(new QvDateTime(QvDateUtil.converToXmlStartTime(date)));
        qvSearchParam.setEndTime(new QvDateTime(QvDateUtil.converToXmlEndTime(date)));
        getV().showCurrentDate(QvDateUtil.converToYearMonthAndDay(date));
        getRecord(false);
    }

    @Override
    public int getWindowMode() {
        return channel.isPlaybackRationSize() ? 1 : 0;
    }

    @Override
    public boolean isPlaying() {
        return getM().isPlay();
    }

    @Override
    public void onBatterInfoChange(String uid) {
        if (channel != null) {
            if (uid.equals(channel.getUid())) {
                getV().showBatterInfo(channel.getDevice().getBatterInfo().isLowPower());
            }
        }
    }

    @Override
    public void playAllSwitch(boolean play) {
        // Stopping also releases the model. Setting the cached status to -1 makes the next status
        // report count as a change.
        playSwitch(play);
        if (!play) {
            getM().release();
        }
        //清空状态,下次可切换
        playStatus = -1;
    }

    @Override
    public void playPause() {
        getM().pause();
    }

    @Override
    public void playResume() {
        getM().resume();
    }

    @Override
    public void playSwitch() {
        playSwitch(!getM().isPlay());
    }

    @Override
    public void reStart() {
        // Stops now and lets the status listener start playback again on the third report after
        // this call.
        playSwitch(false);
        resumeNum = 3;
    }

    @Override
    public void recordSwitch() {
        // Recording toggles only while status is 4.
        if (!checkDevicePlay()) {
            return;
        }
        recordSwitch(!getM().isRecord());
    }

    @Override
    public void seekTime(long currentTime) {
        // Sets the clock, starts playback from it if stopped, then asks the model to seek to it.
        if (!isVideoMode) {
            LogUtil.i("picture mode");
            return;
        }
        this.currentTime = currentTime;
        LogUtil.i("seekTime: " + this.currentTime);
        playSwitch(true);
        getM().seekTime(this.currentTime);
    }

    @Override
    public void seekTimeProgress(int progress) {
        if (!isVideoMode) {
            LogUtil.i("picture mode");
            return;
        }
        // Progress is in milliseconds from the current file's start; for example, progress 5000 on
        // a file starting at t gives t + 5000. Playback is stopped and restarted so that startPlay
        // receives the new time.
        currentTime = currentPlayingFileStartTime + progress;
        LogUtil.i("seekTime: " + this.currentTime);
        //重新seek启动
        playSwitch(false);
        playSwitch(true);
        // Caches status 3 so that a following playing report (4) counts as a change and runs the
        // status branch again for this new start.
        playStatus = 3;
        getV().showTimeInfo(currentPlayingFileStartTime, currentPlayingFileEndTime, currentTime);
        getM().seekTime(currentTime);
    }

    @Override
    public void selectFile(int position) {
        currentPlayingPosition = position;
        QvMediaFile item = qvSearchMedia.getFileList().get(position);
        if (isVideoMode) {
            setCurrentFile(item);
            seekTimeProgress(0);
        } else {
            if (isViewAttached()) {
                getV().showLoading();
            }
            getM().getPictureFile(item,
                    result -> {
                        if (isViewAttached()) {
                            getV().hideLoading();
                        }
                        if (result.getCode() == 0) {
                            currentPictureFile = result.getResult();
                            if (isViewAttached()) {
                                getV().showImage(item, result.getResult());
                            }
                        } else {
                            if (isViewAttached()) {
                                getV().showMessage(getString(R.string.key_fail));
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void setDevice(Channel channel, MyGLSurfaceView surfaceView) {
        this.channel = channel;
        getM().setDevice(channel, surfaceView, playStatusListener, deviceInfoChangeListener, deviceCallBack);
        Date date = new Date();
        getV().showCurrentDate(QvDateUtil.converToYearMonthAndDay(new Date()));
        // The default search covers today with media type 1; setRecordFileType can change the type
        // later.
        qvSearchParam = new QvSearchParam(1, 0xff, 1, channel.getChannelNum(),
                new QvDateTime(QvDateUtil.converToXmlStartTime(date)), new QvDateTime(QvDateUtil.converToXmlEndTime(date)));
        showDeviceInfo();
    }

    @Override
    public void setFishEyeFixType(int type) {
        getM().setFishEyeFixType(type);
    }

    @Override
    public void setFishEyesPlayerType(EapilSingleFishPlayerType type) {
        getM().setFishEyesPlayerType(type);
    }

    @Override
    public void setRecordDate(Date date) {
        qvSearchParam.setStartTime(new QvDateTime(QvDateUtil.converToXmlStartTime(date)));
        qvSearchParam.setEndTime(new QvDateTime(QvDateUtil.converToXmlEndTime(date)));
        getV().showCurrentDate(QvDateUtil.converToYearMonthAndDay(date));
        // In direct playback mode the reload leaves the view and play window as they are.
        getRecord(!isDirectPlaybackMode);
    }

    @Override
    public void setRecordFileType(int type, boolean filter) {
        LogUtil.i("setRecordFileType: " + type);
        //避免界面重复刷新
        if (recordFileType == type && filter) {
            LogUtil.i("Filter");
            return;
        }
        recordFileType = type;
        if (recordFileType != FILE_TYPE_PICTURE) {
            isVideoMode = true;
            qvSearchParam.setMediaType(1);
        } else {
            isVideoMode = false;
            qvSearchParam.setMediaType(2);
        }
        // Stops playback before the mode changes, then reloads with a reset, which picks the first
        // file.
        playSwitch(false);
        getV().showMode(isVideoMode);
        getRecord(true);
    }

    @Override
    public void setWindowMode(int mode) {
        getM().setWindowMode(channel, mode);
        // Reads the mode back from the channel after the model has applied it.
        getV().showWindowMode(channel.isPlaybackRationSize() ? 1 : 0);
    }

    @Override
    public void setWindowScale(String scale) {
        LogUtil.i("setWindowScale: " + scale);
    }

    @Override
    public void snapshot() {
        // Video snapshots need status 4. Picture mode saves the loaded picture and passes the save
        // result to the view, or does nothing when no picture is loaded.
        if (isVideoMode) {
            if (!checkDevicePlay()) {
                return;
            }
            getM().snapshot(deviceOsdInfo);
            getV().showSnapShotView(0);
        } else {
            if (currentPictureFile != null) {
                getV().showSnapShotView(getM().saveRemotePicture(currentPictureFile));
            }
        }
    }

    @Override
    public void trackSwitch() {
        if (!checkDevicePlay()) {
            return;
        }
        // Stores the toggled choice so it survives a stop and is restored by onPlayComplete.
        needAudioResume = !getM().isTrack();
        trackSwitch(needAudioResume);
    }

    @Override
    public void updateDeviceInfo() {
        // Stops playback once the device no longer grants playback permission.
        if (!channel.getDevice().getDevicePermissionInfo().allowPlayback()) {
            playSwitch(false);
        }
    }

    @Override
    public void playSwitch(boolean play) {
        if (play) {
            isPlayFail = false;
        }
        if (play && currentTime < 0) {
            LogUtil.i("filter 1");
            return;
        }
        if (getM().isPlay() == play) {
            LogUtil.i("filter 2");
            return;
        }
        if (play) {
            if (!isVideoMode) {
                LogUtil.i("picture mode");
                return;
            }
            isPlayComplete = false;
            getV().showPlayStatus(3);
            getV().showTimeInfo(currentPlayingFileStartTime, currentPlayingFileEndTime, currentTime);
            getM().startPlay(currentTime);
        } else {
            // The battery poll, recording and audio are all ended before the stream itself stops.
            // needAudioResume is left untouched, so audio can come back on restart.
            releaseBatterQuery();
            recordSwitch(false);
            trackSwitch(false);
            getM().stopPlay();
            getV().showPlayStatus(2);
        }
    }

    private boolean checkDevicePlay() {
        // True only while the model's status is 4.
        boolean result = getM().getPlayStatus() == 4;
        if (!result) {
            LogUtil.e("checkDevicePreview fail!");
        }
        return result;
    }

    private boolean isVdpMode() {
        return channel.getDevice().getDeviceModel() == 1;
    }

    private void recordSwitch(boolean record) {
        // Does nothing if already in the requested state. The view shows the model's state after
        // the call, not the requested one.
        if (getM().isRecord() == record) {
            return;
        }
        getM().recordSwitch(record, deviceOsdInfo);
        getV().showRecordState(getM().isRecord());
    }

    public void trackSwitch(boolean track) {
        // Same pattern as recordSwitch, for audio; it does not change needAudioResume.
        if (getM().isTrack() == track) {
            LogUtil.i("filter");
            return;
        }
        getM().trackSwitch(track);
        getV().showTrackState(getM().isTrack());
    }

    private void setCurrentFile(QvMediaFile item) {
        // Moves the clock to the file start. The stored end is one second before the file's real
        // end, which sets where the listener's end-of-file checks trigger.
        currentPlayingFileStartTime = item.getStartTime().parseTime();
        currentTime = currentPlayingFileStartTime;
        currentPlayingFileEndTime = item.getEndTime().parseTime() - 1000;
        deviceOsdInfo = DeviceHelper.GetDeviceOsdInfoFromFileName(item.getDescribe());
        if (isVideoMode && isViewAttached()) {
            if (deviceOsdInfo != null) {
                getV().showOsdInfo(deviceOsdInfo);
            }
        }
    }

    private void setCurrentPlayingFile(long current) {
        // Finds the file whose range [start, end) contains the time. With no match the fields stay
        // unchanged; if several files match, the last one wins.
        for (int i = 0; i < qvSearchMedia.getFileList().size(); i++) {
            if (qvSearchMedia.getFileList().get(i).getStartTime().parseTime() <= current
                    && qvSearchMedia.getFileList().get(i).getEndTime().parseTime() > current) {
                currentPlayingPosition = i;
                currentPlayingFileStartTime = qvSearchMedia.getFileList().get(i).getStartTime().parseTime();
                currentPlayingFileEndTime = qvSearchMedia.getFileList().get(i).getEndTime().parseTime() - 1000;
            }
        }
    }

    private void setQvSearchMedia(QvSearchMedia qvSearchMedia) {
        this.qvSearchMedia = qvSearchMedia;
        // An empty list leaves startTime and endTime from the previous search.
        if (qvSearchMedia.getFileList().size() > 0) {
            startTime = qvSearchMedia.getFileList().get(0).getStartTime().parseTime();
            endTime = qvSearchMedia.getFileList().get(qvSearchMedia.getFileList().size() - 1).getEndTime().parseTime();
        }
    }

    private void showDeviceInfo() {
        // Shows the window mode, fish-eye controls when supported, and the battery level for
        // battery devices. Quits if there is no view or no device.
        if (!isViewAttached() || channel == null || channel.getDevice() == null) {
            return;
        }
        getV().showWindowMode(channel.isPlaybackRationSize() ? 1 : 0);
        //显示鱼眼支持
        if (channel.getDevice().getDeviceAbility().isSupportFishEyes()) {
            getV().showFishEye(getM().getFishEyesPlayerType(), getM().getFishEyeFixType());
        } else {
            getV().hideFishEye();
        }
        //是否为低电量设备
        if (channel.getDevice().isBatterDevice()) {
            getV().showBatterInfo(channel.getDevice().getBatterInfo().isLowPower());
        }
    }

    private void showRecordList(boolean resetPlay) {
        if (!isViewAttached()) {
            return;
        }
        if (qvSearchMedia == null) {
            getV().showNoRecordFileList(getString(R.string.key_query_video_fail));
            getV().hideLoading();
            return;
        }
        // Filters by recordMediaType on an IO thread and delivers the result to the main thread.
        // The default case passes the search result's own list.
        Observable.create((ObservableEmitter<List<QvMediaFile>> emitter) -> {
            List<QvMediaFile> qvMediaFiles;
            switch (recordMediaType) {
                case 1:
                    qvMediaFiles = new ArrayList<>(qvSearchMedia.getCount());
                    for (QvMediaFile file : qvSearchMedia.getFileList()) {
                        if (file.getRecordType() == 2) {
                            qvMediaFiles.add(file);
                        }
                    }
                    break;
                case 2:
                    qvMediaFiles = new ArrayList<>(qvSearchMedia.getCount());
                    for (QvMediaFile file : qvSearchMedia.getFileList()) {
                        if (file.getRecordType() != 2) {
                            qvMediaFiles.add(file);
                        }
                    }
                    break;
                default:
                    qvMediaFiles = qvSearchMedia.getFileList();
                    break;
            }
            LogUtil.i("file size = " + qvMediaFiles.size());
            emitter.onNext(qvMediaFiles);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<QvMediaFile>>() {
            @Override
            public void onNext(List<QvMediaFile> qvMediaFiles) {
                if (isViewAttached()) {
                    getV().hideLoading();
                    if (qvMediaFiles.size() > 0) {
                        getV().showMode(isVideoMode);
                        getV().showRecordList(qvMediaFiles);
                        // On reset, a running stream is stopped directly, the first filtered file
                        // becomes current, and playback starts from its beginning. In picture mode
                        // seekTimeProgress returns at once and selectFile(0) loads the picture
                        // instead. Without reset, only the view's highlighted file follows
                        // currentTime.
                        if (resetPlay) {
                            QvMediaFile item = qvMediaFiles.get(0);
                            if (getM().isPlay()) {
                                recordSwitch(false);
                                trackSwitch(false);
                                getM().stopPlay();
                            }
                            setCurrentFile(item);
                            getV().showProgress(currentTime, 0);
                            seekTimeProgress(0);
                            if (!isVideoMode) {
                                selectFile(0);
                            }
                        } else {
                            getV().setCurrentPlayFile(currentTime);
                        }
                    } else {
                        getV().showNoRecordFileList(getString(R.string.key_no_record));
                    }
                }
            }
        });
    }

    @Override
    public void setDevice(Channel channel, MyGLSurfaceView surfaceView, QvSearchMedia qvSearchMedia) {
        this.channel = channel;
        getM().setDevice(channel, surfaceView, playStatusListener, deviceInfoChangeListener, deviceCallBack);
        this.setQvSearchMedia(qvSearchMedia);
        isDirectPlaybackMode = true;
        // An empty list keeps video mode; otherwise element 0 decides the mode.
        isVideoMode = qvSearchMedia.getFileList().isEmpty() || qvSearchMedia.getFileList().get(0).getMediaType() != 2;
        getV().showMode(isVideoMode);
        getM().setQvSearchMedia(qvSearchMedia);
        showDeviceInfo();
        if (qvSearchMedia.getFileList().size() > 0) {
            setQvSearchMedia(qvSearchMedia);
            selectFile(0);
        }
    }
}
