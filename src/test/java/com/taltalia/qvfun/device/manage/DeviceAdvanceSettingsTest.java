/*
 * Tests the advanced settings of a bound device: the device and unlock passwords, quick unlock,
 * unlock QR codes, the camera's Wi-Fi, channel shortcuts, time sync, talk mode and the thumbnail.
 * Each test starts a CameraStandIn and calls settings() to bind it to one shared account and open
 * its settings screen. It then walks further screens with open(), which taps a view and builds the
 * activity from the intent that tap started. tap() idles the main looper first because ButterKnife
 * takes one tap per looper turn. Results are checked against the app's DeviceList and against the
 * camera's own answers to cgi and cgiJson calls made with its current password.
 */
package com.taltalia.qvfun.device.manage;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.view.DeviceAdvanceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigWifiActivity;
import com.taltalia.qvfun.device.manage.view.DeviceAddUnlockQrCodeActivity;
import com.taltalia.qvfun.device.manage.view.DeviceShortcutSettingActivity;
import com.taltalia.qvfun.device.manage.view.DeviceThumbnailSettingActivity;
import com.taltalia.qvfun.device.manage.view.DeviceUnlockConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceUnlockQrCodeActivity;
import com.taltalia.qvfun.device.manage.view.DeviceUnlockQrCodeDetailActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.standin.CameraStandIn;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceAdvanceSettingsTest {
    /**
     * The intent returned by the first login; while it is set, later calls to settings reuse that
     * account instead of creating another.
     */
    private static Intent main;

    /** Binds a camera to the logged-in account, loads the device list and opens the settings as its row's setting tap does. */
    public static DeviceConfigActivity settings(CameraStandIn camera, String authCode) throws Exception {
        // ButterKnife takes taps again through a main-looper post, which the looper of a finished test drops
        Field tapsEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        tapsEnabled.setAccessible(true);
        // The field is static, hence the null receiver; forcing it back to true makes the first
        // tap of this test count.
        tapsEnabled.setBoolean(null, true);
        // newAccount creates the account, and login returns the intent used below to build the
        // main tabs.
        if (main == null) main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        AppRun.bind(camera.uid, "Cam", authCode);
        // Building the main tabs is what loads the device list, and the wait below must see this
        // camera in it before its settings open.
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        waitFor(() -> DeviceList.getDevice(camera.uid) != null);
        // The settings screen is given only the uid, as the row's setting tap gives it.
        Intent intent = new Intent(tabs, DeviceConfigActivity.class).putExtra("intent_device_uid", camera.uid);
        // Settings at the end of the method opens the screen as the user would see it.
        return Robolectric.buildActivity(DeviceConfigActivity.class, intent).setup().get();
    }

    /** Taps a view as a person does (ButterKnife takes one tap per main looper turn). */
    public static void tap(Activity activity, int id) {
        // Idling first runs ButterKnife's re-enable post, so a tap that closely follows another
        // one is not ignored.
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
    }

    public static <T extends Activity> T open(Class<T> cls, Activity from, int id) {
        // The activity is built as cls from the intent the tap started, so cls must be the screen
        // that tap leads to.
        tap(from, id);
        return Robolectric.buildActivity(cls, next(from)).setup().get();
    }

    /** Runs the main looper a second, for the app to take an answer the camera already gave. */
    public static void settle() {
        // A wall-clock end one second ahead; waitFor keeps the looper running until it passes.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static void assertShown(Activity activity, int text) {
        // The whole screen text is the failure message, so a failed check shows what the screen
        // held.
        String shown = shown(activity);
        assertTrue(shown, shown.contains(activity.getString(text)));
    }

    /** The view of a list row, after a layout pass as on a phone screen. */
    public static View row(Activity activity, int list, int position) {
        View decor = activity.getWindow().getDecorView();
        // Without this layout pass the RecyclerView has no view holders, and the lookup below
        // returns null.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into the latest dialog's field and confirms it. */
    public static void answer(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText(text);
        // Only confirms; whether the dialog closes is up to the app, and some tests check that it
        // stays open.
        dialog.findViewById(R.id.yes).performClick();
    }

    /**
     * The screens check input as soon as it is set, so the tests read the hints right after each
     * call.
     */
    public static void type(Activity activity, int id, String text) {
        ((MyCheckEditView) activity.findViewById(id)).setEditText(text);
    }

    @Test
    public void advancedSettings() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVCAM0001201", "cam123", "PT", "Hall");
        DeviceAdvanceConfigActivity advance = open(DeviceAdvanceConfigActivity.class, settings(camera, "cam123"), R.id.ov_advance);
        // Every one of these rows must be on the screen for this camera.
        for (int row : new int[]{R.string.key_change_password, R.string.key_unlock_settings, R.string.key_wifi_setup,
                R.string.key_intercom_way, R.string.key_full_duplex_speech, R.string.key_time_sync, R.string.key_update_thumbnail}) {
            assertShown(advance, row);
        }
        tap(advance, R.id.ov_select_voice_model);
        // The talk-mode options dialog; picking item 0 sets talk mode 0, which the screen shows as
        // hold to talk.
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_adddev);
        options.performItemClick(null, 0, 0);
        assertEquals(0, DeviceList.getDevice(camera.uid).getTalkMode());
        assertShown(advance, R.string.key_hold_talk);

        // The phone's default zone becomes GMT+03:00, so the sync must carry that offset, which
        // the camera then reports.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
        tap(advance, R.id.bt_time_sync);
        waitFor(() -> camera.cgi("adminapp2", camera.password(), "get.time.zone", "").contains("03:00"));

        Activity modify = open(DeviceVerificationCodeModifyActivity.class, advance, R.id.ov_modify_password);
        // The device password uses modify type 0; the unlock password in unlockSettings uses type
        // 1.
        assertEquals(0, modify.getIntent().getIntExtra("intent_modify_type", -1));

        Activity thumbnail = open(DeviceThumbnailSettingActivity.class, advance, R.id.ov_select_thumb);
        // bt_select starts the picker whose result is handed back below.
        tap(thumbnail, R.id.bt_select);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG; the quality value 100 is ignored for PNG.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver serves these bytes for the picked uri.
        shadowOf(thumbnail.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(thumbnail).receiveResult(next(thumbnail), Activity.RESULT_OK, new Intent().setData(picture));
        // The picked image is saved as the uid's jpg file in the thumbnail directory.
        assertTrue(new File(AppVariates.deviceThumbnailDir, camera.uid + ".jpg").length() > 0);
        camera.stop();
    }

    @Test
    public void changeDevicePassword() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVCAM0001202", "cam123", "IPC-2", "Porch");
        DeviceAdvanceConfigActivity advance = open(DeviceAdvanceConfigActivity.class, settings(camera, "cam123"), R.id.ov_advance);
        Activity modify = open(DeviceVerificationCodeModifyActivity.class, advance, R.id.ov_modify_password);
        View confirm = modify.findViewById(R.id.bt_confirm);
        type(modify, R.id.cev_old, "cam123");
        // Three characters are too short for a device password.
        type(modify, R.id.cev_new, "ab1");
        assertShown(modify, R.string.key_device_manager_pwd_len_tip);
        // Adding the underscore gives the format error.
        type(modify, R.id.cev_new, "abc_123");
        assertShown(modify, R.string.key_pwd_format_error);
        type(modify, R.id.cev_new, "new4567");
        // The confirm field differs by one digit, so the mismatch hint shows and confirm stays
        // disabled.
        type(modify, R.id.cev_confirm, "new4568");
        assertShown(modify, R.string.key_password_mismatch);
        assertFalse(confirm.isEnabled());
        // The old password is now the only wrong field, so the request goes to the camera.
        type(modify, R.id.cev_old, "wrong1");
        type(modify, R.id.cev_confirm, "new4567");
        // Cleared so that the wait below sees only the toast from this tap.
        ShadowToast.reset();
        confirm.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(modify.getString(R.string.key_ret_auth_device_auth_incorrect), ShadowToast.getTextOfLatestToast());
        // The refused change leaves the camera on its old password.
        assertTrue(camera.accepts("adminapp2", QvEncrypt.EncodeDevicePassword("cam123")));

        type(modify, R.id.cev_old, "cam123");
        // Lets ButterKnife take the second tap on confirm.
        ShadowLooper.idleMainLooper();
        confirm.performClick();
        waitFor(modify::isFinishing);
        // After the screen finishes, the camera takes only the new password.
        assertTrue(camera.accepts("adminapp2", QvEncrypt.EncodeDevicePassword("new4567")));
        assertFalse(camera.accepts("adminapp2", QvEncrypt.EncodeDevicePassword("cam123")));
        // the app reaches the camera with the password the cloud now hands out
        assertEquals(0, AppRun.code(l -> QvDeviceSDK.getInstance().timeSync(camera.uid, false, l)));
        camera.stop();
    }

    @Test
    public void unlockSettings() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVIDS0001203", "cam123", "IDS", "Door");
        DeviceAdvanceConfigActivity advance = open(DeviceAdvanceConfigActivity.class, settings(camera, "cam123"), R.id.ov_advance);
        Activity unlock = open(DeviceUnlockConfigActivity.class, advance, R.id.ov_unlock_settings);
        for (int row : new int[]{R.string.key_modify_unlock_password, R.string.key_exist_qr_unlock}) {
            assertShown(unlock, row);
        }
        Activity modify = open(DeviceVerificationCodeModifyActivity.class, unlock, R.id.ov_modify_unlock_password);
        // Type 1 is the unlock password.
        assertEquals(1, modify.getIntent().getIntExtra("intent_modify_type", -1));
        // the saved code is the camera's default one: the camera confirms it and the old code is not asked
        assertEquals(View.GONE, modify.findViewById(R.id.cev_old).getVisibility());
        // A value with letters gets the numbers-only error.
        type(modify, R.id.cev_new, "12ab");
        assertShown(modify, R.string.key_pwd_format_error_numbers);
        type(modify, R.id.cev_new, "654321");
        type(modify, R.id.cev_confirm, "654321");
        // Setting the unlock password turns on password-free unlock, as the assert below shows.
        tap(modify, R.id.bt_confirm);
        waitFor(modify::isFinishing);
        assertTrue(DeviceList.getDevice(camera.uid).isDeviceSwitchStateNoPasswordUnlock());
        // Turning quick unlock off asks for no code.
        tap(unlock, R.id.ov_quick_unlock);
        assertFalse(DeviceList.getDevice(camera.uid).isDeviceSwitchStateNoPasswordUnlock());
        // Turning it back on asks for the unlock code in a dialog.
        tap(unlock, R.id.ov_quick_unlock);
        ShadowToast.reset();
        // A wrong code gives the SDK password-error toast, and the next tap asks again.
        answer("1111");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(unlock.getString(R.string.key_sdk_password_error), ShadowToast.getTextOfLatestToast());
        tap(unlock, R.id.ov_quick_unlock);
        answer("654321");
        waitFor(() -> DeviceList.getDevice(camera.uid).isDeviceSwitchStateNoPasswordUnlock());
        // The camera itself confirms 654321 as its lock password.
        assertTrue(camera.cgi("adminapp2", camera.password(), "get.lock.password.check", "<lock><password>654321</password></lock>")
                .contains("<error>0</error>"));
        camera.stop();
    }

    @Test
    public void cameraWifi() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVCAM0001206", "cam123", "IPC-2", "Yard");
        DeviceAdvanceConfigActivity advance = open(DeviceAdvanceConfigActivity.class, settings(camera, "cam123"), R.id.ov_advance);
        Activity wifi = open(DeviceConfigWifiActivity.class, advance, R.id.ov_wifi_config);
        // Waits for the network list the camera reports.
        waitFor(() -> shown(wifi).contains("Guest"));
        // The current network is the one the camera is joined to.
        assertEquals("Home", ((TextView) wifi.findViewById(R.id.tv_current_wifi)).getText().toString());
        // Row 0 is Guest, because the joined network is left out of the list, as the last check
        // shows.
        row(wifi, R.id.rv_list, 0).performClick();
        waitFor(wifi::isFinishing);
        // The camera is now on Guest.
        assertTrue(camera.cgi("adminapp2", camera.password(), "get.wifi.info", "").contains("<ssid>Guest</ssid>"));
        Activity again = open(DeviceConfigWifiActivity.class, advance, R.id.ov_wifi_config);
        waitFor(() -> shown(again).contains("Home"));
        assertEquals("Guest", ((TextView) again.findViewById(R.id.tv_current_wifi)).getText().toString());
        // After the switch only Home is listed; texts ends each text with a newline.
        assertEquals("Home\n", texts(again.findViewById(R.id.rv_list)));
        camera.stop();
    }

    @Test
    public void unlockQrCodes() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVIDS0001204", "cam123", "IDS", "Gate");
        DeviceAdvanceConfigActivity advance = open(DeviceAdvanceConfigActivity.class, settings(camera, "cam123"), R.id.ov_advance);
        Activity unlock = open(DeviceUnlockConfigActivity.class, advance, R.id.ov_unlock_settings);
        Activity codes = open(DeviceUnlockQrCodeActivity.class, unlock, R.id.ov_unlock_qr_code);
        // A new IDS camera has no unlock QR codes.
        waitFor(() -> shown(codes).contains(codes.getString(R.string.key_no_qr_unlock)));
        Activity add = open(DeviceAddUnlockQrCodeActivity.class, codes, R.id.tv_add);
        // The add screen lists the camera's locks.
        waitFor(() -> shown(add).contains("Lock 1"));
        ShadowToast.reset();
        tap(add, R.id.bt_ok);
        // An empty name is refused.
        assertEquals(add.getString(R.string.key_no_name_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_qr_code_name)).setText("Guest code, valid for a long time");
        // The name field keeps 20 of the 33 characters typed.
        assertEquals(20, ((EditText) add.findViewById(R.id.et_qr_code_name)).getText().length());
        ((EditText) add.findViewById(R.id.et_qr_code_name)).setText("Guest");
        ((EditText) add.findViewById(R.id.et_qr_code_limited)).setText("0");
        // With forever tapped, a use count of 0 is refused as an input error.
        tap(add, R.id.iv_forever);
        tap(add, R.id.bt_ok);
        assertEquals(add.getString(R.string.key_add_qr_code_input_error), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_qr_code_limited)).setText("3");
        tap(add, R.id.bt_ok);
        // With a count of 3, only the lock choice is missing.
        assertEquals(add.getString(R.string.key_no_select_lock_hint), ShadowToast.getTextOfLatestToast());
        row(add, R.id.rv_channel_list, 0).findViewById(R.id.cb_lock1).performClick();
        tap(add, R.id.bt_ok);
        waitFor(add::isFinishing);
        String stored = camera.cgiJson("adminapp2", camera.password(), "get.unlock.qrcode", "{}");
        // The camera stores the typed name and use count, and times is -1 after forever was
        // tapped.
        assertTrue(stored, stored.contains("\"name\":\"Guest\"") && stored.contains("\"usenum\":3") && stored.contains("\"times\":-1"));

        // The add screen's result is handed back by hand; even with RESULT_CANCELED the list must
        // come to show Guest.
        shadowOf(codes).receiveResult(add.getIntent(), Activity.RESULT_CANCELED, shadowOf(add).getResultIntent());
        waitFor(() -> shown(codes).contains("Guest"));
        // The row tap starts the detail screen, built below from that intent.
        row(codes, R.id.rv_exist_qr_code, 0).findViewById(R.id.cl_background).performClick();
        Activity detail = Robolectric.buildActivity(DeviceUnlockQrCodeDetailActivity.class, next(codes)).setup().get();
        // The QR image is drawn 140 dp wide.
        assertEquals(ScreenUtil.dip2px(140), ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap().getWidth());
        Activity edit = open(DeviceAddUnlockQrCodeActivity.class, detail, R.id.iv_edit);
        assertEquals("Guest", ((EditText) edit.findViewById(R.id.et_qr_code_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_qr_code_name)).setText("Visitor");
        tap(edit, R.id.bt_ok);
        waitFor(() -> camera.cgiJson("adminapp2", camera.password(), "get.unlock.qrcode", "{}").contains("Visitor"));
        // The same edit intent is built again to reach the delete button on a fresh screen.
        Activity again = Robolectric.buildActivity(DeviceAddUnlockQrCodeActivity.class, edit.getIntent()).setup().get();
        tap(again, R.id.bt_delete);
        waitFor(again::isFinishing);
        // Deleting removes the code from the camera.
        assertFalse(camera.cgiJson("adminapp2", camera.password(), "get.unlock.qrcode", "{}").contains("Visitor"));
        camera.stop();
    }

    @Test
    public void shortcuts() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVIDS0001205", "cam123", "IDS", "Entry");
        DeviceAdvanceConfigActivity advance = open(DeviceAdvanceConfigActivity.class, settings(camera, "cam123"), R.id.ov_advance);
        Activity shortcuts = open(DeviceShortcutSettingActivity.class, advance, R.id.ov_select_shortcut);
        // Row 0 is the first channel, CH1.
        View channel = row(shortcuts, R.id.rv_shortcut_list, 0);
        assertEquals("CH1", ((TextView) channel.findViewById(R.id.tv_channel_name)).getText().toString());
        // The switch hides the channel both in the app's device data and on the cloud, under
        // sub-device cctv_1.
        channel.findViewById(R.id.iv_switch).performClick();
        waitFor(() -> !DeviceList.getDevice(camera.uid).getDeviceServiceAttachmentInfo().getSubDeviceList().get(0).isVisibility());
        assertTrue(AppRun.cloud().isSubDeviceHidden(camera.uid, "cctv_1"));

        channel.findViewById(R.id.tv_channel_name).performClick();
        // A blank name is refused, and the dialog stays open.
        answer("   ");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The angle brackets are dropped, so the camera stores Front door.
        answer("Front <door>");
        waitFor(() -> camera.cgiJson("adminapp2", camera.password(), "get.subdevice.name", "{}").contains("Front door"));
        // The camera already has the name; settle gives the app a second to take it before the row
        // is laid out and read again.
        settle();
        assertEquals("Front door", ((TextView) row(shortcuts, R.id.rv_shortcut_list, 0).findViewById(R.id.tv_channel_name)).getText().toString());
        camera.stop();
    }
}
