/*
 * Implements the preview contract's model by turning each request about a PlayerItem into a call
 * on one of two places. Playback, PTZ moves, talk, recording, snapshots and the fish-eye view go
 * to that item's QvPlayerCore. Presets, the unlock password and smart lights go to the QvDeviceSDK
 * singleton, keyed by the device cid. setDevice must run first, because it creates and attaches
 * the core that the other methods reach through the item. release calls release on the core but
 * leaves it attached, so a later setDevice reuses it. Most methods first call checkItemFail and
 * give up with -1, -3, null, false or no effect, and addPreset, getPresetList and getPresetPhoto
 * share one snapshot naming rule under AppVariates.presetPath.
 */
package com.taltalia.qvfun.preview.model;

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
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.taltalia.qvfun.preview.model.VideoConst.FUNCTION_PARAM_ADD;
import static com.taltalia.qvfun.preview.model.VideoConst.FUNCTION_PARAM_PRESET_DELETE;
import static com.taltalia.qvfun.preview.model.VideoConst.FUNCTION_PARAM_PRESET_GOTO;
import static com.taltalia.qvfun.preview.model.VideoConst.FUNCTION_PARAM_PRESET_SET;
import static com.taltalia.qvfun.preview.model.VideoConst.FUNCTION_PARAM_STOP;
import static com.taltalia.qvfun.preview.model.VideoConst.FUNCTION_TYPE_FOCUS;
import static com.taltalia.qvfun.preview.model.VideoConst.FUNCTION_TYPE_IRIS;
import static com.taltalia.qvfun.preview.model.VideoConst.FUNCTION_TYPE_PRESET;
import static com.taltalia.qvfun.preview.model.VideoConst.FUNCTION_TYPE_ZOOM;

public class PreviewModel extends BaseModel implements PreviewContract.Model {

    /**
     * Returns true, after logging, when the item, its device or its core is null. The channel is
     * not checked, so callers that read item.getChannel() need it set.
     */
    private boolean checkItemFail(PlayerItem item) {
        boolean res = item == null || item.getDevice() == null || item.getPlayerCore() == null;
        if (res) LogUtil.i("checkItemFail");
        return res;
    }

    /**
     * Reports -1 without touching the SDK when the item fails the check. preset.getPhotoPath()
     * should point at a snapshot already taken, since the callback either renames or deletes that
     * file.
     */
    @Override
    public void addPreset(PlayerItem item, PTZPresetBean preset, SimpleLoadListener listener) {
        if (checkItemFail(item)) {
            listener.onResult(-1);
            return;
        }
        String cid = item.getDevice().getCid();
        // Code 0 means the SDK accepted the preset, and the photo then moves to the path built
        // from cid and preset name, which is where getPresetList later looks. Any other code
        // deletes the photo. The listener hears the SDK code only after this file step.
        QvDeviceSDK.getInstance().addPTZPreset(cid, preset.getPresetName(), code -> {
            if (code == 0) QvFileUtils.renameFile(preset.getPhotoPath(), getPresetFilePath(item.getDevice().getCid(), preset.getPresetName()));
            else QvFileUtils.deleteFile(preset.getPhotoPath());
            listener.onResult(code);
        });
    }

    /**
     * Returns false only when the item fails the check. Every other call returns true, even when
     * the type or param matches no branch and nothing is sent.
     */
    @Override
    public boolean callDeviceFunction(PlayerItem item, int type, int param, int speed) {
        if (checkItemFail(item)) return false;
        // FUNCTION_PARAM_STOP wins over the type: any type with STOP sends code 4, the same value
        // as PreviewConst.DEVICE_PTZ_STOP.
        if (param == FUNCTION_PARAM_STOP) item.getPlayerCore().ptzControl(4);
        else {
            // For focus, iris and zoom, only FUNCTION_PARAM_ADD picks the first code and any other
            // param, REDUCE included, picks the second. So ZOOM with ADD sends 12 and ZOOM with
            // REDUCE sends 13.
            switch (type) {
                case FUNCTION_TYPE_FOCUS:
                    item.getPlayerCore().ptzControl(param == FUNCTION_PARAM_ADD ? 14 : 15);
                    break;
                case FUNCTION_TYPE_IRIS:
                    item.getPlayerCore().ptzControl(param == FUNCTION_PARAM_ADD ? 16 : 17);
                    break;
                case FUNCTION_TYPE_ZOOM:
                    item.getPlayerCore().ptzControl(param == FUNCTION_PARAM_ADD ? 12 : 13);
                    break;
                // Only preset commands pass speed on, as the second argument. A preset param other
                // than SET, GOTO or DELETE sends nothing.
                case FUNCTION_TYPE_PRESET:
                    if (param == FUNCTION_PARAM_PRESET_SET) item.getPlayerCore().ptzControl(9, speed);
                    else if (param == FUNCTION_PARAM_PRESET_GOTO) item.getPlayerCore().ptzControl(11, speed);
                    else if (param == FUNCTION_PARAM_PRESET_DELETE) item.getPlayerCore().ptzControl(10, speed);
                    break;
            }
        }
        return true;
    }

    /**
     * A failed item returns without ever calling the listener. Otherwise the SDK checks the
     * password for the device cid and answers the listener itself.
     */
    @Override
    public void checkPassword(PlayerItem item, String password, LoadListener<Boolean> listener) {
        if (checkItemFail(item)) return;
        QvDeviceSDK.getInstance().checkUnlockPassword(item.getDevice().getCid(), password, listener);
    }

    /**
     * Sends the preset ids in list order in one SDK call. An empty list still reaches the SDK with
     * no ids, and a null list fails at list.size().
     */
    @Override
    public void deletePreset(PlayerItem item, List<PTZPresetBean> list, SimpleLoadListener listener) {
        if (checkItemFail(item)) {
            listener.onResult(-1);
            return;
        }
        String cid = item.getDevice().getCid();
        List<String> ids = new ArrayList<>(list.size());
        for (PTZPresetBean bean : list) ids.add(bean.getPresetId());
        QvDeviceSDK.getInstance().deletePTZPreset(cid, ids, listener);
    }

    @Override
    public void directSwitchChannel(PlayerItem item, int channelNo) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().directSwitchChannel(channelNo);
    }

    @Override
    public void stopStatusAll() {
    }

    /**
     * Returns -1 for a failed item, otherwise the core's own state value unchanged.
     */
    @Override
    public int getPlayerStatus(PlayerItem item) {
        if (checkItemFail(item)) return -1;
        return item.getPlayerCore().getPlayerState();
    }

    /**
     * A failed item or a non-zero SDK code yields a QvResult carrying just that code.
     */
    @Override
    public void getPresetList(PlayerItem item, LoadListener<List<PTZPresetBean>> listener) {
        if (checkItemFail(item)) {
            listener.onResult(new QvResult<>(-1));
            return;
        }
        String cid = item.getDevice().getCid();
        QvDeviceSDK.getInstance().getPTZPreset(cid, res -> {
            if (res.getCode() != 0){
                listener.onResult(new QvResult<>(res.getCode()));
                return;
            }
            List<PTZPresetBean> list = new ArrayList<>();
            // Each preset gets the photo path its cid and name map to, whether or not that file
            // exists yet.
            for (QvPTZPresetInfo info : res.getResult()) list.add(new PTZPresetBean(cid, info.getName(), info.getId(), getPresetFilePath(cid, info.getName())));
            listener.onResult(new QvResult<>(list));
        });
    }

    /**
     * Takes a fresh snapshot into the preset folder under the hashed name. Returns the file only
     * if it exists right after the call, otherwise null.
     */
    @Override
    public File getPresetPhoto(PlayerItem item, String name) {
        if (checkItemFail(item)) return null;
        String fileName = getPresetFileName(item.getDevice().getCid(), name);
        LogUtil.i("path = " + AppVariates.presetPath + " : " + fileName);
        item.getPlayerCore().snapShot(AppVariates.presetPath, fileName);
        // The path is joined by plain concatenation, so presetPath must end with a separator to
        // match the folder given to snapShot.
        File file = new File(AppVariates.presetPath + fileName);
        if (!file.exists()) {
            LogUtil.i("file not exist");
            return null;
        }
        return file;
    }

    /**
     * Returns -3, not -1, for a failed item, otherwise the result of startPlay.
     */
    @Override
    public int play(PlayerItem item) {
        if (checkItemFail(item)) return -3;
        QvPlayerCore playerCore = item.getPlayerCore();
        // The channel number is pushed to the core before each start, so a channel change on the
        // item takes effect on the next play.
        playerCore.setChannelNo(item.getChannel().getChannelNum());
        // release clears this flag again; stop does not.
        item.isQueryingStatus = true;
        return playerCore.startPlay();
    }

    @Override
    public void ptzControl(PlayerItem item, int control) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().ptzControl(control);
    }

    /**
     * Nothing runs until subscription; the query then runs on the io scheduler and emits one value
     * before completing. There is no checkItemFail here, so a null item or core throws inside
     * create and reaches subscribers as onError.
     */
    @Override
    public Observable<Integer> queryChannelType(PlayerItem item, int channelNo) {
        return Observable.create((ObservableOnSubscribe<Integer>) ob -> {
            int channelType = item.getPlayerCore().queryChannelType(channelNo);
            ob.onNext(channelType);
            ob.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Starting records to a file named from the current time, the OSD info and the device, and
     * never calls the listener. Stopping passes stopRecordVideo's result to the listener, and a
     * failed item calls neither.
     */
    @Override
    public void recordSwitch(PlayerItem item, boolean isStart, SimpleLoadListener listener) {
        if (checkItemFail(item)) return;
        if (isStart) item.getPlayerCore().startRecordVideo(DeviceHelper.GetSaveVideoFileName(System.currentTimeMillis(), item.getDeviceOsdInfo(), item.getDevice()));
        else listener.onResult(item.getPlayerCore().stopRecordVideo());
    }

    /**
     * 释放播放核心资源
     */
    @Override
    public void release(PlayerItem item) {
        // Clears isQueryingStatus after the core's release. The core stays attached to the item.
        if (checkItemFail(item)) return;
        LogUtil.i("release: " + item.getTag() + " " + item.getDevice().getCid());
        item.getPlayerCore().release();
        item.isQueryingStatus = false;
    }

    /**
     * The thumbnail name comes from the channel, so the item's channel must be set.
     */
    @Override
    public void saveThumbnail(PlayerItem item) {
        if (checkItemFail(item)) return;
        LogUtil.i("Item: " + item.getTag());
        item.getPlayerCore().snapThumbnail(DeviceHelper.getInstance().getSnapThumbnailName(item.getChannel()));
    }

    /**
     * Skips checkItemFail, so the item and its device must be non-null. A core is created for the
     * cid only when the item has none, with setConnectInner(false), and is stored on the item; an
     * existing core is reused and only reconfigured. Listeners and the window mode are set again
     * on every call.
     */
    @Override
    public void setDevice(PlayerItem playerItem, QvPlayerCore.PlayStatusListener stateListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoChange, QvPlayerCore.DeviceConnectTypeListener connectTypeListener) {
        QvPlayerCore core = playerItem.getPlayerCore();
        if (core == null) {
            String cid = playerItem.getDevice().getCid();
            core = QvOpenSDK.getInstance().createPlayCore(cid);
            core.setConnectInner(false);
            playerItem.setPlayerCore(core);
        }

        DeviceAbility ability = playerItem.getDevice().getDeviceAbility();
        // Play type 1 marks fish-eye devices and 0 all others. The same ability check then decides
        // whether fish-eye settings are loaded.
        int playType = ability.isSupportFishEyes() ? 1 : 0;
        core.setPlayView(playerItem.getSurfaceView(), playType);//设置播放类型和视图
        if (ability.isSupportFishEyes()) {//是鱼眼设备
            // The config loaded for this channel is kept on the item, so setFishEyeFixType and
            // setFishEyesPlayerType can change and save it. Non-fish-eye devices leave the item's
            // config as it was.
            FishEyeConfigInfo fishEyeConfigInfo = AppDatabase.getFishEyeConfigInfo(playerItem.getChannel());
            playerItem.setFishEyeConfigInfo(fishEyeConfigInfo);//保存鱼眼配置到BEAN
            core.setFishEyesPlayerType(fishEyeConfigInfo.getPreviewEapilSingleFishPlayerType());//设置鱼眼显示类型
            core.setFishEyesFixType(fishEyeConfigInfo.getPreviewFixType());//设置鱼眼安装模式
        }
        core.setPlayStatusListener(stateListener, false);//设置监听器
        core.setDeviceInfoChangeListener(deviceInfoChange);//设置设备监听器
        // Mode 1 when the channel keeps its ratio size, else 0; setWindowMode uses the same
        // mapping.
        core.setWindowShownMode(playerItem.getChannel().isRationSize() ? 1 : 0);//设置视频显示模式。
        core.setDeviceConnectTypeListener(connectTypeListener);
    }

    @Override
    public void setDeviceCallback(PlayerItem item, QvPlayerCore.DeviceCallBackImp callBack) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().setDeviceCallBack(callBack);
    }

    /**
     * When the item holds a fish-eye config, the new fix type is saved through update() first. The
     * core gets the value either way.
     */
    @Override
    public void setFishEyeFixType(PlayerItem item, int fixType) {
        if (checkItemFail(item)) return;
        FishEyeConfigInfo fishEyeConfigInfo = item.getFishEyeConfigInfo();
        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setPreviewFixType(fixType);
            fishEyeConfigInfo.update();
        }
        item.getPlayerCore().setFishEyesFixType(fixType);
    }

    /**
     * Follows the same pattern as setFishEyeFixType: save to the stored config if there is one,
     * then apply to the core.
     */
    @Override
    public void setFishEyesPlayerType(PlayerItem item, EapilSingleFishPlayerType playerType) {
        if (checkItemFail(item)) return;
        FishEyeConfigInfo fishEyeConfigInfo = item.getFishEyeConfigInfo();
        if (fishEyeConfigInfo != null) {
            fishEyeConfigInfo.setPreviewEapilSingleFishPlayerType(playerType);
            fishEyeConfigInfo.update();
        }
        item.getPlayerCore().setFishEyesPlayerType(playerType);
    }

    @Override
    public void setFps(PlayerItem item, int fps) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().setFps(fps);
    }

    /**
     * Only the preset id is sent; the bean's name and photo path are not used.
     */
    @Override
    public void setPreset(PlayerItem item, PTZPresetBean preset, SimpleLoadListener listener) {
        if (checkItemFail(item)) {
            listener.onResult(-1);
            return;
        }
        String cid = item.getDevice().getCid();
        String id = preset.getPresetId();
        QvDeviceSDK.getInstance().setPTZPreset(cid, id, listener);
    }

    /**
     * Builds a single QvSmartLightInfo from the sub-device code and the on/off flag, leaving its
     * last two fields null. A failed item returns without calling the listener.
     */
    @Override
    public void setSmartLightStatus(PlayerItem item, SubDevice device, boolean isOn, SimpleLoadListener listener) {
        if (checkItemFail(item)) return;

        QvSmartLightInfo info = new QvSmartLightInfo(device.getCode(), isOn, null, null);
        QvDeviceSDK.getInstance().setSmartLightInfo(item.getDevice().getCid(), Collections.singletonList(info), listener);
    }

    /**
     * Only windowMode 1 turns ratio size on, and any other value turns it off, so 2 ends up as
     * mode 0 on the core. The choice is saved on the channel before the core is updated from it.
     */
    @Override
    public void setWindowMode(PlayerItem item, int windowMode) {
        if (checkItemFail(item)) return;
        Channel channel = item.getChannel();
        channel.setRatioSize(windowMode == 1);
        channel.update();
        item.getPlayerCore().setWindowShownMode(channel.isRationSize() ? 1 : 0);//设置视频显示模式。
    }

    /**
     * The stream value is applied to the core and copied onto the channel without calling
     * update().
     */
    @Override
    public void setSteam(PlayerItem item, int steam) {
        if (checkItemFail(item)) return;
        LogUtil.i("setSteam: " + steam);
        item.getPlayerCore().setStream(steam);
        item.getChannel().setPreviewSteam(steam);
    }

    /**
     * Saves to a file named from the current time, the OSD info and the device, the same three
     * inputs the recording name uses.
     */
    @Override
    public void snapshot(PlayerItem item) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().snapShot(DeviceHelper.GetSavePictureFileName(System.currentTimeMillis(), item.getDeviceOsdInfo(), item.getDevice()));
    }

    @Override
    public void stop(PlayerItem item) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().stop();
    }

    /**
     * talkStart pairs with talkStop. A failed item never calls the listener.
     */
    @Override
    public void talkStart(PlayerItem item, SimpleLoadListener listener) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().startSendTalkData(listener);
    }

    @Override
    public void talkStop(PlayerItem item) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().stopSendTalkData();
    }

    /**
     * Receives mode before type but hands type before mode to the core.
     */
    @Override
    public void unlock(PlayerItem item, int mode, int type, String password) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().unlock(type, mode, password);
    }

    @Override
    public void voiceSwitch(PlayerItem item, boolean isOpen) {
        if (checkItemFail(item)) return;
        if (isOpen) item.getPlayerCore().startListen();
        else item.getPlayerCore().stopListen();
    }

    /**
     * isXVR is true only for talkMode 2 with talkType 1, so talkMode 2 with talkType 0 gives
     * false. talkType itself is passed through unchanged.
     */
    @Override
    public void xvrTalkSwitchStart(PlayerItem item, int talkType, int talkMode, SimpleLoadListener listener) {
        if (checkItemFail(item)) return;
        boolean isXVR = talkMode == 2 && talkType == 1;
        item.getPlayerCore().vsuTalkStart(talkType, isXVR, listener);
    }

    @Override
    public void xvrTalkSwitchStop(PlayerItem item) {
        if (checkItemFail(item)) return;
        item.getPlayerCore().vsuTalkStop();
    }

    /**
     * 根据设备ID和预置点名称生成预置点图片名称
     * @param cid 设备ID
     * @param presetName 预置点名称
     * @return 预置点图片名称
     */
    private String getPresetFileName(String cid, String presetName) {
        // The cid and name are joined with an underscore and hashed. So cid A1 with preset gate
        // always gives preset_, then the hash of A1_gate, then .jpg. Because the same pair always
        // maps to the same file, addPreset's rename and getPresetList's lookup meet.
        String name = cid + "_" + presetName;
        return "preset" + "_" + QvEncrypt.sha256(name) + ".jpg";
    }

    /**
     * Used both as the rename target in addPreset and as each bean's path in getPresetList.
     */
    private String getPresetFilePath(String cid, String presetName) {
        return AppVariates.presetPath + getPresetFileName(cid, presetName);
    }
}
