/*
 * Routes the presenter's playback, talk and listen requests for one PlayerItem to the QvPlayerCore
 * it carries, and records accepted alarm calls through AlarmHelper. setDevice has to run first,
 * because it creates the core when the item has none and wires the view and listeners onto it.
 * Every other per-item method passes through checkItemFail first, and on a missing item, device or
 * core it does nothing or returns a negative code.
 */
package com.taltalia.qvfun.push.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.sdk.AlarmHelper;
import com.taltalia.qvfun.push.contract.PushCallContract;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvlib.util.LogUtil;

public class PushCallModel extends BaseModel implements PushCallContract.Model {
    /**
     * Shared guard for the per-item operations. It returns true when the item, its device or its
     * core is null, and logs the case so that skipped calls still leave a trace.
     */
    private boolean checkItemFail(PlayerItem playerItem) {
        boolean result = playerItem == null || playerItem.getDevice() == null || playerItem.getPlayerCore() == null;
        if (result) LogUtil.i("checkItemFail");
        return result;
    }

    @Override
    public int getPlayerStatus(PlayerItem playerItem) {
        // -1 marks an unusable item. The presenter treats only 4 as previewing, so -1 can never
        // pass its preview check.
        return checkItemFail(playerItem) ? -1 : playerItem.getPlayerCore().getPlayerState();
    }

    @Override
    public int play(PlayerItem playerItem) {
        if (checkItemFail(playerItem)) {
            // -3 keeps a missing item apart from the codes startPlay returns. The presenter shows
            // an extra message only for -1, so this value just rolls back its preview state.
            return -3;
        }
        QvPlayerCore player = playerItem.getPlayerCore();
        // The channel number is pushed to the core on every start, so the stream follows the
        // item's current channel.
        player.setChannelNo(playerItem.getChannel().getChannelNum());
        // The presenter reads this flag together with getNeedResume to wait for a pending resume
        // instead of starting a second time; release clears it again.
        playerItem.isQueryingStatus = true;
        return player.startPlay();
    }

    @Override
    public void release(PlayerItem playerItem) {
        if (checkItemFail(playerItem)) {
            return;
        }
        LogUtil.i("release: " + playerItem.getTag() + " " + playerItem.getDevice().getCid());
        playerItem.getPlayerCore().release();
        playerItem.isQueryingStatus = false;
    }

    @Override
    public void saveAcceptInfo(AlarmMessageInfo alarmMessageInfo) {
        // The record is added before checkAcceptTask runs, so the task already sees this accept.
        AlarmHelper.getInstance().addAcceptRecord(alarmMessageInfo);
        AlarmHelper.getInstance().checkAcceptTask();
    }

    @Override
    public void setDevice(PlayerItem playerItem,
                          QvPlayerCore.PlayStatusListener playStatusListener,
                          QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener,
                          QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener) {
        // There is no checkItemFail here: the item and its device must be non-null. A core is
        // created from the device cid only when the item has none, so calling again reuses the
        // same core and only rebinds it.
        QvPlayerCore player = playerItem.getPlayerCore();
        if (player == null) {
            player = QvOpenSDK.getInstance().createPlayCore(playerItem.getDevice().getCid());
            player.setConnectInner(true);
            playerItem.setPlayerCore(player);
        }
        DeviceAbility deviceAbility = playerItem.getDevice().getDeviceAbility();
        // The second argument is 1 for fish-eye devices and 0 otherwise.
        player.setPlayView(playerItem.getSurfaceView(), deviceAbility.isSupportFishEyes() ? 1 : 0);
        if (deviceAbility.isSupportFishEyes()) {
            // The fish-eye config is loaded for this channel and stored on the item before its
            // player type and fix type are read back from it.
            playerItem.setFishEyeConfigInfo(AppDatabase.getFishEyeConfigInfo(playerItem.getChannel()));
            player.setFishEyesPlayerType(playerItem.getFishEyeConfigInfo().getPreviewEapilSingleFishPlayerType());
            player.setFishEyesFixType(playerItem.getFishEyeConfigInfo().getPreviewFixType());
        }
        player.setPlayStatusListener(playStatusListener, false);
        player.setDeviceInfoChangeListener(deviceInfoChangeListener);
        // Window mode is 1 when the channel reports isRationSize, otherwise 0.
        player.setWindowShownMode(playerItem.getChannel().isRationSize() ? 1 : 0);
        player.setDeviceConnectTypeListener(deviceConnectTypeListener);
    }

    @Override
    public void setDeviceCallback(PlayerItem playerItem, QvPlayerCore.DeviceCallBackImp deviceCallBackImp) {
        if (checkItemFail(playerItem)) {
            return;
        }
        playerItem.getPlayerCore().setDeviceCallBack(deviceCallBackImp);
    }

    @Override
    public void stop(PlayerItem playerItem) {
        if (checkItemFail(playerItem)) {
            return;
        }
        playerItem.getPlayerCore().stop();
    }

    @Override
    public void talkStart(PlayerItem playerItem, SimpleLoadListener simpleLoadListener) {
        if (checkItemFail(playerItem)) {
            return;
        }
        playerItem.getPlayerCore().startSendTalkData(simpleLoadListener);
    }

    @Override
    public void talkStop(PlayerItem playerItem) {
        if (checkItemFail(playerItem)) {
            return;
        }
        playerItem.getPlayerCore().stopSendTalkData();
    }

    @Override
    public void voiceSwitch(PlayerItem playerItem, boolean on) {
        if (checkItemFail(playerItem)) {
            return;
        }
        if (on) {
            playerItem.getPlayerCore().startListen();
        } else {
            playerItem.getPlayerCore().stopListen();
        }
    }
}
