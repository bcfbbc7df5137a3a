/*
 * Declares the three MVP roles for a screen that reacts to a pushed alarm or call message. The
 * presenter takes an AlarmMessageInfo through receiveMessage and a PlayerItem through setDevice,
 * and exposes accept, refuse, talk and tracking actions. The view only receives show callbacks
 * that render those states. The model does per-item player work such as play, stop, talk and
 * release, and reports back through QvPlayerCore listeners.
 */
package com.taltalia.qvfun.push.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;

public interface PushCallContract {

    interface View extends IView {
        void showDeviceReceived();
        void showPreviewInfo(int status);
        void showTalkState();
        void showAccept();
        void showRefuse();
        void showTalking(boolean status);
        void showTracking(boolean track);
        void showDeviceName();
        void showAuthCodeForceModifyDialog(Device device);
    }

    interface Presenter extends IPresenter {
        void initPushData();
        void setDevice(PlayerItem playItem);
        void trackSwitch();
        void previewAllSwitch(boolean status);
        void receiveMessage(AlarmMessageInfo msg, boolean fromNotify);
        void talkDataSend(boolean status);
        boolean getTalkSendState();
        void accept();
        void refuse();
        void stop();
        void setTelephoneStatus(boolean status);
    }

    /**
     * Every model method takes the PlayerItem explicitly, so no method signature here relies on a
     * current item held by the model; setDevice registers the play-status, device-info and
     * connect-type listeners for that item.
     */
    interface Model extends IModel {
        void saveAcceptInfo(AlarmMessageInfo msg);
        int play(PlayerItem item);
        void stop(PlayerItem item);
        int getPlayerStatus(PlayerItem item);
        void voiceSwitch(PlayerItem item, boolean status);
        void setDevice(PlayerItem item, QvPlayerCore.PlayStatusListener listener,
                QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener, QvPlayerCore.DeviceConnectTypeListener deviceConnectTypeListener);
        void setDeviceCallback(PlayerItem item, QvPlayerCore.DeviceCallBackImp callback);
        void talkStart(PlayerItem item, SimpleLoadListener listener);
        void talkStop(PlayerItem item);
        void release(PlayerItem item);
    }

}
