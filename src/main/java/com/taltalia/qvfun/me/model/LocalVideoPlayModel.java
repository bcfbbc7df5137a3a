/*
 * Wraps one QvPlayerCore for local video playback. createVideoView must run first: it builds the
 * player, applies fisheye settings loaded from the database when asked, starts the file and
 * reports timing back. Most other methods dereference the player without a null check. Fisheye
 * changes go to the player and, when a stored config was loaded, are also written back to the
 * database. Saving copies files to the media store on the IO scheduler.
 */
package com.taltalia.qvfun.me.model;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.me.contract.LocalVideoPlayContract;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvMediaStoreUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class LocalVideoPlayModel extends BaseModel implements LocalVideoPlayContract.Model {

    /**
     * Null until createVideoView runs; each call to createVideoView replaces it with a new
     * instance.
     */
    private QvPlayerCore qvPlayerCore;
    private String mUid;
    /**
     * Loaded only for fisheye playback, so it stays null for plain video, and the fisheye setters
     * then skip persistence.
     */
    private FishEyeConfigInfo fishEyeConfigInfo;

    @Override
    public void audioSwitch(boolean isAudio) {
        if (isAudio) {
            qvPlayerCore.startListen();
        }else {
            qvPlayerCore.stopListen();
        }
    }

    @Override
    public void createVideoView(String path, String uid, QvDeviceOsdInfo osdInfo, MyGLSurfaceView mySurface, boolean isFishEyes, QvPlayerCore.PlayStatusListener playStatusListener, LocalVideoPlayContract.timeInfoCallBack timeInfoCallBack) {
        qvPlayerCore = new QvPlayerCore();
        // The second argument selects the view mode: 1 for fisheye, 0 otherwise.
        qvPlayerCore.setPlayView(mySurface, isFishEyes ? 1 : 0);
        mUid = uid;
        if (isFishEyes) {
            qvPlayerCore.setLocalVideoFOSD(osdInfo);
            // The stored fisheye config is looked up by this uid with channel 1, and its saved
            // player type and fix type are applied before playback starts.
            Channel channel = new Channel();
            channel.setUid(mUid);
            channel.setChannelNum(1);
            fishEyeConfigInfo = AppDatabase.getFishEyeConfigInfo(channel);
            qvPlayerCore.setFishEyesPlayerType(fishEyeConfigInfo.getlocalPlayEapilSingleFishPlayerType());
            qvPlayerCore.setFishEyesFixType(fishEyeConfigInfo.getLocalPlayFixType());
        }

        // Attached before startPlayLocalVideo, so the listener is already in place when the file
        // begins playing.
        qvPlayerCore.setPlayStatusListener(playStatusListener, false);

        qvPlayerCore.startPlayLocalVideo(path);
        // Timing is read right after the file starts and handed to the callback synchronously:
        // first the value from getLocalVideoStartTime, then the total time.
        int total = qvPlayerCore.getLocalVideoTotalTime();
        long end = qvPlayerCore.getLocalVideoStartTime();
        timeInfoCallBack.timeInfo(end, total);
    }

    @Override
    public int getFishEyeFixType() {
        return qvPlayerCore.getFishEyesFixType();
    }

    @Override
    public int getLocalVideoTotalTime() {
        return qvPlayerCore.getLocalVideoTotalTime();
    }

    @Override
    public QvDateTime getCurrentPlayTime() {
        return qvPlayerCore.getCurrentPlayTime();
    }

    @Override
    public EapilSingleFishPlayerType getFishEyesPlayerType() {
        return qvPlayerCore.getFishEyesPlayerType();
    }

    @Override
    public void onDestroy() {
        if(qvPlayerCore != null){
            qvPlayerCore.stop();
            qvPlayerCore.release();
        }
        super.onDestroy();
    }

    @Override
    public void pausePlaybackVideo() {
        qvPlayerCore.pausePlaybackVideo();
    }

    @Override
    public void resumePlaybackVideo() {
        qvPlayerCore.resumePlaybackVideo();
    }

    @Override
    public Observable<Boolean> saveFiles(List<String> paths) {
        // Every file is tried, and a single failure makes the one emitted value false.
        return Observable.<Boolean>create(emitter -> {
            boolean result = true;

            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                if (!QvMediaStoreUtil.SaveFile(QvBaseApp.getInstance(), file)) {
                    result = false;
                }
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void seekPlayTime(QvDateTime startTime) {
        // The player receives a new QvDateTime built from the parseXml form of the given time, not
        // the caller's instance.
        QvDateTime temp = new QvDateTime(startTime.parseXml());
        qvPlayerCore.seekPlayTime(temp);
    }

    @Override
    public void setFishEyesFixType(int type) {

        // The choice is persisted only when a fisheye config was loaded; the player is updated
        // either way.
        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setLocalPlayFixType(type);
            fishEyeConfigInfo.update();
        }
        qvPlayerCore.setFishEyesFixType(type);
    }

    @Override
    public void setFishEyesPlayerType(EapilSingleFishPlayerType eapilSingleFishPlayerType) {

        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setlocalPlayEapilSingleFishPlayerType(eapilSingleFishPlayerType);
            fishEyeConfigInfo.update();
        }
        qvPlayerCore.setFishEyesPlayerType(eapilSingleFishPlayerType);
    }

    @Override
    public void setStartPlayLocalVideo(String path) {
        // Starts another file on the existing player; no timing callback fires and fisheye
        // settings are not reapplied here.
        qvPlayerCore.startPlayLocalVideo(path);
    }

    @Override
    public void stop() {
        qvPlayerCore.stop();
    }

    @Override
    public int getPlayerState() {
        return qvPlayerCore.getPlayerState();
    }
}
