/*
 * Simulates FCM data messages for a bound door station and follows the call screen through each
 * way a ring can end. push builds the extras the service reads and starts FcmPushService once per
 * message. call creates a fresh PushCallActivity from the same forwarded intent, so each scenario
 * starts ringing anew. Ringing is observed through the MediaPlayer shadow captured at creation and
 * through the vibrator shadow. Before that, the keyguard is locked and sound and vibration are
 * enabled. The 30 s timeout runs on a TestScheduler that stands in for RxJava's computation
 * scheduler only while the third screen is created.
 */
package com.taltalia.qvfun.push;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.push.fcm.FcmPushService;
import com.taltalia.qvfun.push.view.PushCallActivity;
import com.taltalia.standin.CameraStandIn;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A door station's call arrives as a push while the phone is locked: the call screen rings and
 * vibrates until answered elsewhere, hung up, left for 30 s, or accepted; accepted, it shows the
 * camera with talk and listen, which a phone call stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class PushCallTest {

    /**
     * Every message carries the same camera name and channel "1"; only the event and state change
     * between scenarios. startCommand delivers the intent as one incoming message.
     */
    private static void push(String cid, String event, String state) {
        Intent data = new Intent(RuntimeEnvironment.getApplication(), FcmPushService.class).putExtra("cid", cid)
                .putExtra("cameraName", "Gate").putExtra("alarmEvent", event).putExtra("state", state).putExtra("channel", "1");
        Robolectric.buildService(FcmPushService.class, data).create().startCommand(0, 1);
    }

    /**
     * setup runs create, start and resume, so the screen is already ringing when this returns.
     */
    private static PushCallActivity call(Intent intent) {
        return Robolectric.buildActivity(PushCallActivity.class, intent).setup().get();
    }

    @Test
    public void callRingsEndsElsewhereHangsUpTimesOutAndIsAccepted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CameraStandIn door = CameraStandIn.start("QVIDS0000301", "ids123", "IDS", "Gate");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        AppRun.bind(door.uid, "Gate", "ids123");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        // The device list fills asynchronously; one row means the door station is bound before any
        // push names it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        SpUtil.getInstance().setNotificationSound(true);
        SpUtil.getInstance().setVibration(true);
        // A locked keyguard plus enabled sound and vibration are the conditions under which
        // ringing is expected. The media info provider gives every source empty media info, so
        // setting a data source on the shadow player does not fail. The create listener keeps the
        // shadow of the ring player.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AtomicReference<ShadowMediaPlayer> ring = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ring.set(shadow));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // The indoor call push opens the start screen, which forwards to the call screen.
        push(door.uid, "38", "0");
        // The service starts LoadingActivity rather than the call screen; next then reads what
        // LoadingActivity starts in turn.
        Intent loading = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        Intent callIntent = next(Robolectric.buildActivity(LoadingActivity.class, loading).setup().get());
        assertEquals(PushCallActivity.class.getName(), callIntent.getComponent().getClassName());
        PushCallActivity first = call(callIntent);
        assertEquals("Gate", ((TextView) first.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.get().getState());
        assertTrue(shadowOf(vibrator).isVibrating());
        // Vibrator patterns alternate wait and vibrate times in milliseconds: 100 ms wait, 1000 ms
        // on, 100 ms wait, 1000 ms on.
        assertArrayEquals(new long[]{100, 1000, 100, 1000}, shadowOf(vibrator).getPattern());
        // Answered on another phone (event 20): the screen closes and stops ringing.
        push(door.uid, "20", "0");
        // The finish follows the push asynchronously, so the check waits for it.
        waitFor(first::isFinishing);
        assertEquals(app.getString(R.string.key_call_answered), ShadowToast.getTextOfLatestToast());
        // END means the player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, ring.get().getState());
        assertFalse(shadowOf(vibrator).isVibrating());

        // The door station hangs up (event 38, state 1).
        PushCallActivity second = call(callIntent);
        // A new screen from the same intent rings again. Event 38 with state "1" ends it, whereas
        // state "0" opened it.
        push(door.uid, "38", "1");
        waitFor(second::isFinishing);
        assertEquals(app.getString(R.string.key_indoor_call_hang_up), ShadowToast.getTextOfLatestToast());

        // Nobody answers: refused after 30 s.
        TestScheduler clock = new TestScheduler();
        // The handler is read when the screen schedules its timer, so it is installed only around
        // creation and removed right after; later Rx work then uses the normal scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        PushCallActivity third = call(callIntent);
        RxJavaPlugins.setComputationSchedulerHandler(null);
        // Advancing 29 s must leave the screen open; the last second must then close it.
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        waitFor(() -> true);
        assertFalse(third.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitFor(third::isFinishing);

        // Left while ringing (closed): the vibration stops with the screen.
        Robolectric.buildActivity(PushCallActivity.class, callIntent).setup().destroy();
        assertFalse(shadowOf(vibrator).isVibrating());

        // Accepted: the camera's picture with talk and listen; a phone call stops both and blocks talk.
        PushCallActivity fourth = call(callIntent);
        // Accepting stops vibration at once and shows the talking panel. Talk and listen become
        // selected only after the stream connects, so the check waits for them.
        fourth.findViewById(R.id.bt_accept).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.ll_talking).getVisibility());
        View talk = fourth.findViewById(R.id.iv_talk), listen = fourth.findViewById(R.id.iv_track);
        waitFor(() -> talk.isSelected() && listen.isSelected());
        assertEquals(View.GONE, fourth.findViewById(R.id.tv_preview_info).getVisibility());
        // The off-hook state stands for a phone call starting. The screen must deselect both, and
        // a new tap on talk must be refused with a toast.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        waitFor(() -> !talk.isSelected() && !listen.isSelected());
        talk.performClick();
        assertEquals(app.getString(R.string.key_is_phone_calling), ShadowToast.getTextOfLatestToast());
        fourth.findViewById(R.id.bt_hang_up).performClick();
        // Hanging up finishes the screen synchronously.
        assertTrue(fourth.isFinishing());
    }
}
