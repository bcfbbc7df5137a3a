/*
 * Drives the sound-wave Wi-Fi setup of the add-device flow end to end under Robolectric, against a
 * CameraStandIn that starts offline. Each test logs in, prepares the phone with phone(), then
 * walks the screens by tapping a view and opening the intent that screen started, because
 * Robolectric does not launch the next activity by itself. Results between screens are handed back
 * with receiveResult. The main looper is idled between steps so that posted work runs. The SSID
 * "Home" and password "homepass1" set up here are the ones the camera is later made to hear.
 */
package com.taltalia.qvfun.device.add;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.add.DeviceAddBindTest.input;
import static com.taltalia.qvfun.AppRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.GridView;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddResetHintActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddRouterInfoActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddVoiceWifiSetActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.standin.CameraStandIn;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceAddWifiTest {
    @Test
    public void soundWave() throws Exception {
        // The camera is set offline before the flow starts; it is handed the home network later,
        // through hearSoundWave.
        CameraStandIn cam = CameraStandIn.start("QVCAM0000401", "cam401", "PT");
        cam.setOnline(false);
        AppRun.login("pw1234");
        phone("Home");
        // Opens the info-input intent built by input for slot 0, then opens the screen its Next
        // starts, which must be the reset guide.
        Activity reset = open(next(open(input(0, "QVCAM0000401", "cam401"))));
        assertEquals(DeviceAddResetActivity.class, reset.getClass());
        // Waits until the hint animation's composition has loaded before any tap on this screen.
        waitFor(() -> ((LottieAnimationView) reset.findViewById(R.id.iv_hint_img)).getComposition() != null);
        // location off: "reset done" on the hint screen presses Next, which sends to the location settings
        LocationManager location = (LocationManager) reset.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        reset.findViewById(R.id.tv_not_reset).performClick();
        Intent hint = next(reset);
        Activity hints = open(hint);
        assertEquals(DeviceAddResetHintActivity.class, hints.getClass());
        AppRun.tap(hints.findViewById(R.id.bt_reset_success));
        // Runs the hint screen's posted work so that its result code is set before it is read.
        ShadowLooper.idleMainLooper();
        // Robolectric does not pass results between these separately built activities, so the
        // hint's result is handed to the reset guide by hand; with location off, this raises the
        // open-location dialog.
        shadowOf(reset).receiveResult(hint, shadowOf(hints).getResultCode(), null);
        assertTrue(DeviceAddBindTest.dialogText().contains(reset.getString(R.string.key_device_add_open_location)));
        // Confirming the dialog sends the user to the system location settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent settings = next(reset);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(location).setLocationEnabled(true);
        // The settings screen comes back cancelled, yet the guide goes on to the router screen
        // because location is now on, so the result code does not gate this step.
        shadowOf(reset).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent routerInfo = next(reset);
        Activity router = open(routerInfo);
        assertEquals(DeviceAddRouterInfoActivity.class, router.getClass());
        MyCheckEditView ssid = router.findViewById(R.id.et_ssid), password = router.findViewById(R.id.et_password);
        // The SSID is prefilled from the WifiInfo that phone set up.
        assertEquals("Home", ssid.getInputText());
        // A three-letter password is refused with the too-short toast.
        password.setEditText("abc");
        router.findViewById(R.id.bt_next).performClick();
        assertEquals(router.getString(R.string.key_password_too_short_hint), ShadowToast.getTextOfLatestToast());
        password.setEditText("homepass1");
        ConnectivityManager cm = (ConnectivityManager) router.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored after the no-network case.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Lets posted main-thread work run after the network change, before Next is tapped.
        ShadowLooper.idleMainLooper();
        router.findViewById(R.id.bt_next).performClick();
        assertEquals(router.getString(R.string.key_network_unavailable), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        ShadowLooper.idleMainLooper();
        ((CheckBox) router.findViewById(R.id.cb_save_password)).setChecked(true);
        // With save checked, the password is stored; reopening the same router intent below must
        // show it prefilled.
        router.findViewById(R.id.bt_next).performClick();
        Activity voice = open(next(router));
        assertEquals("homepass1", ((MyCheckEditView) open(routerInfo).findViewById(R.id.et_password)).getInputText());
        assertEquals(DeviceAddVoiceWifiSetActivity.class, voice.getClass());
        // Reporting that the camera did not hear the sound sends the user back to the reset guide,
        // while the voice screen stays open for the success case.
        voice.findViewById(R.id.bt_voice_send_fail).performClick();
        assertEquals(DeviceAddResetActivity.class.getName(), next(voice).getComponent().getClassName());
        long playing = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - playing > 5000); // the app polls while it plays
        // The camera is handed the same SSID and password the app played.
        cam.hearSoundWave("Home", "homepass1");
        ShadowLooper.idleMainLooper();
        voice.findViewById(R.id.bt_voice_send_success).performClick();
        // Success leads to the config screen, and the device is then listed with the auth code
        // typed at the start.
        assertEquals(DeviceAddConfigActivity.class.getName(), next(voice).getComponent().getClassName());
        assertEquals("cam401", DeviceList.getDevice("QVCAM0000401").getAuthCode());
    }

    @Test
    public void redoWifiBySoundWave() throws Exception {
        CameraStandIn cam = CameraStandIn.start("QVCAM0000402", "cam402", "PT");
        cam.setOnline(false);
        AppRun.login("pw1234");
        phone("Home");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Music volume 2 is low enough for the voice screen to show its low-volume warning, as the
        // assert below requires.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Starts from the scanner's manual entry and picks the first device type in the grid.
        Activity types = AppRun.openFrom(DeviceAddBindTest.scanner(true), R.id.tv_manual);
        GridView grid = types.findViewById(R.id.gv_main);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Read from the inside out: the type screen's next intent opens info input, which is
        // filled with the camera's uid and code; homeWifi passes the reset guide and the router
        // screen; and the intent the router starts opens the voice screen.
        Activity voice = open(next(homeWifi(open(input(open(next(types)), cam.uid, "cam402")))));
        assertEquals(DeviceAddVoiceWifiSetActivity.class, voice.getClass());
        String low = voice.getString(R.string.key_add_device_volume_low);
        assertTrue(AppRun.texts(voice.getWindow().getDecorView()).contains(low));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // Setting the volume alone does not update the screen, so the volume-changed broadcast is
        // sent with the music stream as its type, and the warning must then disappear.
        voice.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        ShadowLooper.idleMainLooper();
        assertFalse(AppRun.texts(voice.getWindow().getDecorView()).contains(low));
        cam.hearSoundWave("Home", "homepass1");
        // Here, hearing the credentials alone ends the flow on the main tabs with a success toast,
        // with no success tap.
        assertEquals(MainTabActivity.class.getName(), next(voice).getComponent().getClassName());
        assertEquals(voice.getString(R.string.key_ret_success), ShadowToast.getTextOfLatestToast());
        // In this flow, the camera is not added to the device list.
        assertNull(DeviceList.getDevice(cam.uid));
    }

    /** "Reset done" on the reset guide, then the home Wi-Fi's password on the router screen and Next: returns that screen. */
    static Activity homeWifi(Activity reset) throws Exception {
        // Relies on location being on, as phone sets it; with location off, the guide would first
        // ask for the location settings, as in soundWave.
        reset.findViewById(R.id.bt_next).performClick();
        Activity router = open(next(reset));
        ((MyCheckEditView) router.findViewById(R.id.et_password)).setEditText("homepass1");
        // The SSID is left as prefilled; the caller opens the intent this tap starts.
        router.findViewById(R.id.bt_next).performClick();
        return router;
    }

    /** The phone has location on, the permissions granted and is joined to the Wi-Fi ssid. */
    static void phone(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        // Location and record-audio permissions are granted up front, so the flow meets no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // The SSID set on this WifiInfo is the one the router screen prefills.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The Wi-Fi scan reports no networks.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
    }
}
