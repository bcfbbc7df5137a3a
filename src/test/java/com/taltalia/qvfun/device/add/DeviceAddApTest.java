package com.taltalia.qvfun.device.add;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.open;
import static com.taltalia.qvfun.device.add.DeviceAddBindTest.scanner;
import static com.taltalia.qvfun.device.add.DeviceAddScanTest.pick;
import static com.taltalia.qvfun.device.add.DeviceAddWifiTest.homeWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.view.DeviceAddApWifiConActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddApWifiSetActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.standin.CameraStandIn;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceAddApTest {
    @Test
    public void accessPoint() throws Exception {
        CameraStandIn cam = CameraStandIn.start("QVCAM0000501", "cam501", "BOX");
        // Offline at first, so the status check cannot find it and the flow goes to the reset
        // guide.
        cam.setOnline(false);
        AppRun.login("pw1234");
        DeviceAddWifiTest.phone("Home");
        // a box's QR code without its hotspot's name (a box has no tile of its own)
        Activity reset = open(next(open(pick(scanner(false), "{\"u\":\"QVCAM0000501\",\"c\":\"cam501\",\"m\":\"BOX\"}"))));
        assertEquals(DeviceAddResetActivity.class, reset.getClass());
        Activity router = homeWifi(reset);
        Activity con = open(next(router));
        assertEquals(DeviceAddApWifiConActivity.class, con.getClass());
        // Tapping the password text copies the uid to the clipboard, ready for the user to paste
        // as the hotspot password.
        con.findViewById(R.id.tv_password).performClick();
        assertEquals("QVCAM0000501", ((ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        DeviceAddWifiTest.phone("IPC-0501"); // joined the camera's hotspot: it answers there, not yet at the cloud
        cam.hotspot = true;
        // From here the camera is reachable, but the cloud reports it offline, so the app can only
        // reach it over the hotspot.
        cam.setOnline(true);
        AppRun.cloud().setOnline(cam.uid, false);
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A connected Wi-Fi network is added to the `ConnectivityManager` shadow, and the looper
        // is idled so the screen sees the change before Next is tapped.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), wifi);
        ShadowLooper.idleMainLooper();
        con.findViewById(R.id.bt_next).performClick();
        Activity set = open(next(con));
        assertEquals(DeviceAddApWifiSetActivity.class, set.getClass());
        // Once the Wi-Fi page has sent the home network, it moves on to naming.
        Intent done = next(set);
        assertEquals(DeviceAddConfigActivity.class.getName(), done.getComponent().getClassName());
        // The camera's own Wi-Fi info must now name "Home", proving the settings reached it.
        assertTrue(cam.cgi("adminapp2", cam.password(), "get.wifi.info", "").contains("<ssid>Home</ssid>"));
        assertEquals("cam501", DeviceList.getDevice("QVCAM0000501").getAuthCode());
        // a second box in the same session, the first back on the home Wi-Fi: re-doing its Wi-Fi with its
        // hotspot in sight, the app joins it, sends the Wi-Fi and ends there
        AppRun.waitFor(() -> !cam.hotspot);
        CameraStandIn box = CameraStandIn.start("QVCAM0000505", "cam505", "BOX");
        box.setOnline(false);
        DeviceAddWifiTest.phone("Home");
        WifiManager wm = (WifiManager) con.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The scan results show the second box's hotspot "IPC-0505", which the app should find and
        // join.
        shadowOf(wm).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("IPC-0505", "02:00:00:00:05:05", "[WPA2-PSK]", -40, 2412)));
        Activity router2 = homeWifi(open(pick(scanner(true), "{\"u\":\"QVCAM0000505\",\"c\":\"cam505\",\"m\":\"BOX\"}")));
        // Configured-network SSIDs are stored in quotes, hence the quoted name. The wait ends once
        // the app has added the hotspot.
        AppRun.waitFor(() -> wm.getConfiguredNetworks().stream().anyMatch(c -> "\"IPC-0505\"".equals(c.SSID)));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("IPC-0505");
        // The connection info then reports the hotspot as joined, as it would after a real join.
        shadowOf(wm).setConnectionInfo(joined);
        box.hotspot = true;
        box.setOnline(true);
        AppRun.cloud().setOnline(box.uid, false);
        Activity set2 = open(next(router2));
        assertEquals(DeviceAddApWifiSetActivity.class, set2.getClass());
        // In re-do mode the flow ends on the main tabs with a success toast, with no naming step.
        assertEquals(MainTabActivity.class.getName(), next(set2).getComponent().getClassName());
        assertEquals(set2.getString(R.string.key_ret_success), ShadowToast.getTextOfLatestToast());
        assertTrue(box.cgi("adminapp2", box.password(), "get.wifi.info", "").contains("<ssid>Home</ssid>"));
    }
}
