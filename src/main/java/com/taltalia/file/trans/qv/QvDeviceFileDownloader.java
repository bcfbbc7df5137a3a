/*
 * Downloads a list of media files from the device with the given uid into the inherited filePath
 * through QvFileCore, and retries failed attempts. The caller sets the uid, the file list and the
 * path, then calls start(), which checks them and hands off to realStart(). realStart() builds a
 * fresh search and core for each attempt and forwards progress and the result. Failures go through
 * setFail(), which retries one second later until the inherited timeout has passed since the first
 * failure. stop() ends the run and cancels any pending retry.
 */
package com.taltalia.file.trans.qv;

import com.taltalia.file.trans.api.IQvDeviceFileDownloader;
import com.taltalia.file.trans.base.QvBaseTransmission;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvFileCore;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QvDeviceFileDownloader extends QvBaseTransmission implements IQvDeviceFileDownloader {
    private static final int PROGRESS_MAX = 100;
    /**
     * Holds the pending one-second retry timer so stop() can cancel it before it restarts the
     * download.
     */
    private final CompositeDisposable disposableRun = new CompositeDisposable();
    protected String uid;
    private List<QvMediaFile> downloadList;
    private QvFileCore qvFileCore;
    /**
     * Wall-clock time of the first failure in the current run, or 0 before any failure; the retry
     * window is measured from it, not from the latest failure.
     */
    private long lastFailTime;
    private boolean isMergeVideo;

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void setFile(List<QvMediaFile> files) {
        this.downloadList = files;
    }

    public boolean isMergeVideo() {
        return this.isMergeVideo;
    }

    @Override
    public void setFile(QvMediaFile... files) {
        this.downloadList = new ArrayList<>(Arrays.asList(files));
    }

    public void setMergeVideo(boolean isMergeVideo) {
        this.isMergeVideo = isMergeVideo;
    }

    @Override
    public void pause() {
        LogUtil.e("NotImplemented");
    }

    @Override
    public void resume() {
        LogUtil.e("NotImplemented");
    }

    @Override
    public void start() {
        if (isStart) {
            return;
        }
        // isStart is set before the input check, so a missing uid, path or list reaches the
        // started branch of setFail. There -10004 is on the no-retry list, so the run stops and
        // fails at once.
        isStart = true;

        lastFailTime = 0L;

        callStart();

        LogUtil.i("start, uid: " + uid + " ,filePath: " + filePath + " ,downloadList: " + downloadList);

        if (uid == null || filePath == null || downloadList == null || downloadList.size() == 0) {
            setFail(-10004);
            return;
        }

        realStart();
    }

    private void realStart() {
        LogUtil.i("realStart, uid: " + uid);
        if (qvFileCore != null) {
            qvFileCore.stop();
        }
        QvSearchMedia searchMedia = new QvSearchMedia();
        searchMedia.setUid(uid);
        searchMedia.setFileList(downloadList);

        QvFileCore fileCore = new QvFileCore(uid, searchMedia, filePath);
        fileCore.setSupportMergeVideo(isMergeVideo);
        qvFileCore = fileCore;
        // Progress is capped at 100, e.g. a reported 130 becomes onProgress(100, 100).
        qvFileCore.setProgressListener(progress -> qvFileTransListener.onProgress(Math.min(progress, PROGRESS_MAX), PROGRESS_MAX));
        // A success stops the run before it is reported; a failure goes to setFail while the run
        // is still started, so it is retried until the timeout unless its code never retries.
        qvFileCore.startDownload(ret -> {
            if (ret == 0) {
                stop();
                qvFileTransListener.onSuccess();
            } else {
                setFail(ret);
            }
        });
    }

    protected void setFail(int errorCode) {
        // When the run is not started there is no retry. For example, a failure that
        // QvDeviceVideoDownloader reports before its file list reaches start() goes straight to
        // callFail.
        if (!isStart) {
            LogUtil.d("direct fail: " + errorCode);
            callFail(errorCode);
            return;
        }

        if (lastFailTime <= 0) {
            lastFailTime = System.currentTimeMillis();
        }

        // Elapsed time since the first failure; it is 0 on that first failure itself.
        long time = System.currentTimeMillis() - lastFailTime;

        //这些错误码不方便重试
        if (errorCode == -10033
                || errorCode == -10029
                || errorCode == -10006
                || errorCode == -10004
                || errorCode == -46
                || errorCode == -45
        ) {
            stop();
            callFail(errorCode);
            return;
        }

        //发生错误，retry时间超时
        if (time < 0 || time >= timeout * 1000) {
            stop();
            callFail(errorCode);
            return;
        }

        //重试
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposableRun.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        // Observable.timer emits on RxJava's computation scheduler by default, so
                        // this retry runs off the caller's thread and builds a fresh core.
                        realStart();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void stop() {
        // The timer is cleared before the isStart check, so a queued retry is cancelled even when
        // the run is already stopped.
        disposableRun.clear();
        if (!isStart) {
            return;
        }

        isStart = false;

        callStop();

        if (qvFileCore != null) {
            qvFileCore.stop();
            qvFileCore = null;
        }
    }
}
