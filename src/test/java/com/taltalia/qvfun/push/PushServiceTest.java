/*
 * Exercises FcmPushService as a plain service, without the app class config, after initialising
 * the SDK by hand. With push mode 1, onNewToken must store the token in the web module's
 * preferences and set the SDK's token type to 1. push turns key/value pairs into intent extras,
 * starts the service once, and idles the main looper so the notification is posted before the
 * assertions run. Alarm and share messages become notifications whose content intent carries an
 * AlarmMessageInfo. A call message instead starts LoadingActivity with the message, marked as
 * opened in the background.
 */
package com.taltalia.qvfun.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.sdk.SdkManager;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.fcm.FcmPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * With the app started, FCM hands the push service a data message (as the extras of the intent
 * that starts it); the app's EventBus subscriber turns it into a notification, and a call opens
 * the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static void push(String... keyValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FcmPushService.class);
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(FcmPushService.class, intent).create().startCommand(0, 1);
        // Idling lets the main-thread work triggered by the message finish, so the notification
        // manager already holds its result when push returns.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The pending intent's saved intent is the one the notification would open. Rebuilding
     * AlarmMessageInfo from its parcel needs the app's class loader.
     */
    private static AlarmMessageInfo message(Notification notification) throws Exception {
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        open.setExtrasClassLoader(AlarmMessageInfo.class.getClassLoader());
        return open.getParcelableExtra(AlarmMessageInfo.NAME);
    }

    @Test
    public void alarmShareAndCallPushesBecomeNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().init();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FcmPushService service = Robolectric.buildService(FcmPushService.class).create().get();
        SpUtil.getInstance().setAppPushMode(1);
        service.onNewToken("fcm-token-1");
        // Two different SpUtil classes are in play: push settings live in the qvfun one, and the
        // token lives in the qvweb one.
        assertEquals("fcm-token-1", com.taltalia.qvweb.publico.utils.SpUtil.getInstance().getAppFcmPushToken());
        assertEquals(1, SDKVariates.PUSH_TOKEN_TYPE);

        // Do-not-disturb drops an alarm push.
        SpUtil.getInstance().setPushNotDisturb(true);
        push("cid", "QV0001", "cameraName", "Door", "alarmEvent", "2", "channel", "1");
        // With do-not-disturb set, the alarm message posts nothing at all.
        assertEquals(0, shadowOf(manager).size());

        SpUtil.getInstance().setPushNotDisturb(false);
        push("alarmId", "A1", "cid", "QV0001", "cameraName", "Door", "alarmEvent", "2", "channel", "1",
                "alarmTime", "2023-11-15 10:00:00");
        push("srcAccountId", "U7", "srcName", "Alice", "destName", "me", "requestType", "1");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // The order of the notifications is not relied on. If the second one is titled "Door", the
        // two are swapped, so alarm and share name the right ones.
        Notification alarm = shown.get(0), share = shown.get(1);
        if (share.extras.getString(Notification.EXTRA_TITLE).equals("Door")) {
            alarm = shown.get(1);
            share = shown.get(0);
        }
        assertEquals("Door", alarm.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.key_motion_detection), alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("A1", message(alarm).getAlarmId());
        assertEquals(app.getString(R.string.key_share_device), share.extras.getString(Notification.EXTRA_TITLE));
        // The share push has no alarmEvent key, yet its info reports ALARM_TYPE_SHARE and carries
        // a share message.
        assertEquals(AlarmMessageInfo.ALARM_TYPE_SHARE, message(share).getAlarmEvent());
        assertNotNull(message(share).getShareMessage());

        // A call also opens the start screen with the message, which forwards it to the call screen.
        push("cid", "QV0001", "cameraName", "Door", "alarmEvent", "19", "channel", "1");
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), start.getComponent().getClassName());
        // The class loader is needed again before reading the parcelable extra. Event 19 arrives
        // as the int 19, though it was sent as a string.
        start.setExtrasClassLoader(AlarmMessageInfo.class.getClassLoader());
        assertEquals(19, ((AlarmMessageInfo) start.getParcelableExtra(AlarmMessageInfo.NAME)).getAlarmEvent());
        assertTrue(start.getBooleanExtra("intent_in_background", false));
    }
}
