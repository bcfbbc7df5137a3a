/*
 * Checks push settings in two ways, per channel on a two-channel recorder and by alarm type on a
 * single-channel camera, plus the recording schedule. Every change is confirmed by opening a new
 * activity from the same intent, so what it shows comes back from storage and not from the old
 * screen. Screens are reached with DeviceSettingsTest's home, tap, click and get. Detection
 * switches and time dialogs use DeviceAlarmTest's on and pick, and switchOn and switchOf read the
 * two kinds of switch icon.
 */
package com.taltalia.qvfun.device.manage;

import static com.taltalia.qvfun.AppRun.open;
import static com.taltalia.qvfun.AppRun.row;
import static com.taltalia.qvfun.AppRun.string;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.manage.DeviceAlarmTest.on;
import static com.taltalia.qvfun.device.manage.DeviceAlarmTest.pick;
import static com.taltalia.qvfun.device.manage.DeviceSettingsTest.click;
import static com.taltalia.qvfun.device.manage.DeviceSettingsTest.get;
import static com.taltalia.qvfun.device.manage.DeviceSettingsTest.home;
import static com.taltalia.qvfun.device.manage.DeviceSettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Camera settings part 1: push per channel and by alarm type (the cloud's alarm service), recording schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DevicePushTest {

    @Test
    public void pushPerChannel() throws Exception {
        // The two trailing names go with the recorder's two channels.
        CameraStandIn cam = CameraStandIn.start("QVPSH0000001", "cam123", "XVR-2", "Gate", "Yard");
        DeviceConfigActivity home = home(cam);
        // a multi-channel rename names the channels "name:n"
        home.findViewById(R.id.ov_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit)).setText("Shop");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> texts(home.findViewById(R.id.ov_name)).contains("Shop"));

        Activity push = tap(home, R.id.ov_push);
        RecyclerView list = push.findViewById(R.id.rv_list);
        // Rows are read only after the pull-to-refresh load ends; before that they may be missing.
        waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) push.findViewById(R.id.srl_main)).isRefreshing());
        assertTrue(switchOn(row(list, "Shop:1")) && switchOn(row(list, "Shop:2")));
        // Toggling a row changes only the screen; nothing is sent until bt_save.
        row(list, "Shop:2").findViewById(R.id.iv_enable_state).performClick();
        push.findViewById(R.id.bt_save).performClick();
        // Waits for the success text anywhere in the window.
        waitFor(() -> texts(push.getWindow().getDecorView()).contains(string(R.string.key_modify_success)));

        Activity again = open(push.getIntent());
        RecyclerView list2 = again.findViewById(R.id.rv_list);
        waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) again.findViewById(R.id.srl_main)).isRefreshing());
        // Only channel 2 was turned off, so channel 1 must still be on after a reload.
        assertTrue(switchOn(row(list2, "Shop:1")) && !switchOn(row(list2, "Shop:2")));
        cam.stop();
    }

    @Test
    public void pushByTypeAndRecordSchedule() throws Exception {
        CameraStandIn cam = CameraStandIn.start("QVPSH0000002", "cam123", "PT-1", "Porch");
        DeviceConfigActivity home = home(cam);
        Activity push = tap(home, R.id.ov_push);
        int[] shown = {R.id.ov_motion_detection, R.id.ov_cry_detection, R.id.ov_human_detection, R.id.ov_pir_detection};
        for (int id : shown) assertEquals(push.getResources().getResourceEntryName(id), View.VISIBLE, push.findViewById(id).getVisibility());
        // The zone and call rows are hidden for this model.
        assertTrue(push.findViewById(R.id.ov_zone).getVisibility() == View.GONE && push.findViewById(R.id.ov_call).getVisibility() == View.GONE);
        // Waits for the loaded state before toggling, so the click starts from on.
        waitFor(() -> on(switchOf(push, R.id.ov_human_detection)));
        // Clicking the row itself toggles human push, with no save button involved.
        push.findViewById(R.id.ov_human_detection).performClick();
        waitFor(() -> !on(switchOf(push, R.id.ov_human_detection)));
        Activity push2 = open(push.getIntent());
        waitFor(() -> !on(switchOf(push2, R.id.ov_human_detection)));
        // Turning off human push leaves motion and PIR push on.
        assertTrue(on(switchOf(push2, R.id.ov_motion_detection)) && on(switchOf(push2, R.id.ov_pir_detection)));

        // recording schedule: timed, a day's times checked and saved
        Activity record = tap(home, R.id.ov_record);
        // Switches recording to timed, which shows the day list.
        record.findViewById(R.id.ov_timing).performClick();
        row(record.findViewById(R.id.rv_list), string(R.string.key_monday)).performClick();
        // 22:00 to 06:00 is refused. The dialog is then dismissed, and the next one is filled by
        // hand so the toast is read only at save.
        assertEquals(string(R.string.key_video_schedule_time_tip), pick(22, 0, 6, 0));
        ShadowDialog.getLatestDialog().dismiss();
        row(record.findViewById(R.id.rv_list), string(R.string.key_monday)).performClick();
        android.widget.TimePicker start = ShadowDialog.getLatestDialog().findViewById(R.id.tp_start);
        // Only the start hour is set, so the start minute stays at whatever the dialog opens with.
        // The check below expects 08:00:00.
        start.setCurrentHour(8);
        android.widget.TimePicker end = ShadowDialog.getLatestDialog().findViewById(R.id.tp_end);
        end.setCurrentHour(18);
        end.setCurrentMinute(30);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The new times are saved only through bt_save, after pending main-thread work has run.
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.key_save_success), click(record, R.id.bt_save));
        String schedule = get(cam, "get.record.schedule");
        // The recording schedule holds a type of standard for each time range.
        assertTrue(schedule, schedule.contains("<monday><time><type>standard</type><start>08:00:00</start><end>18:30:00</end>"));
        Activity record2 = open(record.getIntent());
        // The reopened screen loads asynchronously, so this waits for Monday's new times.
        waitFor(() -> texts(row(record2.findViewById(R.id.rv_list), string(R.string.key_monday))).contains("08:00\n18:30"));
        cam.setOnline(false);
        String fail = click(record2, R.id.bt_save);
        // Offline, the failure toast has the modify-fail text, then a colon and a reason.
        assertTrue(fail, fail.startsWith(string(R.string.key_modify_fail) + ":"));
        cam.stop();
    }

    static ImageView switchOf(Activity activity, int id) {
        // An option row's switch is the iv_switch view inside it.
        return activity.findViewById(id).findViewById(R.id.iv_switch);
    }

    static boolean switchOn(View row) {
        ImageView icon = row.findViewById(R.id.iv_enable_state);
        // A channel row counts as enabled when its icon was built from
        // devicelist_btn_logforget_on.
        return org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.devicelist_btn_logforget_on;
    }
}
