/*
 * MVP contract for playing a local recording. The presenter passes a path and a surface to the
 * model, which builds the player and reports back through a status listener and a
 * timeInfoCallBack. The presenter turns those reports into formatted times, seek progress and
 * play, pause, stop, connecting or refresh states for the view. Fisheye files also expose a player
 * type and a fix type. Saving happens in two steps: saveFiles only keeps the list and asks for a
 * dialog, and startSaveFiles runs the save.
 */
package com.taltalia.qvfun.me.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for playing a recording saved in the album: pause, seek, listen, fisheye modes, save.
 */
public interface LocalVideoPlayContract {
    interface Model extends IModel {
        void audioSwitch(boolean isAudio);
        /**
         * The presenter takes uid and osdInfo from the file name. The two callbacks are the only
         * way status and timing reach the presenter.
         */
        void createVideoView(String path, String uid, QvDeviceOsdInfo osdInfo, MyGLSurfaceView mySurface, boolean isFishEyes,
                             QvPlayerCore.PlayStatusListener playStatusListener, timeInfoCallBack timeInfoCallBack);
        int getFishEyeFixType();
        int getLocalVideoTotalTime();
        QvDateTime getCurrentPlayTime();
        EapilSingleFishPlayerType getFishEyesPlayerType();
        void pausePlaybackVideo();
        void resumePlaybackVideo();
        Observable<Boolean> saveFiles(List<String> paths);
        void seekPlayTime(QvDateTime startTime);
        void setFishEyesFixType(int type);
        void setFishEyesPlayerType(EapilSingleFishPlayerType eapilSingleFishPlayerType);
        void setStartPlayLocalVideo(String path);
        void stop();
        int getPlayerState();
    }

    interface View extends IView {
        void hideFishEye();
        void setCurrentTime(String time);
        void setEndTime(String time);
        void setSeekBarProgress(int progress);
        void setVoiceView(boolean isOpen);
        void showFishEye(EapilSingleFishPlayerType playerType, int fixType);
        /**
         * Seconds played since the start of the file.
         */
        void showPlayTime(int totalTime);
        void showSaveFileResult(boolean isSuccess);
        void showSaveFilesDialog();
        void showStatusConnecting();
        void showStatusPause();
        void showStatusPlay();
        void showStatusRefresh();
        void showStatusStop();
    }

    interface Presenter extends IPresenter {
        /**
         * Must be called before the other playback methods, because it stores the path that pause
         * plays again after a stop.
         */
        void createVideoView(String path, MyGLSurfaceView surface);
        void stopPlay();
        void pausePlay();
        /**
         * Play/pause button: pauses, resumes, or starts again after the file has stopped.
         */
        void pause();
        void audioSwitch();
        /**
         * Seeks to a position given in percent of the file.
         */
        void setSeekBarProgress(int progress);
        void setFishEyesFixType(int type);
        void setFishEyesPlayerType(EapilSingleFishPlayerType type);
        void saveFiles(List<String> paths);
        void startSaveFiles();
    }

    interface timeInfoCallBack {
        /**
         * The file's start time in milliseconds and its length in seconds.
         */
        void timeInfo(long startTime, int totalTime);
    }
}
