/*
 * Downloads one or more device media files through a native task, in one of two ways.
 * syncStartDownloadFile only starts the task and returns a code. startDownload() returns an
 * Observable that, on an IO thread, resolves the port, creates and starts the task, and then polls
 * progress until it finishes, stalls or is stopped, emitting one final code.
 * startDownload(listener) first checks the device through the SDK and refreshes the port and key,
 * then subscribes a DownloadObserver on the main thread. The native handle in address, the
 * isDownloading flag and disposable are shared state that stop() uses to end both the task and the
 * subscription.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QvFileCore {
    /**
     * Read only for video lists holding more than one file, where it adds the merge flag to the
     * download path.
     */
    private boolean isSupportMergeVideo;
    private QvSearchMedia qvSearchMedia;
    private int port;
    private String encodeKey;
    private String path;
    /**
     * Native task handle from fileDownloadCreate, where -1 means creation failed; the progress
     * getters treat -1 as no task.
     */
    private long address;
    /**
     * Set true only after fileDownloadStart returns 0, and cleared by stop(), so the native stop
     * runs once however often stop() is called. Clearing it also ends the polling loop in
     * startDownload().
     */
    private boolean isDownloading = false;
    private SimpleLoadListener progressListener;
    private String uid;

    /**
     * Package-private so DownloadObserver.onSubscribe can store the subscription here.
     */
    Disposable disposable = null;

    public QvFileCore() { }

    private void init(String uid, QvSearchMedia qvSearchMedia, String encodeKey, int port, String filePath) {
        this.qvSearchMedia = qvSearchMedia;
        this.encodeKey = encodeKey;
        this.port = port;
        this.path = filePath;
        this.uid = uid;
    }

    /**
     * Returns 0 for a failed create, otherwise the native percentage.
     */
    public int getDownloadProgress() {
        if (address == -1) {
            return 0;
        }
        return QvJniFunc.fileDownloadGetProgress(address);
    }

    public String getEncodeKey() {
        return encodeKey;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {
        return port;
    }

    public SimpleLoadListener getProgressListener() {
        return progressListener;
    }

    public QvSearchMedia getQvSearchMedia() {
        return qvSearchMedia;
    }

    /**
     * True only when the native progress reads exactly 100.
     */
    public boolean isDownloadCompleted() {
        if (address == -1) {
            return false;
        }
        return QvJniFunc.fileDownloadGetProgress(address) == 100;
    }

    public boolean isSupportMergeVideo() {
        return isSupportMergeVideo;
    }

    public void setEncodeKey(String encodeKey) {
        this.encodeKey = encodeKey;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProgressListener(SimpleLoadListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setQvSearchMedia(QvSearchMedia qvSearchMedia) {
        this.qvSearchMedia = qvSearchMedia;
    }

    public void setSupportMergeVideo(boolean supportMergeVideo) {
        isSupportMergeVideo = supportMergeVideo;
    }

    public void startDownload(SimpleLoadListener listener) {
        // Inside the device-check callback, port and encodeKey are overwritten before the
        // Observable is built, so the task uses the device's current values.
        QvDeviceSDK.getInstance().checkDevice(uid, true, listener, (deviceInterface, qvDevice, callBack) -> {
            port = qvDevice.getPort();
            encodeKey = qvDevice.getDataEncodeKey();
            // The work runs on the IO scheduler set inside startDownload(), and results are
            // observed on the main thread.
            startDownload()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver(this, listener));
        });
    }


    /**
     * Stops the native task and disposes any active subscription.
     */
    public void stop() {
        stop(true);
    }

    /**
     * Starts the task without polling; callers follow it with getDownloadProgress or
     * isDownloadCompleted. Returns -10004 for an empty list, an empty uid, no direct device or a
     * failed create, and -10007 for a port that is not positive. Otherwise it returns the native
     * start result.
     */
    public int syncStartDownloadFile() {
        if (qvSearchMedia == null || qvSearchMedia.getFileList() == null || qvSearchMedia.getFileList().size() == 0 || TextUtils.isEmpty(uid)) {
            return -10004;
        }

        QvDevice qvDevice = QvVariates.getDirectDevice(uid);
        if (qvDevice == null) {
            return -10004;
        }
        encodeKey = qvDevice.getDataEncodeKey();
        port = QvDeviceSDK.getInstance().queryDeviceStreamPort(qvDevice);
        if (port <= 0) {
            return -10007;
        }

        int ret;
        // Only the first file decides the type prefix for the whole list, and no merge flag is
        // added on this path.
        boolean isVideo = qvSearchMedia.getFileList().get(0).isVideo();
        String fileType = isVideo ? "filew://local/type=rec&format=mp4&pathname=" : "filew://local/type=pic&format=jpg&pathname=";
        String downLoadPath = fileType + this.path;
        for (QvMediaFile file : qvSearchMedia.getFileList()) {
            // Every file gets the same port before the native create receives the media list.
            file.setPort(port);
        }
        LogUtil.i("start download : path = " + this.path);
        address = QvJniFunc.fileDownloadCreate(encodeKey, downLoadPath, qvSearchMedia);
        if (address == -1) {
            return -10004;
        }

        ret = QvJniFunc.fileDownloadStart(address);
        if (ret != 0) {
            // On a failed start the task is stopped directly, and isDownloading stays false.
            QvJniFunc.fileDownloadStop(address);
        } else {
            isDownloading = true;
        }
        return ret;
    }

    /**
     *
     * @param disposeRxJava 是否销毁rx，在 rxjava onComplete或onError 不需要调用
     */
    private void stop(boolean disposeRxJava) {
        // Does nothing when no download is running, so stopping an idle core is harmless.
        if (isDownloading) {
            isDownloading = false;
            QvJniFunc.fileDownloadStop(address);
            if (disposeRxJava) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    public Observable<Integer> startDownload() {
        return Observable
                .create((ObservableOnSubscribe<Integer>) emitter -> {
                    // Empty input is reported as the code -10004 through onNext rather than
                    // onError, so the listener receives it as a normal result.
                    if (qvSearchMedia == null || qvSearchMedia.getFileList() == null || qvSearchMedia.getFileList().size() == 0) {
                        emitter.onNext(-10004);
                        emitter.onComplete();
                        return;
                    }
                    int ret;

                    // A media type of 1 counts as video, and only the first file is checked.
                    boolean isVideo = qvSearchMedia.getFileList().get(0).getMediaType() == 1;
                    String fileType;
                    if (isVideo) {
                        // 当文件列表存在多个视频文件，且支持合并视频时才合并视频
                        fileType = (qvSearchMedia.getFileList().size() > 1 && isSupportMergeVideo)
                                ? "filew://local/type=rec&format=mp4&merge=true&pathname=" : "filew://local/type=rec&format=mp4&pathname=";
                    } else {
                        fileType = "filew://local/type=pic&format=jpg&pathname=";
                    }
                    String downLoadPath = fileType + this.path;

                    // When no port is known (constructors without one store -1), NetworkPortUtil
                    // is polled every 300 ms until it returns a value or the subscription is
                    // disposed.
                    if (port <= 0 && !TextUtils.isEmpty(uid)) {
                        Integer devicePort = null;
                        while (devicePort == null && !emitter.isDisposed()) {
                            devicePort = NetworkPortUtil.getDevicePort(uid, true);
                            try {
                                Thread.sleep(300);
                            } catch (Exception e) {
                                LogUtil.e(e.toString());
                                // An interrupted sleep ends the emission silently, with no onNext
                                // or onComplete.
                                return;
                            }
                        }
                        // Disposed or still portless: returns without emitting, so the observer
                        // gets neither a value nor completion.
                        if (emitter.isDisposed() || devicePort == null) {
                            LogUtil.i("end");
                            return;
                        } else {
                            port = devicePort;
                        }
                    }
                    // The port may carry an error code, and parseGetPortRet separates these; on
                    // failure its code is emitted as the result.
                    NetworkPortUtil.PortInfo result = NetworkPortUtil.parseGetPortRet(port);
                    if (!result.isSuccess()) {
                        emitter.onNext(result.getCode());
                        emitter.onComplete();
                        return;
                    }

                    for (QvMediaFile file : qvSearchMedia.getFileList()) {
                        file.setPort(port);
                    }
                    LogUtil.i("start download: path = " + this.path);
                    address = QvJniFunc.fileDownloadCreate(encodeKey, downLoadPath, qvSearchMedia);
                    if (address == -1) {
                        emitter.onNext(-10004);
                        emitter.onComplete();
                        return;
                    }

                    ret = QvJniFunc.fileDownloadStart(address);
                    if (ret != 0) {
                        QvJniFunc.fileDownloadStop(address);
                        emitter.onNext(-10004);
                        emitter.onComplete();
                        return;
                    }
                    isDownloading = true;

                    // Every 333 ms the progress is read. Changed values are pushed to
                    // progressListener on the main thread and reset the stall count, while
                    // unchanged values increment it.
                    int percentage = 0;
                    int lastPercentage = 0;
                    int retry = 0;
                    while (true) {
                        percentage = QvJniFunc.fileDownloadGetProgress(address);
                        // count polls without progress change
                        if (percentage == lastPercentage) {
                            retry++;
                        } else {
                            if (progressListener != null) {
                                int finalPercentage = percentage;
                                RxJavaUtils.RunOnMainThread(() -> {
                                    progressListener.onResult(finalPercentage);
                                });
                            }
                            retry = 0;
                        }
                        // 91 unchanged polls in a row, about 91 × 333 ms ≈ 30 s, ends the loop
                        // with -2; for example, a download stuck at 40% for roughly 30 seconds.
                        if (retry > 90) {
                            ret = -2;
                            LogUtil.e("time out");
                            break;
                        }
                        try {
                            Thread.sleep(333);
                        } catch (Exception e) {
                            // After an interrupt the native task is stopped without disposing, and
                            // nothing is emitted.
                            stop(false);
                            return;
                        }
                        // Loops only while isDownloading is set and the value is within 0–99. An
                        // outside stop() or a negative or complete value exits with the current
                        // percentage.
                        if (isDownloading && percentage >= 0 && percentage < 100) {
                            lastPercentage = percentage;
                            continue;
                        }
                        // The final percentage becomes the result: 100 maps to 0 below, -3 stays
                        // -3, and a stop at 55 emits 55.
                        ret = percentage;
                        break;
                    }

                    LogUtil.i("ret = " + ret);
                    // Passes false because this emitter completes on its own.
                    stop(false);
                    // Skips emission when the subscriber has already disposed.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(ret >= 100 ? 0 : ret);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Device constructors take the uid, key and port from QvDevice. Single-file constructors wrap
     * the file in a one-element list. Constructors without a key or port store null and -1.
     */
    public QvFileCore(QvSearchMedia media, QvDevice device, String filePath) {
        init(device.getUmid(), media, device.getDataEncodeKey(), device.getPort(), filePath);
    }

    public QvFileCore(QvMediaFile file, QvDevice device, String filePath) {
        QvSearchMedia media = new QvSearchMedia();
        List<QvMediaFile> list = new ArrayList<>();
        list.add(file);
        media.setFileList(list);
        init(device.getUmid(), media, device.getDataEncodeKey(), device.getPort(), filePath);
    }

    public QvFileCore(String uid, QvSearchMedia media, String encodeKey, int port, String filePath) {
        init(uid, media, encodeKey, port, filePath);
    }

    public QvFileCore(String uid, QvMediaFile file, String encodeKey, int port, String filePath) {
        QvSearchMedia media = new QvSearchMedia();
        List<QvMediaFile> list = new ArrayList<>();
        list.add(file);
        media.setFileList(list);
        init(uid, media, encodeKey, port, filePath);
    }

    public QvFileCore(String uid, QvSearchMedia media, String filePath) {
        init(uid, media, null, -1, filePath);
    }

    public QvFileCore(String uid, QvMediaFile file, String filePath) {
        QvSearchMedia media = new QvSearchMedia();
        List<QvMediaFile> list = new ArrayList<>();
        list.add(file);
        media.setFileList(list);
        init(uid, media, null, -1, filePath);
    }
}
