/*
 * Defines the model-view-presenter contract for live preview: View receives display updates,
 * Presenter takes user actions, and Model works with the player core. Most Presenter and Model
 * calls are keyed by a PlayerItem, which is how one window among several is addressed. Model
 * operations with later results return void and hand those results to a SimpleLoadListener or
 * LoadListener, or return an RxJava Observable. View methods such as showPresetList and
 * showRecordState take the same PlayerItem and data types. OnControlListener is a separate
 * callback carrying a boxed Boolean.
 */
package com.taltalia.qvfun.preview.contract;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface PreviewContract {
    /**
     * Every method returns void, so the View only receives updates and never answers the caller.
     */
    interface View extends IView {

        void showPresetList(PlayerItem playerItem, List<PTZPresetBean> presetList);

        void showPresetDelete(PlayerItem playerItem, List<PTZPresetBean> presetList);

        /**
         * showPreviewInfo and showPreviewSpeed both take a PlayerItem with the speed, so each
         * update targets one window.
         */
        void showPreviewInfo(PlayerItem playerItem, int speed);

        void showPreviewSpeed(PlayerItem playerItem, int speed);

        void setActivityTitle(String alarmTypeTitleCache);

        void showUnlockState(int state);

        void showFpsState(int fps);

        void showTalkState(boolean isTalkSupport);

        void showTalkButtonState(boolean support);

        void showTalkInfo(boolean show, boolean isTalking);

        void showVersionState(boolean supportVersion);

        void showRecordState(PlayerItem playerItem, boolean start);

        void showSnapShotView();

        void showRecordView(String filepath);

        void showStreamView(int stream);

        void showWindowStatus(PlayerItem playerItem, int viewMode);

        void hideFishEye();

        void showFishEye(EapilSingleFishPlayerType playerType, int dewarpMode);

        void showPresetDataChange();

        void showPreviewState(boolean show);

        void showTrackState(boolean trackSupport);

        void hideOSD(PlayerItem playerItem);

        void showOsdInfo(PlayerItem playerItem, QvDeviceOsdInfo deviceOsdInfo);

        void showOsdTime(PlayerItem playerItem, long timeStamp);

        void showChannelState(int state, Device device, int showChannel);

        void showNetworkTip();

        void showEnterPassword(int type);

        void showAuthCodeForceModifyDialog(Device device);

        void showBatterTimeout(PlayerItem playerItem);

        void showBatterTimeoutCancel();

        void showBatterInfo(PlayerItem playerItem, boolean show);

        void showWindowMode(int windowMode);

        void showPTZControlLoading(boolean show);

        void showOrHideVsuFunction(boolean supportVsu);

        void showOrHidePreset(boolean needShow);

        void showOrHideUnlock(boolean needShow);

        void showOrHideTalkFunction(boolean support);

        void showDirectUnlockState(int unlockType);

        void showControlLightSuccess(boolean isSuccess);
        /**
         * Pairs with Presenter.getPlayAbleList, which also takes an int count.
         */
        void showPlayAbleDevice(List<Channel> channelList, int multiplecount);
        void showConnectType(int connectType);

    }

    /**
     * Only six calls answer directly: getWindowMode, getPreviewTimeout, isPlaying,
     * checkDevicePreview, getTalkSendState and getPresetPhoto; every other call returns void.
     */
    interface Presenter extends IPresenter {
        void getTalkStatus();

        void onBatterInfoChange(String batterInfo);

        void recordSwitch();

        /**
         * Two overloads; only this one lets the caller choose whether loading is shown.
         */
        void previewSwitch(PlayerItem playerItem, boolean showLoading);

        void previewSwitch(PlayerItem playerItem);

        void previewPause(PlayerItem playerItem);

        void previewResume(PlayerItem playerItem);

        void setFishEyeFixType(PlayerItem playerItem, int type);

        void setFishEyesPlayerType(PlayerItem playerItem, EapilSingleFishPlayerType playerType);

        int getWindowMode();

        void setWindowMode(int windowMode);

        /**
         * data is a String here, while Model.unlock takes an int data plus a String userInfo, so
         * the two signatures differ in types.
         */
        void unlock(int unlockType, String data, boolean initiative);

        void checkUnlockPassword(String password, int channelNum);

        void setFps(int fps);

        void setWindowScale(PlayerItem playerItem, String scale);

        void snapshot();

        void previewAllSwitch(boolean state);

        void ptzControl(PlayerItem playerItem, int type);

        void getPresetList(PlayerItem playerItem);

        void addPreset(PlayerItem playerItem, PTZPresetBean presetBean);

        void deletePreset(PlayerItem playerItem, List<PTZPresetBean> selectList);

        /**
         * Unlike Model.getPresetPhoto, this version takes no devicePK argument.
         */
        File getPresetPhoto(PlayerItem playerItem);

        void updatePresetThumbnail(PlayerItem playerItem, PTZPresetBean presetBean);

        void setPreset(PlayerItem playerItem, PTZPresetBean presetBean);

        void trackSwitch();

        void updateDeviceInfo(PlayerItem playerItem);

        void channelSwitchNextChannel(PlayerItem playerItem);

        void setDevice(PlayerItem playerItem);

        void removeDevice(PlayerItem playerItem);

        void steamSwitch(PlayerItem playerItem);

        int getPreviewTimeout();

        void onNetWorkConnState();

        void setCurrentFocus(PlayerItem playerItem);

        boolean checkDevicePreview(PlayerItem playerItem);

        void batterContinue(PlayerItem playerItem);

        boolean isPlaying();

        void batterTimeout(PlayerItem playerItem);

        void getPlayAbleList(int playercount);

        void switchSmartLightStatus(int inexNo);

        void callDeviceFunction(PlayerItem playerItem, int type, int status, int time);

        void setTelephoneStatus(boolean isCallforTelephone);

        void setTalkInner(boolean isTalkInner);

        void talkDataSend(boolean isTalkInner);

        boolean getTalkSendState();

        void closeXvrTalk();

        void channelSwitch(SubChannel subDevice);

        void rePreview();
    }

    /**
     * play and getPlayerStatus return int codes whose meaning the contract leaves open; the other
     * calls act on the given PlayerItem.
     */
    interface Model extends IModel {

        void saveThumbnail(PlayerItem playerItem);

        void unlock(PlayerItem playerItem, int unlockType, int data, String userInfo);

        int play(PlayerItem playerItem);

        void stop(PlayerItem playerItem);

        void release(PlayerItem playerItem);

        void snapshot(PlayerItem playerItem);

        /**
         * Results of set, delete and add come back through the SimpleLoadListener, while
         * getPresetList delivers its list through a typed LoadListener.
         */
        void setPreset(PlayerItem playerItem, PTZPresetBean presetBean, SimpleLoadListener listener);

        void getPresetList(PlayerItem playerItem, LoadListener<List<PTZPresetBean>> listener);

        /**
         * Registers three QvPlayerCore listener types in one call; setDeviceCallback attaches a
         * DeviceCallBackImp separately.
         */
        void setDevice(PlayerItem playerItem, QvPlayerCore.PlayStatusListener playStatusListener,
                       QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener,
                       QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener);

        void setDeviceCallback(PlayerItem playerItem, QvPlayerCore.DeviceCallBackImp deviceCallBackImp);

        void setSmartLightStatus(PlayerItem playerItem, SubDevice subDevice, boolean status, SimpleLoadListener listener);

        void stopStatusAll();

        int getPlayerStatus(PlayerItem playerItem);


        void deletePreset(PlayerItem playerItem, List<PTZPresetBean> selectList, SimpleLoadListener listener);


        void addPreset(PlayerItem playerItem, PTZPresetBean presetBean, SimpleLoadListener listener);

        File getPresetPhoto(PlayerItem playerItem, String devicePK);

        void voiceSwitch(PlayerItem playerItem, boolean switchState);

        void recordSwitch(PlayerItem playerItem, boolean switchState, SimpleLoadListener listener);

        void setWindowMode(PlayerItem playerItem, int windowMode);

        void setSteam(PlayerItem playerItem, int stream);

        void talkStop(PlayerItem playerItem);

        void setFps(PlayerItem playerItem, int fps);

        void talkStart(PlayerItem playerItem, SimpleLoadListener simpleLoadListener);

        void setFishEyeFixType(PlayerItem playerItem, int type);

        void setFishEyesPlayerType(PlayerItem playerItem, EapilSingleFishPlayerType playerType);

        void ptzControl(PlayerItem playerItem, int command);

        void directSwitchChannel(PlayerItem playerItem, int channelNum);

        /**
         * Reports a Boolean through its listener rather than returning it.
         */
        void checkPassword(PlayerItem playerItem, String userInfo, LoadListener<Boolean> simpleLoadListener);

        /**
         * Returns an RxJava Observable, so the channel type reaches a subscriber instead of being
         * returned at once.
         */
        Observable<Integer> queryChannelType(PlayerItem playerItem, int channelNum);

        /**
         * The only Model control call that returns a boolean; the Presenter version returns void.
         */
        boolean callDeviceFunction(PlayerItem playerItem, int controlType, int controlId, int endId);

        /**
         * Start takes a channel and a sub-channel number and reports through a listener;
         * xvrTalkSwitchStop takes only the PlayerItem.
         */
        void xvrTalkSwitchStart(PlayerItem playerItem, int channelNum, int subChannelNum, SimpleLoadListener listener);

        void xvrTalkSwitchStop(PlayerItem playerItem);
    }

    /**
     * Boolean is boxed, so an implementation may receive null as well as true or false.
     */
    interface OnControlListener {
        void onControl(Boolean isHaveControl);
    }
}
