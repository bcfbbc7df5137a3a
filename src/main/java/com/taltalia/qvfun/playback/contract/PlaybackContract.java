/*
 * Declares the model, presenter and view roles of the playback screen, which plays a device's
 * recordings from a chosen time. The presenter takes user actions such as play, seek, record,
 * snapshot and fish-eye changes and calls the model. The model drives the player core and searches
 * or downloads remote files. The presenter then pushes results back through the view's show
 * methods. The SAVE_FILE constants are the status codes for saving a downloaded picture, and in
 * PlaybackModel, Model.setDevice creates the player core, so it has to run before the other player
 * calls.
 */
package com.taltalia.qvfun.playback.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;
import java.util.Date;
import java.util.List;

public interface PlaybackContract {

    /**
     * Results of Model.saveRemotePicture: PlaybackModel returns SAVE_FILE_EXIST when the album
     * already holds a file of that name, and otherwise the literals 0 or -1 after copying, which
     * equal SUCCESS and FAIL.
     */
    int SAVE_FILE_FAIL = -1;
    int SAVE_FILE_SUCCESS = 0;
    int SAVE_FILE_EXIST = 1;

    interface Model extends IModel{
        /**
         * Playback position of the player core; PlaybackModel uses it to name snapshot and
         * recording files.
         */
        QvDateTime getCurrentPlayTime();
        void getRecordList(QvSearchParam searchParam, LoadListener<QvSearchMedia> loadListener);
        void getPictureFile(QvMediaFile mediaFile, LoadListener<File> loadListener);
        /**
         * Starts playback at seekTime, which is wrapped in a QvDateTime; PlaybackModel ignores the
         * call while already playing and returns 0 either way.
         */
        int startPlay(long seekTime);
        void pause();
        void resume();
        void stopPlay();
        void clearPlayWindow();
        void seekTime(long seekTime);

        void setQvSearchMedia(QvSearchMedia qvSearchMedia);
        int getPlayStatus();

        /**
         * Binds the model to one channel: PlaybackModel builds a player core for the device's cid,
         * attaches the three listeners and the surface, and loads fish-eye settings when the
         * device supports them.
         */
        void setDevice(Channel channel, MyGLSurfaceView surfaceView, QvPlayerCore.PlayStatusListener playStatusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener, QvPlayerCore.DeviceCallBackImp deviceCallBackImp);

        //设置视图样式
        void setWindowMode(Channel channel, int viewRatioSize);
        boolean isPlay();
        boolean isPause();
        boolean isRecord();
        boolean isTrack();
        void release();

        void snapshot(QvDeviceOsdInfo qvDeviceOsdInfo);

        void setFishEyesPlayerType(EapilSingleFishPlayerType fishEyePlayerType);
        void setFishEyeFixType(int fixType);
        void recordSwitch(boolean isRecord,QvDeviceOsdInfo qvDeviceOsdInfo);
        void trackSwitch(boolean isTrack);
        /**
         * Copies a downloaded picture into the album and returns one of the SAVE_FILE codes above.
         */
        int saveRemotePicture(File pictureFile);

        EapilSingleFishPlayerType getFishEyesPlayerType();
        int getFishEyeFixType();
    }

    interface Presenter extends IPresenter {
        void setDevice(Channel channel, MyGLSurfaceView surfaceView);
        void setDevice(Channel channel, MyGLSurfaceView surfaceView, QvSearchMedia qvSearchMedia);
        void playSwitch();
        void playSwitch(boolean isPlay);
        void reStart();
        void trackSwitch();
        void recordSwitch();
        void snapshot();
        void playAllSwitch(boolean isPlayAll);
        void setFishEyesPlayerType(EapilSingleFishPlayerType fishEyePlayerType);
        void setFishEyeFixType(int fixType);
        void updateDeviceInfo();
        void onBatterInfoChange(String batteryPercentage);
        void playPause();
        void playResume();
        void getRecordByDate(Date selectDay);
        void setRecordFileType(int recordType, boolean isChecked);
        void selectFile(int position);
        void seekTime(long seekTime);
        void seekTimeProgress(int seekTime);
        boolean isPlaying();
        void setRecordDate(Date recordDate);
        void setWindowScale(String scale);
        void getRecord(boolean refreshTime);
        String[] getItemMediaType();
        int getWindowMode();
        void setWindowMode(int windowMode);
    }

    /**
     * Callbacks through which the presenter updates the screen; they take plain values and
     * entities, not the player core itself.
     */
    interface View extends IView {
        void showImage(QvMediaFile saveMedia, File pictureFile);
        void showSnapShotView(int state);
        void showFishEye(EapilSingleFishPlayerType playerType, int fixType);
        void hideFishEye();
        void showBatterInfo(boolean isShow);
        void showCurrentDate(String currentDate);
        void showRecordList(List<QvMediaFile> recordList);
        void showNoRecordFileList(String dateString);
        void setCurrentPlayingPosition(int position);
        void setCurrentPlayFile(long selectFileTime);
        void showProgress(long currentTime, int totalTime);
        void showPlayStatus(int showPlayStatus);
        void showPlayState(boolean isPlay);
        void showRecordState(boolean isRecord);
        void showTrackState(boolean isTrack);
        void showOsdInfo(QvDeviceOsdInfo qvDeviceOsdInfo);
        void showTimeInfo(long playTime, long startTime, long endTime);
        void showPlaySpeed(int fps);
        void setActivityTitle(String deviceName);
        // 切换播放窗口样式时，重置窗口页面
        void resetData();
        void showMode(boolean landscape);
        void showOsdTime(long time);
        void showWindowMode(int viewRatioSize);
        void showPlayInfo(int playProgress);
    }
}
