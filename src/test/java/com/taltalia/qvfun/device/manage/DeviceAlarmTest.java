package com.taltalia.qvfun.device.manage;

import static com.taltalia.qvfun.AppRun.open;
import static com.taltalia.qvfun.AppRun.row;
import static com.taltalia.qvfun.AppRun.string;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.toast;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.manage.DeviceSettingsTest.click;
import static com.taltalia.qvfun.device.manage.DeviceSettingsTest.get;
import static com.taltalia.qvfun.device.manage.DeviceSettingsTest.home;
import static com.taltalia.qvfun.device.manage.DeviceSettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Camera settings part 1: alarm menu, motion, cry, human and PIR detection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceAlarmTest {

    @Test
    public void alarmDetections() throws Exception {
        CameraStandIn cam = CameraStandIn.start("QVALM0000001", "cam123", "PT-1", "Nursery");
        // tap idles the looper, clicks the row and opens the screen it starts, so menu is the
        // alarm menu itself.
        Activity menu = tap(home(cam), R.id.ov_alarm);
        for (int id : new int[]{R.id.ov_motion_detection, R.id.ov_cry_detection, R.id.ov_human_detection, R.id.ov_pir_detection}) {
            // The resource entry name is the assertion message, so a failure names the hidden row.
            assertEquals(menu.getResources().getResourceEntryName(id), View.VISIBLE, menu.findViewById(id).getVisibility());
        }

        // Waits until the device list reports motion detection enabled, so the motion screen opens
        // in a known on state for the assertion below.
        waitFor(() -> com.taltalia.qvfun.publico.entity.DeviceList.getDevice(cam.uid).isMotionDetection());

        // motion: off and on, level, 7-day schedule
        Activity motion = tap(menu, R.id.ov_motion_detection);
        assertTrue(on((ImageView) motion.findViewById(R.id.iv_motion_detection)));
        // Switching is asynchronous: the icon flips only after the camera answers, so each click
        // is followed by a waitFor before the stored config is read.
        motion.findViewById(R.id.iv_motion_detection).performClick();
        waitFor(() -> !on((ImageView) motion.findViewById(R.id.iv_motion_detection)));
        assertTrue(motionConfig(cam).contains("<enabled>false"));
        // While motion detection is off, the sensitivity section is hidden.
        assertEquals(View.GONE, motion.findViewById(R.id.ll_motion_detection_sensitivity).getVisibility());
        // Drains pending main-thread work from the previous switch before the next click.
        ShadowLooper.idleMainLooper();
        motion.findViewById(R.id.iv_motion_detection).performClick();
        waitFor(() -> on((ImageView) motion.findViewById(R.id.iv_motion_detection)));
        // Stop 6 is the right end of the bar: x = width * (6 - 1) / 5 = the full width, and the
        // camera stores sensitivity 6.
        slide(motion, R.id.sensitivitySeekbar, 6);
        assertEquals(string(R.string.key_save_success), toast());
        String md = motionConfig(cam);
        // The message shows the whole motion config if the check fails.
        assertTrue(md, md.contains("<enabled>true") && md.contains("<sensitivity>6<"));
        // switched off and on again, the camera keeps the level just set
        ShadowLooper.idleMainLooper();
        // Turning the switch off must not reset the level the camera keeps.
        motion.findViewById(R.id.iv_motion_detection).performClick();
        waitFor(() -> !on((ImageView) motion.findViewById(R.id.iv_motion_detection)));
        assertTrue(motionConfig(cam), motionConfig(cam).contains("<sensitivity>6<"));
        ShadowLooper.idleMainLooper();
        motion.findViewById(R.id.iv_motion_detection).performClick();
        waitFor(() -> on((ImageView) motion.findViewById(R.id.iv_motion_detection)));
        // Opens the 7-day schedule list, where Monday starts as the whole day, 00:00 to 23:59.
        motion.findViewById(R.id.tv_timing_alarm).performClick();
        View monday = row(motion.findViewById(R.id.rv_list), string(R.string.key_monday));
        assertTrue(texts(monday).contains("00:00\n23:59"));
        monday.performClick();
        // An end earlier than the start (08:00 to 07:30) is refused with the schedule time tip.
        // The second pick then works on whatever dialog is newest.
        assertEquals(string(R.string.key_video_schedule_time_tip), pick(8, 0, 7, 30));
        assertEquals(string(R.string.key_save_success), pick(8, 0, 23, 59));
        String schedule = get(cam, "get.alarm.schedule");
        // The end 23:59 is stored with seconds, as 23:59:59.
        assertTrue(schedule, schedule.contains("<monday><time1><enabled>true</enabled><start>08:00:00</start><end>23:59:59</end>"));
        // A new activity built from the same intent must show 08:00, so the value is read back
        // from the camera and not kept by the old screen.
        Activity motion2 = open(motion.getIntent());
        motion2.findViewById(R.id.tv_timing_alarm).performClick();
        assertTrue(texts(row(motion2.findViewById(R.id.rv_list), string(R.string.key_monday))).contains("08:00\n23:59"));

        // cry: on, level 1-6 (the seek bar's stop 4 is level 4)
        Activity cry = tap(menu, R.id.ov_cry_detection);
        // The cry sensitivity bar stays hidden until detection is switched on.
        assertEquals(View.GONE, cry.findViewById(R.id.sb_sensitivity).getVisibility());
        cry.findViewById(R.id.tv_cry_detection).performClick();
        waitFor(() -> cry.findViewById(R.id.sb_sensitivity).getVisibility() == View.VISIBLE);
        // Stop 4 gives x = width * 3 / 5, and the camera stores sensitivity 4.
        slide(cry, R.id.sb_sensitivity, 4);
        // Consumes the save toast without checking its text.
        toast();
        String crying = get(cam, "get.cry.detection");
        assertTrue(crying, crying.contains("<enabled>true") && crying.contains("<sensitivity>4<"));

        // human: the trace row only while detection is on
        Activity human = tap(menu, R.id.ov_human_detection);
        // The trace row is hidden while human detection is off and appears once it is on.
        assertEquals(View.GONE, human.findViewById(R.id.tv_human_trace).getVisibility());
        human.findViewById(R.id.tv_human_detection).performClick();
        waitFor(() -> human.findViewById(R.id.tv_human_trace).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        human.findViewById(R.id.tv_human_trace).performClick();
        // The trace switch reaches the camera asynchronously, so this waits for the stored value.
        waitFor(() -> get(cam, "get.human.trace").contains("true"));
        assertTrue(get(cam, "get.human.detection").contains("<enabled>true"));

        // PIR: switch, sensitivity, a weekday's times; 23:59 is kept as 23:59:59
        Activity pir = tap(menu, R.id.ov_pir_detection);
        // The PIR screen reuses the iv_motion_detection and sensitivitySeekbar ids for its own
        // switch and bar.
        waitFor(() -> on((ImageView) pir.findViewById(R.id.iv_motion_detection)));
        pir.findViewById(R.id.iv_motion_detection).performClick();
        waitFor(() -> !on((ImageView) pir.findViewById(R.id.iv_motion_detection)));
        // PIR config is JSON, with enabled written as 0 or 1.
        assertTrue(pirConfig(cam).contains("\"enabled\":0"));
        ShadowLooper.idleMainLooper();
        pir.findViewById(R.id.iv_motion_detection).performClick();
        waitFor(() -> on((ImageView) pir.findViewById(R.id.iv_motion_detection)));
        slide(pir, R.id.sensitivitySeekbar, 5);
        // Stop 5 (x = width * 4 / 5) arrives in the PIR config as sensitivity 80.
        waitFor(() -> pirConfig(cam).contains("\"sensitivity\":80"));
        pir.findViewById(R.id.tv_timing_alarm).performClick();
        row(pir.findViewById(R.id.rv_list), string(R.string.key_friday)).performClick();
        // A range running from 20:00 to 06:00 across midnight is refused.
        assertEquals(string(R.string.key_video_schedule_time_tip), pick(20, 0, 6, 0));
        assertEquals(string(R.string.key_save_success), pick(18, 30, 23, 59));
        String pirState = pirConfig(cam);
        // (?s) lets .* cross line breaks, so the pattern matches a multi-line JSON answer with
        // friday, then the start, then the end, in that order.
        assertTrue(pirState, pirState.matches("(?s).*\"friday\".*\"18:30:00\".*\"23:59:59\".*") && pirState.contains("\"enabled\":1"));
        Activity pir2 = open(pir.getIntent());
        pir2.findViewById(R.id.tv_timing_alarm).performClick();
        assertTrue(texts(row(pir2.findViewById(R.id.rv_list), string(R.string.key_friday))).contains("18:30"));

        // the camera gone: motion says it could not turn off, PIR stays as it was
        cam.setOnline(false);
        String fail = click(motion2, R.id.iv_motion_detection);
        // The toast only has to start with the fail text, so anything added after it is allowed.
        assertTrue(fail, fail.startsWith(string(R.string.key_motion_detection_fail_to_turn_off)));
        // The switch keeps showing on because the camera never confirmed the change.
        assertTrue(on((ImageView) motion2.findViewById(R.id.iv_motion_detection)));
        click(pir2, R.id.iv_motion_detection);
        // The toast from the PIR click is ignored; only the unchanged switch is checked.
        assertTrue(on((ImageView) pir2.findViewById(R.id.iv_motion_detection)));
        cam.stop();
    }

    /** Motion detection as the camera keeps it for its channel, the one its all-info answer reports. */
    static String motionConfig(CameraStandIn cam) {
        // Reads motion detection for channel 1, passed in the request body.
        return cam.cgi("adminapp2", cam.password(), "get.motion.detection", "<channel><id>1</id></channel>");
    }

    static String pirConfig(CameraStandIn cam) {
        // The PIR config is read through the JSON interface with an empty object as the body.
        return cam.cgiJson("adminapp2", cam.password(), "get.pir.config", "{}");
    }

    static boolean on(ImageView icon) {
        // The shadow records which resource a drawable was built from, so the switch counts as on
        // only when its icon came from btn_switch_on.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.btn_switch_on;
    }

    /** Lays the screen out and drags a sensitivity bar to a stop (from 1). */
    static void slide(Activity activity, int id, int stop) {
        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at 720x1280, so the bar gets a real width before
        // x is computed.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View bar = activity.findViewById(id);
        // Five intervals give six stops, 1 to 6. For a bar 600 px wide, stop 4 gives x = 600 * 3 /
        // 5 = 360.
        float x = bar.getWidth() * (stop - 1) / 5f;
        // Old toasts are cleared, so the next toast() returns the one the drag causes.
        ShadowToast.reset();
        long now = SystemClock.uptimeMillis();
        // A DOWN at x 0 and an UP at x, with no MOVE in between; the UP position is where the bar
        // ends.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** Sets the open time dialog's start and end and confirms; returns the toast that follows. */
    @SuppressWarnings("deprecation")
    static String pick(int startHour, int startMinute, int endHour, int endMinute) {
        // Only works once a time dialog with tp_start, tp_end and tv_confirm has been opened; it
        // is the newest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker start = dialog.findViewById(R.id.tp_start), end = dialog.findViewById(R.id.tp_end);
        // setCurrentHour and setCurrentMinute are the deprecated TimePicker setters, hence the
        // suppressed warning.
        start.setCurrentHour(startHour);
        start.setCurrentMinute(startMinute);
        end.setCurrentHour(endHour);
        end.setCurrentMinute(endMinute);
        // Old toasts are cleared, so the value returned is the toast that the confirm produces.
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_confirm).performClick();
        return toast();
    }
}
