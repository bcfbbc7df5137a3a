/*
 * Bridges Firebase Cloud Messaging callbacks from QvFcmPushService into the app. Each alarm or
 * share push becomes an AlarmMessageInfo tagged PUSH_MODE_FCM and is posted on the default
 * EventBus for its subscribers. A new token triggers a recheck of the push switch state.
 */
package com.taltalia.qvfun.push.fcm;

import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.push.PushHelper;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.entity.ShareMessage;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvpushf.service.QvFcmPushService;

import org.greenrobot.eventbus.EventBus;

public class FcmPushService extends QvFcmPushService {
    @Override
    public void onNewToken(String s) {
        // Lets the base class handle the new token first, and only then has PushHelper check the
        // switch state.
        super.onNewToken(s);
        PushHelper.checkPushSwitchState();
    }

    @Override
    public void onQvMessageReceived(QvPushInfo qvPushInfo) {
        LogUtil.i("onQvMessageReceived: " + qvPushInfo.toString());
        // When do-not-disturb is on, the push is logged and dropped, and nothing is posted to
        // EventBus.
        if (AppVariates.isPushNotDisturb()) {
            LogUtil.i("not disturb");
            return;
        }
        AlarmMessageInfo msg = new AlarmMessageInfo(qvPushInfo, AlarmMessageInfo.PUSH_MODE_FCM);
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onQvShareMessageReceived(QvSharePushInfo shareMessageInfo) {
        LogUtil.i("onQvShareMessageReceived: " + shareMessageInfo.toString());
        if (AppVariates.isPushNotDisturb()) {
            LogUtil.i("not disturb");
            return;
        }
        // Share pushes start from the empty constructor, so cid, channel and the other alarm
        // fields stay null or 0. ALARM_TYPE_SHARE is what tells subscribers to read shareMessage
        // instead.
        AlarmMessageInfo msg = new AlarmMessageInfo();
        msg.setShareMessage(new ShareMessage(shareMessageInfo.getDestName(), shareMessageInfo.getSrcAccountId(), shareMessageInfo.getSrcName(), shareMessageInfo.getRequestType(),
                shareMessageInfo.getDevInfo(), shareMessageInfo.getNotReadCount(), shareMessageInfo.getAdditionalInfo(), shareMessageInfo.getRequestTime()));
        msg.setAlarmEvent(AlarmMessageInfo.ALARM_TYPE_SHARE);
        msg.setPushMode(AlarmMessageInfo.PUSH_MODE_FCM);
        EventBus.getDefault().post(msg);
    }
}
