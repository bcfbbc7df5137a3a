/*
 * Splits the paged multi-window preview into three parts. A Model drives one player per
 * PlayerItem: play, stop, PTZ, snapshot, record, talk, presets and fish-eye. A View has per-window
 * and screen-wide display callbacks. A Presenter is called to attach and detach windows, switch
 * channels and run the toolbar actions. Windows join through attachView with the SurfaceController
 * that owns their player and leave through detachView. Presenter calls without a PlayerItem
 * argument, such as recordSwitch or snapshot, must act on a window the presenter already holds.
 */
package com.taltalia.qvfun.video.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvfun.video.bean.PlayerItem;

import java.io.File;
import java.util.List;

/**
 * Contract for the paged multi-window live preview; every player call names the window's item.
 */
public interface PreviewPageContract {
    interface Model extends IModel {
        void clearDevice(PlayerItem item);
        /**
         * Both listeners are QvPlayerCore interfaces, so play status and device-info changes reach
         * the caller straight from the item's player core; clearDevice is the matching removal.
         */
        void setDevice(PlayerItem item, QvPlayerCore.PlayStatusListener playStatusListener,
                       QvPlayerCore.DeviceInfoChangeListener infoChangeListener);
        /**
         * The only start-style call that returns an int result rather than nothing.
         */
        int play(PlayerItem item);
        void release(PlayerItem item);
        void stop(PlayerItem item);
        void stopStatusAll();
        void saveThumbnail(PlayerItem item);
        void ptzControl(PlayerItem item, int commend);
        void snapshot(PlayerItem item);
        /**
         * Takes the target recording state and reports completion or failure through the listener.
         */
        void recordSwitch(PlayerItem item, boolean recordingSwitch, SimpleLoadListener listener);
        void setSteam(PlayerItem item, int stream);
        void setWindowMode(PlayerItem item, int mode);
        /**
         * Reads the player status synchronously as an int.
         */
        int getPlayerStatus(PlayerItem item);
        void unlock(PlayerItem item, int channelNo, int pass, String unlockTypePassword);
        void talkSwitch(PlayerItem item, boolean talkSwitch);
        void voiceSwitch(PlayerItem item, boolean voiceSwitch);
        /**
         * Registers a player-core device callback for one item, separate from the two listeners
         * given to setDevice.
         */
        void setDeviceCallback(PlayerItem item, QvPlayerCore.DeviceCallBackImp callBackImp);
        void addPreset(PlayerItem item, PTZPresetBean ptzPresetBean, SimpleLoadListener loadListener);
        void deletePreset(PlayerItem item, List<PTZPresetBean> list, SimpleLoadListener simpleLoadListener);
        void getPresetList(PlayerItem item, LoadListener<List<PTZPresetBean>> loadListener);
        void setPreset(PlayerItem item, PTZPresetBean ptzPresetBean, SimpleLoadListener loadListener);
        /**
         * Looks up a preset's photo file by preset name for the item's device.
         */
        File getPresetPhoto(PlayerItem item, String presetName);
        void setFps(PlayerItem item, int rate);
        void setFishEyeFixType(PlayerItem item, int fixType);
        void setFishEyesPlayerType(PlayerItem item, EapilSingleFishPlayerType type);
    }

    /**
     * Callbacks that take a PlayerItem update one window; the rest update the whole screen.
     */
    interface View extends IView {
        void showEnterPassword();
        void showSnapShotView();
        void showStreamView(int type);
        void showFpsState(int fps);
        void showVersionState(boolean isNewVersion);
        void showRecordView(String hint);
        void showWindowMode(int windowMode);
        void showRecordState(PlayerItem item, boolean isRecord);
        void showPreviewInfo(PlayerItem playerItem, int status);
        void showPreviewState(boolean isPlaying);
        void showTrackState(boolean isOpen);
        void showOrHideChannel(boolean isShow);
        void showChannelState(int channel, Device device);
        void showPreviewChannel(int channel);
        void showOrHidePreset(boolean isShow);
        /**
         * The time arrives as a long; each item carries its own SimpleDateFormat and Date for
         * turning it into text.
         */
        void showOsdTime(PlayerItem item, long time);
        void showOsdInfo(PlayerItem item, QvDeviceOsdInfo info);
        void showTalkState(boolean isSend);
        void showTalkButtonState(boolean isTalking);
        void showOrHidePlayback(boolean isShow);
        void showPreviewSpeed(PlayerItem item, int speed);
        void showOrHideUnlock(boolean isShow);
        void showPTZControlLoading(boolean b);
        void showNetworkTip();
        /**
         * Gives the channels that may be placed in the window at windowPosition, the answer to
         * getPlayAbleList.
         */
        void showPlayAbleDevice(List<Channel> channels, int windowPosition);
        void setActivityTitle(String deviceName);
        void showUnlockState(int status);
        void showPresetList(PlayerItem playerItem, List<PTZPresetBean> dataList);
        void showPresetDataChange();
        void showPresetDelete(PlayerItem playerItem, List<PTZPresetBean> data);
        void showDirectUnlockState(int state);
        /**
         * The call screen's view implements the same signature on its own contract.
         */
        void showAuthCodeForceModifyDialog(Device device);
        void showWindowStatus(PlayerItem playerItem, int playState);
        /**
         * Carries the player type and a width for the fish-eye view; hideFishEye is its
         * counterpart.
         */
        void showFishEye(EapilSingleFishPlayerType fishPlayerType, int fishWidth);
        void hideFishEye();
    }

    interface Presenter extends IPresenter {
        /**
         * Paired with talkDataSend: toggling sends the negation of this state, as the call screen
         * does with its own presenter.
         */
        boolean getTalkSendState();
        /**
         * The SurfaceController passed here owns the item's player core and surface until
         * detachView is called for the same item.
         */
        void attachView(SurfaceController surfaceController, PlayerItem playerItem);
        void detachView(PlayerItem playerItem);
        int getDeviceVirtualChannel(Channel channel);
        void channelSwitch(int selectIndex);
        void channelSwitchNextChannel();
        void checkUnlockPassword(String password);
        int getWindowMode();
        void setWindowScale(PlayerItem playerItem, String windowScale);
        void rePreview();
        void setCurrentFocus(PlayerItem playerItem);
        /**
         * setDevice adds a window's item and removeDevice drops it.
         */
        void setDevice(PlayerItem playerItem);
        /**
         * This overload carries no target state, while the two-argument one below takes isPlay
         * explicitly.
         */
        void previewSwitch(PlayerItem playerItem);
        void previewPause(PlayerItem playerItem);
        void previewResume(PlayerItem playerItem);
        void removeDevice(PlayerItem playerItem);
        /**
         * Starts or stops preview in every window at once.
         */
        void previewAllSwitch(boolean isPlay);
        void previewSwitch(PlayerItem playerItem, boolean isPlay);
        /**
         * Returned as a plain int.
         */
        int getPreviewTimeout();
        void setFishEyeFixType(PlayerItem playerItem, int fixType);
        void setFishEyesPlayerType(PlayerItem playerItem, EapilSingleFishPlayerType fishPlayerType);
        void recordSwitch();
        void steamSwitch(PlayerItem playerItem);
        void trackSwitch();
        void talkDataSend(boolean needSend);
        File getPresetPhoto(PlayerItem playerItem);
        /**
         * unlock takes a duration and the password, while checkUnlockPassword checks a password on
         * its own.
         */
        void unlock(int sec, String authPassword);
        void updateDeviceInfo(PlayerItem playerItem);
        void addPreset(PlayerItem playerItem, PTZPresetBean ptzPresetBean);
        void setPreset(PlayerItem playerItem, PTZPresetBean ptzPresetBean);
        void updatePresetThumbnail(PlayerItem playerItem, PTZPresetBean ptzPresetBean);
        void setFps(int fps);
        void getPresetList(PlayerItem playerItem);
        void deletePreset(PlayerItem playerItem, List<PTZPresetBean> ptzPresetBeans);
        void ptzControl(PlayerItem playerItem, int command);
        boolean isPlaying();
        /**
         * Takes no argument, so the presenter reads the connection state itself.
         */
        void onNetWorkConnState();
        /**
         * The result comes back through the View's showPlayAbleDevice, with the same position.
         */
        void getPlayAbleList(int position);
        void setWindowMode(int mode);
        void snapshot();
    }
}
