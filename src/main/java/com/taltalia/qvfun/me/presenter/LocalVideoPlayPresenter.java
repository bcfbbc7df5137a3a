/*
 * Plays one album recording and keeps the controls in step with the player. createVideoView reads
 * the device id, the OSD data and the fisheye flag from the file name and gives the model two
 * callbacks. The time callback records the file's start time and length. The status callback turns
 * each status into elapsed time, seek progress and button states. pause, pausePlay and audioSwitch
 * keep the local flags isPause and isAudio, and a stop resets both.
 */
package com.taltalia.qvfun.me.presenter;

import android.content.Context;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.me.contract.LocalVideoPlayContract;
import com.taltalia.qvfun.me.model.LocalVideoPlayModel;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class LocalVideoPlayPresenter extends QvBasePresenter<LocalVideoPlayContract.Model, LocalVideoPlayContract.View>
        implements LocalVideoPlayContract.Presenter {
    private String path;
    private long startTime;
    private int totalTime;
    /**
     * -1 matches no status, so the first status received always updates the buttons.
     */
    private int playStatus = -1;
    private boolean isPause;
    private boolean isAudio;
    private List<String> saveList;

    public LocalVideoPlayPresenter(LocalVideoPlayContract.View view, Context context) {
        super(new LocalVideoPlayModel(), view);
        mContext = context;
    }

    private static String formatTime(int seconds) {
        // Minutes and seconds: 125 becomes "02:05". Minutes are not capped at 59, so 3700 gives
        // "61:40".
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Called by the player every 500 ms: the progress follows the play time while playing, the
     * buttons follow each change of state.
     */
    private void onPlayStatus(int status) {
        if (!isViewAttached()) return;
        // Only status 4, the status that also sets the play state below, reads the current play
        // time.
        QvDateTime current = status == 4 ? getM().getCurrentPlayTime() : null;
        if (current != null && totalTime > 0) {
            // Elapsed seconds are clamped to 0..totalTime. Example: a start of 1000000 ms, a
            // current time of 1045000 ms and a length of 90 s give 45 s and a progress of
            // 45*100/90 = 50.
            int played = (int) Math.max(0, Math.min(totalTime, (current.parseTime() - startTime) / 1000));
            getV().setCurrentTime(formatTime(played));
            getV().setSeekBarProgress(played * 100 / totalTime);
            getV().showPlayTime(played);
        }
        // An unchanged status stops here, so the buttons are redrawn only when the status changes.
        if (status == playStatus) return;
        playStatus = status;
        switch (status) {
            case 4:
                isPause = false;
                getV().showStatusPlay();
                break;
            case 6:
                getV().showStatusPause();
                break;
            case 5:
                isPause = false;
                // A stop clears both flags, so the next pause call restarts the file and the next
                // audioSwitch turns sound on.
                isAudio = false;
                getV().showStatusStop();
                break;
            case 0:
            case 2:
            case 19:
                getV().showStatusConnecting();
                break;
            default:
                getV().showStatusRefresh();
                break;
        }
    }

    @Override
    public void createVideoView(String path, MyGLSurfaceView surface) {
        this.path = path;
        // Saved file names read "<time>_cid<device>_OSD<data>", with FOSD for a fisheye camera.
        String uid = "";
        // Splitting on "_" and "." separates the name parts. The last part that starts with "cid"
        // wins; a name without one leaves uid as it was initialised.
        for (String part : new File(path).getName().split("[_.]")) {
            if (part.startsWith("cid")) uid = part.substring(3);
        }
        boolean isFishEyes = new File(path).getName().contains("_FOSD");
        getM().createVideoView(path, uid, DeviceHelper.GetDeviceOsdInfoFromFileName(path), surface, isFishEyes,
                this::onPlayStatus, (start, total) -> {
                    startTime = start;
                    totalTime = total;
                    getV().setCurrentTime(formatTime(0));
                    getV().setEndTime(formatTime(total));
                });
        if (isFishEyes) {
            getV().showFishEye(getM().getFishEyesPlayerType(), getM().getFishEyeFixType());
        } else {
            getV().hideFishEye();
        }
    }

    @Override
    public void stopPlay() {
        getM().stop();
    }

    @Override
    public void pausePlay() {
        // Only pauses a file that is playing and not already paused, so a call in any other state
        // does nothing.
        if (playStatus == 4 && !isPause) {
            pause();
        }
    }

    @Override
    public void pause() {
        // Three cases: not playing and not paused restarts from path, paused resumes, and playing
        // pauses. Resume and pause update the buttons at once instead of waiting for the next
        // status.
        if (playStatus != 4 && !isPause) {
            // Stopped or failed: play the file again from its start.
            getM().setStartPlayLocalVideo(path);
        } else if (isPause) {
            getM().resumePlaybackVideo();
            isPause = false;
            getV().showStatusPlay();
        } else {
            getM().pausePlaybackVideo();
            isPause = true;
            getV().showStatusPause();
        }
    }

    @Override
    public void audioSwitch() {
        isAudio = !isAudio;
        getM().audioSwitch(isAudio);
        getV().setVoiceView(isAudio);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        if (totalTime <= 0) return;
        // QvDateTime keeps whole seconds: round up, so the seek lands at or after the point asked for
        getM().seekPlayTime(new QvDateTime(startTime + totalTime * 10L * progress + 999));
    }

    @Override
    public void setFishEyesFixType(int type) {
        getM().setFishEyesFixType(type);
    }

    @Override
    public void setFishEyesPlayerType(EapilSingleFishPlayerType type) {
        getM().setFishEyesPlayerType(type);
    }

    @Override
    public void saveFiles(List<String> paths) {
        // Only stores the list. The save itself runs when startSaveFiles is called later, and it
        // uses this stored list.
        saveList = paths;
        getV().showSaveFilesDialog();
    }

    @Override
    public void startSaveFiles() {
        getV().showLoading();
        mDisposable.add(getM().saveFiles(saveList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    getV().hideLoading();
                    getV().showSaveFileResult(result);
                }, throwable -> {
                    if (!isViewAttached()) return;
                    getV().hideLoading();
                    getV().showSaveFileResult(false);
                }));
    }
}
