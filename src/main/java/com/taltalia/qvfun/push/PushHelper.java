/*
 * Sets up alarm notifications and turns each incoming alarm or share message into one notification
 * whose tap opens LoadingActivity with the message attached. On Android O and later InitPush must
 * run before HandlePush, because HandlePush posts to the channel that InitPush creates; InitPush
 * then applies the saved push mode. HandlePush reads the sound and vibration settings from SpUtil
 * on every call, so a changed setting applies to the next push without initialising again. For
 * calls, the same intent that the notification carries is also started at once.
 */
package com.taltalia.qvfun.push;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.publico.sdk.AlarmHelper;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;

/**
 * Push set-up and the notifications of alarm and share pushes. Tapping a notification opens the
 * app's start screen with the message, which forwards calls to the call screen.
 */
public class PushHelper {
    /**
     * Used both to create the channel and to build every notification, so the two always match; on
     * Android O and later a notification naming a channel that was never created is not posted.
     */
    private static final String CHANNEL_ID = "alarm";

    public static void InitPush(Application application) {
        // Notification channels exist only from Android O; older versions have no channel and take
        // sound and vibration from the builder's defaults instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance lets the notification appear as a heads-up banner as well as in the
            // shade.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    application.getString(R.string.key_notification), NotificationManager.IMPORTANCE_HIGH);
            getManager(application).createNotificationChannel(channel);
        }
        checkPushSwitchState();
    }

    /**
     * Makes the SDK push over the channel the app is set to (SpUtil push mode: 0 the app's own
     * service, 1 FCM).
     */
    public static void checkPushSwitchState() {
        QvOpenSDK.getInstance().switchPushMode(SpUtil.getInstance().getAppPushMode());
    }

    /**
     * One notification per device and event; a call (events 19 and 38) also opens the call screen
     * at once.
     */
    public static void HandlePush(AlarmMessageInfo msg, Context context) {
        // A share push gets fixed title and text resources; any other event uses the camera name
        // as the title and AlarmHelper's event name, built from event, state and source, as the
        // text.
        boolean isShare = msg.getAlarmEvent() == AlarmMessageInfo.ALARM_TYPE_SHARE;
        String title = isShare ? context.getString(R.string.key_share_device) : msg.getCameraName();
        String text = isShare ? context.getString(R.string.key_share_request_info)
                : AlarmHelper.getInstance().getAlarmEventName(context, msg.getAlarmEvent(), msg.getState(), msg.getSource(), msg.getSourceName());
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AlarmMessageInfo.NAME, msg);
        // Tells the start screen whether the phone was locked when the push arrived; a missing
        // KeyguardManager counts as unlocked.
        intent.putExtra("intent_in_lock", keyguardManager != null && keyguardManager.isKeyguardLocked());
        intent.putExtra("intent_in_background", true);
        // The cid and event are joined as text and then hashed, e.g. cid "A1" with event 19 hashes
        // the string "A119". The same id serves as the pending intent's request code and the
        // notification id, so a second push for the same device and event replaces the earlier
        // notification and, through FLAG_UPDATE_CURRENT, its extras, instead of stacking.
        int id = (msg.getCid() + msg.getAlarmEvent()).hashCode();
        // Apps targeting Android 12 or later must state whether a PendingIntent is mutable; this
        // one is never filled in later, so it is immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // On Android O and later the channel's own settings decide sound and vibration, so these
        // flags only take effect on older versions; with both settings off the value is 0 and the
        // notification is silent.
        int defaults = (SpUtil.getInstance().getNotificationSound() ? NotificationCompat.DEFAULT_SOUND : 0)
                | (SpUtil.getInstance().getVibration() ? NotificationCompat.DEFAULT_VIBRATE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        getManager(context).notify(id, builder.build());
        // ALARM_TYPE_CALL always counts as a call; ALARM_TYPE_INDOOR_CALL counts only when its
        // state is not 1, so an indoor call with state 1 gets the notification alone.
        boolean isCall = msg.getAlarmEvent() == AlarmMessageInfo.ALARM_TYPE_CALL
                || (msg.getAlarmEvent() == AlarmMessageInfo.ALARM_TYPE_INDOOR_CALL && msg.getState() != 1);
        if (isCall) {
            // Reuses the notification's intent, which already has NEW_TASK set; that flag is
            // needed because the context may not be an activity. The lock and background extras go
            // along unchanged.
            context.startActivity(intent);
        }
    }

    /**
     * Clears every notification this app has posted, whatever id HandlePush gave it.
     */
    public static void CancelAllNotify(Context context) {
        getManager(context).cancelAll();
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
