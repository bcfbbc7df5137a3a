/*
 * Walks the camera settings screens as a user would, under Robolectric. Each test starts its own
 * CameraStandIn, logs a new account in with PW, binds the camera and opens DeviceConfigActivity.
 * It then taps rows and checks both the widgets and what the camera itself stores, read back
 * through get and cgiJson. tap opens the screen a click starts, through next and open, and click
 * captures the toast a tap raises. on reads a row's switch from its drawable, and popupRow with
 * find locates a clickable row in the newest window.
 */
package com.taltalia.qvfun.device.manage;

import static com.taltalia.qvfun.AppRun.bindInApp;
import static com.taltalia.qvfun.AppRun.confirm;
import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.open;
import static com.taltalia.qvfun.AppRun.row;
import static com.taltalia.qvfun.AppRun.string;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.toast;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.standin.CameraStandIn;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Camera settings part 1: settings home, detail, static IP, upgrade, control, TF card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceSettingsTest {
    /**
     * The password is used both to create each new account and to log it in.
     */
    static final String PW = "pw1234";

    @Test
    public void settingsHome() throws Exception {
        CameraStandIn cam = CameraStandIn.start("QVSET0000001", "cam123", "PT-1", "Porch");
        Activity main = open(AppRun.login(AppRun.newAccount(PW), PW));
        bindInApp(cam.uid, "Porch", "cam123");
        // The main screen is opened again after binding, and the new row is looked up in that
        // instance's list.
        main = open(new Intent(main, main.getClass()));
        RecyclerView list = main.findViewById(R.id.rv_list);
        // The settings icon opens a popup window, whose row popupRow finds by its text.
        row(list, "Porch").findViewById(R.id.iv_setting).performClick();
        popupRow(string(R.string.key_setting)).performClick();
        // The started intent is kept as toHome, so the same screen can be built again after the
        // device is deleted.
        Intent toHome = next(main);
        assertEquals(cam.uid, toHome.getStringExtra("intent_device_uid"));
        DeviceConfigActivity home = open(toHome);
        int[] shown = {R.id.ov_name, R.id.ov_control, R.id.ov_share, R.id.ov_push, R.id.ov_alarm, R.id.ov_record,
                R.id.ov_advance, R.id.ov_detail, R.id.bt_delete};
        for (int id : shown) {
            assertEquals(home.getResources().getResourceEntryName(id), View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // The battery row is hidden for this camera, while every row checked above shows.
        assertEquals(View.GONE, home.findViewById(R.id.ov_batter).getVisibility());

        // rename: empty refused, a name reaches the cloud and shows in the list
        home.findViewById(R.id.ov_name).performClick();
        // confirm("") submits the empty name and returns the message shown, which must be the
        // empty-input one.
        assertEquals(string(R.string.key_input_empty), confirm(""));
        // Queued main-thread work runs before the next tap, as it does before each tap below.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.ov_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit)).setText("Front door");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The new name reaches the row through a later callback, so it is polled for, then found
        // again in a freshly opened device list.
        waitFor(() -> texts(home.findViewById(R.id.ov_name)).contains("Front door"));
        main = open(new Intent(main, main.getClass()));
        row(main.findViewById(R.id.rv_list), "Front door");

        // the other rows open their screens with the device's extras
        String[] screens = {"DeviceControlActivity", "DeviceSinglePushConfigActivity", "DeviceAlarmConfigActivity",
                "DeviceVideoProgramActivity", "DeviceAdvanceConfigActivity", "DeviceDetailActivity", "DeviceVerificationCodeModifyActivity"};
        int[] rows = {R.id.ov_control, R.id.ov_push, R.id.ov_alarm, R.id.ov_record, R.id.ov_advance, R.id.ov_detail, R.id.ov_share};
        for (int i = 0; i < rows.length; i++) {
            ShadowLooper.idleMainLooper();
            home.findViewById(rows[i]).performClick();
            // share: an auth code not known to differ from the factory one is to be changed first
            if (i == 6) ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            Intent to = next(home);
            // The match is on a dot plus the simple name, so a class whose name merely ends with
            // the same letters, such as XDeviceControlActivity, does not pass.
            assertTrue(to.getComponent().getClassName(), to.getComponent().getClassName().endsWith("." + screens[i]));
            assertEquals(cam.uid, to.getStringExtra("intent_device_uid"));
        }

        // delete: refused once another phone unbound it, then done
        assertEquals(0, AppRun.code(l -> QvOpenSDK.getInstance().unbindDevice(cam.uid, l)));
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.bt_delete).performClick();
        String fail = confirm(null);
        assertTrue(fail, fail.startsWith(string(R.string.key_delete_fail)));
        bindInApp(cam.uid, "Porch", "cam123");
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.bt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The screen started after the delete is opened; by then DeviceList has no entry for the
        // uid.
        Activity back = open(next(home));
        assertNull(DeviceList.getDevice(cam.uid));
        waitFor(() -> !texts(back.getWindow().getDecorView()).contains("Front door"));
        // the settings of the deleted device, opened again, only close
        assertTrue(Robolectric.buildActivity(DeviceConfigActivity.class, toHome).create().get().isFinishing());
        cam.stop();
    }

    @Test
    public void detailStaticIpUpgrade() throws Exception {
        CameraStandIn cam = CameraStandIn.start("QVSET0000002", "cam123", "PT-1", "Hall");
        DeviceConfigActivity home = home(cam);
        Activity detail = tap(home, R.id.ov_detail);
        // The version row is polled for because it fills in only after the screen's load.
        waitFor(() -> texts(detail.findViewById(R.id.ov_version)).contains("V1.0.0 build 20230301"));
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(cam.uid) && shown.contains("127.0.0.1"));
        assertTrue(detail.findViewById(R.id.ov_ip_address).isClickable() && detail.findViewById(R.id.ov_version).isClickable());

        // static IP: manual needs all three fields; saved, the camera keeps it and the screen reads it back
        Activity ip = tap(detail, R.id.ov_ip_address);
        assertTrue(((android.widget.RadioButton) ip.findViewById(R.id.rb_auto_set)).isChecked());
        ip.findViewById(R.id.rb_manual_set).performClick();
        ((EditText) ip.findViewById(R.id.et_gateway)).setText("");
        ip.findViewById(R.id.bt_save).performClick();
        // With the gateway empty, the save is refused: the screen stays open and the camera still
        // reports dhcp true.
        assertTrue(!ip.isFinishing() && get(cam, "get.network.config").contains("<dhcp>true"));
        ((EditText) ip.findViewById(R.id.et_gateway)).setText("127.0.0.254");
        ((EditText) ip.findViewById(R.id.et_sub_mask)).setText("255.255.255.0");
        ((EditText) ip.findViewById(R.id.et_ip)).setText("192.168.50.23");
        ShadowLooper.idleMainLooper();
        // A valid save toasts success and closes the screen.
        assertEquals(string(R.string.key_save_success), click(ip, R.id.bt_save));
        assertTrue(ip.isFinishing());
        String net = get(cam, "get.network.config");
        // The camera now stores the typed address with dhcp false, together with the mask and
        // gateway entered above.
        assertTrue(net, net.contains("<address>192.168.50.23</address><dhcp>false</dhcp>") && net.contains("255.255.255.0")
                && net.contains("127.0.0.254"));
        // A detail screen reopened from the same intent leads to an IP screen that reads manual
        // mode and the gateway back from the camera.
        Activity ip2 = tap(open(detail.getIntent()), R.id.ov_ip_address);
        assertTrue(((android.widget.RadioButton) ip2.findViewById(R.id.rb_manual_set)).isChecked());
        assertEquals("127.0.0.254", ((EditText) ip2.findViewById(R.id.et_gateway)).getText().toString());

        // upgrade: the offered version is installed after a confirm, with progress shown
        Activity upgrade = tap(detail, R.id.ov_version);
        assertTrue(texts(upgrade.findViewById(R.id.tv_version_hint)).contains("V1.1.0 build 20240115"));
        upgrade.findViewById(R.id.bt_upgrade).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.key_upgrade_hint)));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // After the confirm, the progress row shows, then a success dialog appears; the progress
        // text must end with a percent sign.
        waitFor(() -> upgrade.findViewById(R.id.ll_process).getVisibility() == View.VISIBLE);
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.key_upgrade_success_1)));
        assertTrue(texts(upgrade.findViewById(R.id.tv_process)).trim().endsWith("%"));
        // The camera reports the new version, and a reopened detail screen shows it, with the
        // version row no longer clickable.
        assertTrue(get(cam, "get.device.info").contains("V1.1.0 build 20240115"));
        Activity detail2 = open(detail.getIntent());
        waitFor(() -> texts(detail2.findViewById(R.id.ov_version)).contains("V1.1.0 build 20240115"));
        assertTrue(!detail2.findViewById(R.id.ov_version).isClickable());
        cam.stop();
    }

    @Test
    public void controlAndTfCard() throws Exception {
        CameraStandIn cam = CameraStandIn.start("QVSET0000003", "cam123", "PT-1", "Yard");
        // One record on channel 1 gives the card used space; after the format, a search finds
        // none.
        cam.addRecord(1, "rec", "alarm", "2024-01-02 10:00:00", "2024-01-02 12:00:00");
        Activity control = tap(home(cam), R.id.ov_control);
        waitFor(() -> texts(control.findViewById(R.id.ov_sd_card)).contains("GB/29.72GB"));
        // Start state: video on, flip and LED off.
        assertTrue(on(control, R.id.ov_video) && !on(control, R.id.ov_video_flip) && !on(control, R.id.ov_led_control));
        assertTrue(texts(control.findViewById(R.id.ov_infrared_light)).contains(string(R.string.key_automatic)));
        for (int id : new int[]{R.id.ov_video, R.id.ov_video_flip, R.id.ov_led_control}) {
            control.findViewById(id).performClick();
            // Each tap must flip its row, so video reads off while flip and LED read on, which is
            // on(...) == (id != R.id.ov_video). The id is the loop variable, effectively final for
            // the lambda.
            waitFor(() -> !control.isFinishing() && on(control, id) == (id != R.id.ov_video));
            ShadowLooper.idleMainLooper();
        }
        // The camera confirms video_off and an up_down mirror; the light status is read as JSON.
        String video = get(cam, "get.video.switch") + get(cam, "get.video.mirror");
        assertTrue(video, video.contains("video_off") && video.contains("<value>up_down"));
        assertTrue(cam.cgiJson("adminapp2", cam.password(), "get.light.status", "{}").contains("\"status\":1"));

        // infrared through the picker
        control.findViewById(R.id.ov_infrared_light).performClick();
        Intent toChoose = next(control);
        // The picker is started with the current choice 2 while the row shows automatic.
        assertEquals(2, toChoose.getIntExtra("intent_current_choose", -1));
        Activity choose = open(toChoose);
        row(choose.findViewById(R.id.rv_list), string(R.string.key_night)).performClick();
        // The picker's result intent is handed back to the control screen by hand through
        // receiveResult, as onActivityResult would receive it.
        org.robolectric.Shadows.shadowOf(control).receiveResult(toChoose, Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(choose).getResultIntent());
        waitFor(() -> texts(control.findViewById(R.id.ov_infrared_light)).contains(string(R.string.key_night)));
        // Night mode is stored on the camera as "on". A reopened control screen reads night and
        // the three toggled switches back.
        assertTrue(cam.cgiJson("adminapp2", cam.password(), "get.infrared.light", "{}").contains("\"on\""));
        Activity control2 = open(control.getIntent());
        waitFor(() -> texts(control2.findViewById(R.id.ov_infrared_light)).contains(string(R.string.key_night)));
        assertTrue(!on(control2, R.id.ov_video) && on(control2, R.id.ov_video_flip) && on(control2, R.id.ov_led_control));

        // reboot after a confirm, once the camera shows online (the app calls it offline before its status is known)
        waitFor(() -> DeviceList.getDevice(cam.uid).isShowOnline());
        control2.findViewById(R.id.bt_reboot).performClick();
        assertEquals(string(R.string.key_device_reboot), confirm(null));

        // TF card: used/total, format empties it and the state is read again
        Activity tf = tap(control2, R.id.ov_sd_card);
        String used = texts(tf.findViewById(R.id.tv_sd_state)).trim();
        // Used and total space are read from the card; the total matches the one awaited at the
        // start.
        assertTrue(used, used.matches("0.44GB/29.72GB"));
        tf.findViewById(R.id.bt_format).performClick();
        // The format succeeds, the screen reads 0GB used, and a search over the range finds no
        // records.
        assertEquals(string(R.string.key_device_manager_format_sd_card_success), confirm(null));
        assertEquals("0GB/29.72GB", texts(tf.findViewById(R.id.tv_sd_state)).trim());
        assertTrue(cam.search(1, "all", "all", "2024-01-01 00:00:00", "2024-12-31 00:00:00").isEmpty());
        // With the camera offline, a second format must end in the failure message.
        cam.setOnline(false);
        ShadowLooper.idleMainLooper();
        tf.findViewById(R.id.bt_format).performClick();
        String fail = confirm(null);
        assertTrue(fail, fail.startsWith(string(R.string.key_device_manager_format_sd_card_fail)));
        cam.stop();
    }

    /** Logs a new account in, binds the camera and opens its settings as the device list does. */
    static DeviceConfigActivity home(CameraStandIn cam) throws Exception {
        // Opens the settings screen directly with the uid extra, skipping the popup that
        // settingsHome goes through. The row lookup first makes sure the list shows the camera.
        Activity main = open(AppRun.login(AppRun.newAccount(PW), PW));
        bindInApp(cam.uid, cam.channels[0], "cam123");
        row(((Activity) open(new Intent(main, main.getClass()))).findViewById(R.id.rv_list), cam.channels[0]);
        return open(new Intent(main, DeviceConfigActivity.class).putExtra("intent_device_uid", cam.uid));
    }

    /** Taps a row, opens the screen it starts and waits for its first load. */
    static <T extends Activity> T tap(Activity from, int id) throws Exception {
        ShadowLooper.idleMainLooper();
        from.findViewById(id).performClick();
        T to = open(next(from));
        // The wait passes once no dialog has been shown or the newest one is hidden.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return to;
    }

    /** Taps a view; returns the toast that follows. */
    static String click(Activity activity, int id) {
        // Resetting first means toast() can only return a toast raised by this click.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return toast();
    }

    /** A setting as the camera keeps it. */
    static String get(CameraStandIn cam, String command) {
        // Reads the setting stored on the camera, using the adminapp2 login with the camera's
        // current password and an empty body.
        return cam.cgi("adminapp2", cam.password(), command, "");
    }

    /** Whether an option row's switch shows on. */
    static boolean on(Activity activity, int id) {
        android.widget.ImageView icon = activity.findViewById(id).findViewById(R.id.iv_switch);
        // A switch reads on only when its drawable was created from btn_switch_on; any other
        // drawable reads as off.
        return org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.btn_switch_on;
    }

    /** The row of the popup (the newest window) that shows the text. */
    static View popupRow(String text) {
        // An AtomicReference carries the match out of the lambda, which cannot assign a local.
        AtomicReference<View> row = new AtomicReference<>();
        waitFor(() -> {
            List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
            // The last root in the window list is taken as the newest window, and the poll repeats
            // until that window holds the text.
            row.set(find(roots.get(roots.size() - 1), text));
            return row.get() != null;
        });
        return row.get();
    }

    /** The clickable view that holds the text. */
    private static View find(View view, String text) {
        // Children are searched depth first, before the view itself, so the innermost clickable
        // view with the text wins over a clickable parent; a view that is not a group skips the
        // loop and is tested alone.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        // Returns null when neither the view nor any descendant is clickable with the text.
        return view.hasOnClickListeners() && texts(view).contains(text) ? view : null;
    }
}
