/*
 * Implements the playback model as a thin layer over a player core, plus remote record search and
 * picture download. setDevice creates the core for the channel's device, and most methods
 * dereference it, so setDevice must come first; only onDestroy checks it for null. The volatile
 * isPlaying flag makes startPlay and stopPlay idempotent, and isPlay combines it with the core's
 * stop state. Fish-eye type and mount changes are written to a stored config record before the
 * core gets them. Pictures are cached under the record cache path and reused when larger than one
 * byte.
 */
package com.taltalia.qvfun.playback.model;

import android.text.TextUtils;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvnet.device.QvFileCore;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;

public class PlaybackModel extends BaseModel implements PlaybackContract.Model{
    /**
     * When set, this overrides the OSD passed into snapshot and recordSwitch when naming files;
     * otherwise the argument is used.
     */
    QvDeviceOsdInfo deviceOsdInfo = null;
    private QvPlayerCore playerCore;
    private Channel channel;
    private String uid;
    private FishEyeConfigInfo fishEyeConfigInfo;

    private int result;

    /**
     * Volatile so a value written on one thread is seen on another; startPlay sets it true and
     * stopPlay false, so each core start or stop runs once per play cycle.
     */
    private volatile boolean isPlaying = false;

    // 保存拖动进度条时，所选择的时间
    private long seekTime = -1;

    // 播放器状态 4 表示正在播放
    private boolean isNowPlaying() {
        return getPlayStatus() == 4;
    }

    @Override
    public void clearPlayWindow() {
        playerCore.clearScreen();
    }

    @Override
    public QvDateTime getCurrentPlayTime() {
        return playerCore.getCurrentPlayTime();
    }

    @Override
    public int getFishEyeFixType() {
        return playerCore.getFishEyesFixType();
    }

    @Override
    public EapilSingleFishPlayerType getFishEyesPlayerType() {
        return playerCore.getFishEyesPlayerType();
    }

    @Override
    public void getPictureFile(QvMediaFile file, LoadListener<File> loadListener) {
        // The name is the date taken from the remote file name, plus "_" and the description when
        // that is non-empty, plus .jpg; with description "x" it becomes date_x.jpg. It is stored
        // on the media file so the save step can reuse it.
        String fileName = (TextUtils.isEmpty(file.getDescribe()) ? DeviceHelper.GetRemoteFileDate(file.getFileName()) : (DeviceHelper.GetRemoteFileDate(file.getFileName()) + "_" + file.getDescribe())) + ".jpg";
        LogUtil.i("file name = " + fileName);
        file.setSaveFileName(fileName);
        // The cache path is joined without a separator, so it is expected to end with one.
        String pathFilePick = AppVariates.recordCachePath + fileName;

        final File cacheFile = new File(pathFilePick);
        if (cacheFile.exists()) {
            LogUtil.i("file size : " + cacheFile.length());
            // A file of zero or one byte counts as missing and is downloaded again.
            if (cacheFile.length() > 1) {
                LogUtil.i("file exist");
                loadListener.onResult(new QvResult<>(cacheFile));
                return;
            }
        }
        // The download writes into the cache directory; afterwards the code looks for the file
        // under the name computed above.
        QvFileCore qvFileCore = new QvFileCore(uid, file, AppVariates.recordCachePath);
        qvFileCore.startDownload((ret) -> {
            if (ret == 0) {
                File pictureFile = new File(pathFilePick);
                // A success code alone is not enough: the file must also exist and be longer than
                // one byte, otherwise the listener gets -1.
                if (pictureFile.exists() && (pictureFile.length() > 1)) {
                    loadListener.onResult(new QvResult<>(pictureFile));
                } else {
                    loadListener.onResult(new QvResult<File>(-1));
                }
            } else {
                // On failure any partial file is deleted, so a later call cannot serve it from the
                // cache once it exceeds one byte.
                File pictureFile = new File(pathFilePick);
                if (pictureFile.exists()) {
                    boolean ret1 = pictureFile.delete();
                    LogUtil.i("delete file ret = " + ret1);
                }
                loadListener.onResult(new QvResult<File>(-1));
            }
        });
    }

    @Override
    public int getPlayStatus() {
        return playerCore.getPlayerState();
    }

    @Override
    public void getRecordList(QvSearchParam searchParam, LoadListener<QvSearchMedia> loadListener) {
        LogUtil.i("getRecordList: " + searchParam.toString());
        QvDeviceSDK.getInstance().getRecord(uid, searchParam, loadListener);
    }

    @Override
    public boolean isPause() {
        return playerCore.isPausing();
    }

    @Override
    public boolean isPlay() {
        // True only between startPlay and stopPlay and while the core itself does not report being
        // stopped.
        return isPlaying && !playerCore.isStop();
    }

    @Override
    public boolean isRecord() {
        return playerCore.isRecording();
    }

    @Override
    public boolean isTrack() {
        return playerCore.isListening();
    }


    @Override
    public void onDestroy() {
        stopPlay();
        // The null check covers a model destroyed before setDevice; in that case stopPlay above
        // does nothing because isPlaying is still false.
        if (playerCore != null) {
            playerCore.release();
        }
        super.onDestroy();
    }

    @Override
    public void pause() {
        playerCore.pausePlaybackVideo();
    }

    @Override
    public void recordSwitch(boolean isRecord, QvDeviceOsdInfo qvDeviceOsdInfo) {
        // 当前操作不为空以拍照设置的OSD为准，否则，以设备的OSD为准
        QvDeviceOsdInfo osdInfo = deviceOsdInfo == null ? qvDeviceOsdInfo : deviceOsdInfo;
        if (isRecord) {
            String fileName = DeviceHelper.GetSaveVideoFileName(getCurrentPlayTime().parseTime(), osdInfo, channel.getDevice());
            playerCore.startRecordVideo(fileName);
        } else {
            playerCore.stopRecordVideo();
        }
    }
    @Override
    public void release() {
        playerCore.release();
    }

    @Override
    public void resume() {
        playerCore.resumePlaybackVideo();
    }

    @Override
    public int saveRemotePicture(File pictureFile) {
        File originFile = new File(SDKVariates.ALBUM_PATH + pictureFile.getName());
        if (originFile.exists()) {             // 查看保存目录是否存在该文件
            return PlaybackContract.SAVE_FILE_EXIST;
        } else {
            // Returns 0 or -1, the values of SAVE_FILE_SUCCESS and SAVE_FILE_FAIL, depending on
            // whether the copy succeeded; an existing album file is left untouched.
            return QvFileUtils.copyFile(pictureFile.getAbsolutePath(), SDKVariates.ALBUM_PATH + pictureFile.getName()) ? 0 : -1;
        }
    }

    @Override
    public void seekTime(long time) {
        LogUtil.i("seekTime: " + time);
        playerCore.seekPlayTime(new QvDateTime(time));
        seekTime = time;
    }

    @Override
    public void setDevice(Channel device, MyGLSurfaceView surfaceView, QvPlayerCore.PlayStatusListener playStatusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener, QvPlayerCore.DeviceCallBackImp deviceCallBackImp) {
        this.channel = device;
        this.uid = device.getDevice().getCid();

        // The core is created from the device cid, which is also kept in uid for record search and
        // picture downloads.
        this.playerCore = QvOpenSDK.getInstance().createPlayCore(device.getDevice().getCid());
        // Listeners and the surface are attached here, before startPlay can run, so the core
        // already has them when playback begins.
        playerCore.setPlayMode(1);
        playerCore.setPlayStatusListener(playStatusListener, false);
        playerCore.setDeviceInfoChangeListener(deviceInfoChangeListener);
        playerCore.setDeviceCallBack(deviceCallBackImp);
        DeviceAbility deviceAbility = device.getDevice().getDeviceAbility();
        // 设置surfaceView，以及是否启用鱼眼
        playerCore.setPlayView(surfaceView, deviceAbility.isSupportFishEyes() ? 1 : 0);

        // 设置视图样式
        playerCore.setWindowShownMode(device.isPlaybackRationSize() ? 1 : 0);
        // Config is loaded only for fish-eye devices; otherwise fishEyeConfigInfo stays null and
        // the fish-eye setters change only the core.
        if (deviceAbility.isSupportFishEyes()) {
            this.fishEyeConfigInfo = AppDatabase.getFishEyeConfigInfo(device);
            // 设置播放鱼眼解码类型
            playerCore.setFishEyesPlayerType(fishEyeConfigInfo.getplaybackEapilSingleFishPlayerType());
            // 设置鱼眼安装方式
            playerCore.setFishEyesFixType(fishEyeConfigInfo.getPlaybackFixType());
        }
    }

    @Override
    public void setFishEyeFixType(int fixType) {
        // Persists the new mount type to the stored config before applying it, so the next
        // setDevice restores it.
        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setPlaybackFixType(fixType);
            fishEyeConfigInfo.update();
        }
        playerCore.setFishEyesFixType(fixType);
    }

    @Override
    public void setFishEyesPlayerType(EapilSingleFishPlayerType fishEyePlayerType) {
        // Same order as the mount type: the value is stored first and then applied, so a reopened
        // screen starts with this decoder type.
        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setplaybackEapilSingleFishPlayerType(fishEyePlayerType);
            fishEyeConfigInfo.update();
        }
        playerCore.setFishEyesPlayerType(fishEyePlayerType);
    }

    @Override
    public void setQvSearchMedia(QvSearchMedia qvSearchMedia) {
        playerCore.setPlaybackList(qvSearchMedia);
    }

    @Override
    public void setWindowMode(Channel channel, int viewRatioSize) {
        // Only 1 turns the ratio flag on: 1 gives stored true and window mode 1, while any other
        // value, such as 0 or 2, gives false and mode 0.
        channel.setPlaybackRatioSize(viewRatioSize == 1);
        channel.update();
        playerCore.setWindowShownMode(channel.isPlaybackRationSize() ? 1 : 0);
    }

    @Override
    public void snapshot(QvDeviceOsdInfo qvDeviceOsdInfo) {
        // 当前操作不为空以拍照设置的OSD为准，否则，以设备的OSD为准
        QvDeviceOsdInfo osdInfo = deviceOsdInfo == null ? qvDeviceOsdInfo : deviceOsdInfo;
        String fileName = DeviceHelper.GetSavePictureFileName(getCurrentPlayTime().parseTime(), osdInfo, channel.getDevice());
        playerCore.snapShot(fileName);
    }

    @Override
    public int startPlay(long seekTime) {
        // A second start while playing is ignored and still returns 0, so the return value never
        // reports failure.
        if(isPlaying) {
            return 0;
        }
        isPlaying = true;
        playerCore.startPlay(new QvDateTime(seekTime));
        return 0;
    }

    @Override
    public void stopPlay() {
        // Stopping when not playing does nothing, so onDestroy can call this even if playback
        // never began.
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        playerCore.stop();
    }

    @Override
    public void trackSwitch(boolean isTrack) {
        // isTrack maps to the core's listen calls, and isTrack() reads isListening, so both sides
        // follow the same state.
        if (isTrack) {
            playerCore.startListen();
        } else {
            playerCore.stopListen();
        }
    }


}
