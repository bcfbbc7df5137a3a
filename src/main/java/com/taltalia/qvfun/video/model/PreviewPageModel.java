/*
 * Drives one preview window's player core for the presenter. Each method takes a PlayerItem and
 * works through its device, channel and QvPlayerCore. setDevice wires listeners and per-channel
 * settings into the core before play starts it, and stop, release and clearDevice undo that work.
 * Channel and fish-eye settings changed here are written back with update(), so they outlive the
 * session. Preset calls go to QvDeviceSDK by the device cid and pair each preset with a photo
 * whose path is derived from cid and preset name, so the same pair always maps to the same file.
 */
package com.taltalia.qvfun.video.model;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.video.bean.PlayerItem;
import com.taltalia.qvfun.video.contract.PreviewPageContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; all state lives in the PlayerItem passed in, so one instance can serve every
 * preview window.
 */
public class PreviewPageModel extends BaseModel implements PreviewPageContract.Model {

    /**
     * Guard used by most methods: true when the item, its device or its player core is null, and
     * callers then return early or report -1 or -3. The channel is not checked here.
     */
    private boolean checkItemFail(PlayerItem item) {
        boolean b = item == null || item.getDevice() == null || item.getPlayerCore() == null;
        if (b) {
            LogUtil.i("checkItemFail");
        }
        return b;
    }

    @Override
    public void clearDevice(PlayerItem item) {
        // Detaches the callbacks that setDevice and setDeviceCallback install, so the core stops
        // reporting into this page; the core itself is neither stopped nor released here.
        QvPlayerCore playerCore = item.getPlayerCore();
        if(playerCore == null) {
            LogUtil.i("play core is null");
            return;
        }
        playerCore.setPlayStatusListener(null,false);
        playerCore.setDeviceInfoChangeListener(null);
        playerCore.setDeviceCallBack(null);
    }

    @Override
    public void setDevice(PlayerItem item, QvPlayerCore.PlayStatusListener playStatusListener,
                          QvPlayerCore.DeviceInfoChangeListener infoChangeListener) {
        QvPlayerCore playerCore = item.getPlayerCore();
        if(playerCore == null) {
            LogUtil.i("player core is null");
            return;
        }
        playerCore.setConnectInner(false);
        // Binds the core to this device's cid before any display or listener settings are applied.
        QvOpenSDK.getInstance().updatePlayCore(playerCore,item.getDevice().getCid());

        playerCore.clearScreen();
        // The fish-eye config is loaded from the database only for devices that report fish-eye
        // support, and it is kept on the item so setFishEyeFixType and setFishEyesPlayerType can
        // later edit and persist the same object; for other devices it may stay null.
        if (item.getDevice().getDeviceAbility().isSupportFishEyes()) {
            item.setFishEyeConfigInfo(AppDatabase.getFishEyeConfigInfo(item.getChannel()));
            playerCore.setFishEyesPlayerType(item.getFishEyeConfigInfo().getPreviewEapilSingleFishPlayerType());
            playerCore.setFishEyesFixType(item.getFishEyeConfigInfo().getPreviewFixType());
        }

        playerCore.setPlayStatusListener(playStatusListener,false);
        playerCore.setDeviceInfoChangeListener(infoChangeListener);
        // Maps the channel's ratio flag to the core's display mode: true gives 1, false gives 0.
        playerCore.setWindowShownMode(item.getChannel().isRationSize() ? 1 : 0);

        // Each bind resets the channel's preview stream to 2, replacing any value left by an
        // earlier setSteam.
        item.getChannel().setPreviewSteam(2);
    }

    @Override
    public int play(PlayerItem item) {
        // -3 marks an unusable item; otherwise the caller gets whatever startPlay returns.
        if(checkItemFail(item)) {
            return -3;
        }
        LogUtil.i("play: " + item.getTag());
        QvPlayerCore playerCore = item.getPlayerCore();
        // The channel number is set on every call, before startPlay, so the core uses this item's
        // channel.
        playerCore.setChannelNo(item.getChannel().getChannelNum());
        // Set true when play starts and cleared again by release.
        item.isQueryingStatus = true;
        return playerCore.startPlay();
    }

    @Override
    public void release(PlayerItem item) {
        if(checkItemFail(item)) {
            return;
        }
        LogUtil.i("release: " + item.getTag() + " " + item.getDevice().getCid());
        item.getPlayerCore().release();
        item.isQueryingStatus = false;
    }

    @Override
    public void stop(PlayerItem item) {
        if(checkItemFail(item)) {
            return;
        }
        LogUtil.i("stop: " + item.getTag());
        // 保存当前窗口到文件作为通道的缩略图
        QvPlayerCore playerCore = item.getPlayerCore();
        Channel channel = item.getChannel();
        // The thumbnail is saved only when the player state is 4 and a channel exists; in any
        // other case the core is just stopped.
        int playerState = playerCore.getPlayerState();

        if (playerState == 4 && channel != null) {
            // The previous thumbnail file is deleted first, so each channel keeps a single file on
            // disk. The new name is stored on the channel and persisted with update().
            File old = new File(AppVariates.channelThumbnailDir + channel.getThumbnail());
            if (old.exists()) {
                LogUtil.d("delete old thumbnail: " + old.delete());
            }
            String GetSaveChannelThumbnailFileName = DeviceHelper.GetSaveChannelThumbnailFileName(item.getDeviceOsdInfo(), channel);
            // The snapshot is taken before stop() is called on the core further down, while the
            // core is still in state 4.
            playerCore.snapShot(AppVariates.channelThumbnailDir, GetSaveChannelThumbnailFileName);
            channel.setThumbnail(GetSaveChannelThumbnailFileName);
            channel.update();
        }

        item.getPlayerCore().stop();
    }

    @Override
    public void stopStatusAll() {
    }

    @Override
    public void saveThumbnail(PlayerItem item) {
        if(checkItemFail(item)) {
            return;
        }
        LogUtil.i("Item: " + item.getTag());
        item.getPlayerCore().snapThumbnail(DeviceHelper.getInstance().getSnapThumbnailName(item.getChannel()));
    }

    @Override
    public void ptzControl(PlayerItem item, int commend) {
        if(checkItemFail(item)) {
            return;
        }
        item.getPlayerCore().ptzControl(commend);
    }

    @Override
    public void snapshot(PlayerItem item) {
        if(checkItemFail(item)) {
            return;
        }
        item.getPlayerCore().snapShot(DeviceHelper.GetSavePictureFileName(System.currentTimeMillis(), item.getDeviceOsdInfo()
                , item.getDevice()));
    }

    @Override
    public void recordSwitch(PlayerItem item, boolean recordingSwitch, SimpleLoadListener listener) {
        if(checkItemFail(item)) {
            return;
        }
        // Starting a recording gives no callback; only stopping reports, passing the result of
        // stopRecordVideo to the listener.
        if (recordingSwitch) {
            item.getPlayerCore().startRecordVideo(DeviceHelper.GetSaveVideoFileName(System.currentTimeMillis()
                    , item.getDeviceOsdInfo(), item.getDevice()));
        } else {
            listener.onResult(item.getPlayerCore().stopRecordVideo());
        }
    }

    @Override
    public void setSteam(PlayerItem item, int stream) {
        if(checkItemFail(item)) {
            return;
        }
        LogUtil.i("setSteam: " + stream);
        item.getPlayerCore().setStream(stream);
        // The stream is also recorded on the channel; setDevice later resets it to 2.
        item.getChannel().setPreviewSteam(stream);
    }

    @Override
    public void setWindowMode(PlayerItem item, int mode) {
        if (checkItemFail(item)) {
            return;
        }
        Channel channel = item.getChannel();
        // Any mode other than 1 clears the ratio flag. For example, mode 0 or 2 stores false and
        // the core gets 0, while mode 1 stores true and the core gets 1.
        channel.setRatioSize(mode == 1);
        channel.update();
        item.getPlayerCore().setWindowShownMode(channel.isRationSize() ? 1 : 0);
    }

    @Override
    public int getPlayerStatus(PlayerItem item) {
        // Returns -1 for an unusable item, otherwise the core's current state.
        return checkItemFail(item) ? -1 : item.getPlayerCore().getPlayerState();
    }

    @Override
    public void unlock(PlayerItem item, int channelNo, int pass, String unlockTypePassword) {
        if(checkItemFail(item)) {
            return;
        }
        // The core takes pass before channelNo, the reverse of this method's parameter order.
        item.getPlayerCore().unlock(pass, channelNo, unlockTypePassword);
    }

    @Override
    public void talkSwitch(PlayerItem item, boolean talkSwitch) {
        if(checkItemFail(item)) {
            return;
        }
        if (talkSwitch) {
            item.getPlayerCore().startSendTalkData(new SimpleLoadListener() {
                @Override
                public void onResult(int result) {
                }
            });
        } else {
            item.getPlayerCore().stopSendTalkData();
        }

    }

    @Override
    public void voiceSwitch(PlayerItem item, boolean voiceSwitch) {
        if(checkItemFail(item)) {
            return;
        }
        if (voiceSwitch) {
            item.getPlayerCore().startListen();
        } else {
            item.getPlayerCore().stopListen();
        }
    }

    @Override
    public void setDeviceCallback(PlayerItem item, QvPlayerCore.DeviceCallBackImp callBackImp) {
        if(checkItemFail(item)) {
            return;
        }
        item.getPlayerCore().setDeviceCallBack(callBackImp);
    }

    @Override
    public void addPreset(PlayerItem item, PTZPresetBean ptzPresetBean, SimpleLoadListener loadListener) {
        if (checkItemFail(item)) {
            // Unlike the void guards above, the preset calls report -1 to the listener, so the
            // caller always gets a result.
            loadListener.onResult(-1);
            return;
        }
        String cid = item.getDevice().getCid();
        QvDeviceSDK.getInstance().addPTZPreset(cid
                , ptzPresetBean.getPresetName()
                , result -> {
                    // On success, the temporary photo at the bean's path is moved to the hashed
                    // path that getPresetList will later rebuild; on failure it is deleted. The
                    // listener receives the SDK result in both cases.
                    if (result == 0) {
                        QvFileUtils.renameFile(ptzPresetBean.getPhotoPath(),
                                getPresetFilePath(item.getDevice().getCid(), ptzPresetBean.getPresetName()));
                    } else {
                        QvFileUtils.deleteFile(ptzPresetBean.getPhotoPath());
                    }
                    loadListener.onResult(result);
                });
    }

    @Override
    public void deletePreset(PlayerItem item, List<PTZPresetBean> list, SimpleLoadListener simpleLoadListener) {
        if (checkItemFail(item)) {
            simpleLoadListener.onResult(-1);
            return;
        }
        String cid = item.getDevice().getCid();
        // Ids are sent in list order; an empty list still reaches the SDK, with no ids.
        List<String> ids = new ArrayList<>(list.size());
        for (PTZPresetBean it : list) {
            ids.add(it.getPresetId());
        }
        QvDeviceSDK.getInstance().deletePTZPreset(cid, ids, simpleLoadListener);
    }

    @Override
    public void getPresetList(PlayerItem item, LoadListener<List<PTZPresetBean>> loadListener) {
        if (checkItemFail(item)) {
            loadListener.onResult(new QvResult<>(-1));
            return;
        }
        String cid = item.getDevice().getCid();
        QvDeviceSDK.getInstance().getPTZPreset(cid, result -> {
            // A non-zero SDK code is passed on unchanged, with no list.
            if (result.getCode() != 0) {
                loadListener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<PTZPresetBean> presetList = new ArrayList<>();
            for (QvPTZPresetInfo it : result.getResult()) {
                // Photo paths are rebuilt from cid and name rather than stored, so they match the
                // names addPreset and getPresetPhoto wrote.
                presetList.add(new PTZPresetBean(cid, it.getName(), it.getId(),
                        getPresetFilePath(cid, it.getName())));
            }
            loadListener.onResult(new QvResult<>(presetList));
        });
    }

    @Override
    public void setPreset(PlayerItem item, PTZPresetBean ptzPresetBean, SimpleLoadListener loadListener) {
        if (checkItemFail(item)) {
            loadListener.onResult(-1);
            return;
        }
        String cid = item.getDevice().getCid();
        // Moves the camera to the preset by its id; the SDK result goes straight to the caller's
        // listener.
        QvDeviceSDK.getInstance().setPTZPreset(cid, ptzPresetBean.getPresetId(), loadListener);
    }

    private String getPresetFilePath(String cid, String presetName) {
        return AppVariates.presetPath + getPresetFileName(cid, presetName);
    }

    private String getPresetFileName(String cid, String presetName) {
        // The file name depends only on cid and name. For example, cid "C1" and name "Door" hash
        // the string "C1_Door", so a preset renamed on the device maps to a different file.
        return "preset_" + QvEncrypt.sha256(cid + "_" + presetName) + ".jpg";
    }

    @Override
    public File getPresetPhoto(PlayerItem item, String presetName) {
        if(checkItemFail(item)) {
            return null;
        }
        String fileName = getPresetFileName(item.getDevice().getCid(), presetName);
        LogUtil.i("path = " + AppVariates.presetPath + " : " + fileName);
        // Snaps straight into the preset directory under the hashed name. The file is returned
        // only if it exists right after the call; otherwise the method returns null.
        item.getPlayerCore().snapShot(AppVariates.presetPath, fileName);
        File file = new File(AppVariates.presetPath + fileName);
        if (!file.exists()) {
            LogUtil.i("file not exist");
            return null;
        }
        return file;
    }

    @Override
    public void setFps(PlayerItem item, int rate) {
        if(checkItemFail(item)) {
            return;
        }
        item.getPlayerCore().setFps(rate);
    }

    @Override
    public void setFishEyeFixType(PlayerItem item, int fixType) {
        if(checkItemFail(item)) {
            return;
        }
        FishEyeConfigInfo configInfo = item.getFishEyeConfigInfo();
        // The config is null when setDevice found no fish-eye support; the core is updated either
        // way, but the choice is persisted only when a config exists.
        if (configInfo != null) {
            configInfo.setPreviewFixType(fixType);
            configInfo.update();
        }
        item.getPlayerCore().setFishEyesFixType(fixType);
    }

    @Override
    public void setFishEyesPlayerType(PlayerItem item, EapilSingleFishPlayerType type) {
        if(checkItemFail(item)) {
            return;
        }
        FishEyeConfigInfo configInfo = item.getFishEyeConfigInfo();
        // Same rule as setFishEyeFixType: persisted only with a config, always pushed to the core.
        if (configInfo != null) {
            configInfo.setPreviewEapilSingleFishPlayerType(type);
            configInfo.update();
        }
        item.getPlayerCore().setFishEyesPlayerType(type);
    }
}
