/*
 * Drives the Wi-Fi picker in its switch-phone-Wi-Fi mode, with Robolectric's Wi-Fi shadows in
 * place of a radio. Two scan results are fed in, and the first row is chosen twice. The first
 * time, a supplicant authentication error must bring up a dialog with the router password hint.
 * The second time, a connection info naming HomeNet must finish the picker and store the entered
 * password under that SSID. answer and shown come from DeviceAdvanceSettingsTest.
 */
package com.taltalia.qvfun.device.manage;

import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.answer;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.manage.view.DeviceWifiListActivity;
import com.taltalia.qvfun.publico.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DevicePhoneWifiTest {
    @Test
    public void phoneWifiPicker() {
        Application app = RuntimeEnvironment.getApplication();
        // Location and Wi-Fi permissions are granted before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // HomeNet at -40 is stronger than Cafe at -70. The final check assumes row 0 is HomeNet.
        shadowOf(wifi).setScanResults(Arrays.asList(network("HomeNet", -40), network("Cafe", -70)));
        // as the router-info screen of the add flow opens it
        Intent intent = new Intent(app, DeviceWifiListActivity.class).putExtra("device_add_info", new DeviceAddInfo())
                .putExtra("switch_phone_wifi", DeviceWifiListActivity.MODE_SWITCH_PHONE_WIFI);
        // Built with the extras that the router-info screen of the add flow passes.
        Activity picker = Robolectric.buildActivity(DeviceWifiListActivity.class, intent).setup().get();
        // Cafe is the weaker network, so once it shows, the list has been filled.
        waitFor(() -> shown(picker).contains("Cafe"));
        ListView list = picker.findViewById(R.id.lv_devices);

        list.performItemClick(null, 0, 0);
        // This password is meant to be rejected by the error broadcast below.
        answer("wrongpw");
        // The supplicant state change with ERROR_AUTHENTICATING stands for a wrong password.
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).contains(picker.getString(R.string.key_router_password_hint)));
        // Dismissed so that the next newest dialog is a fresh one.
        ShadowDialog.getLatestDialog().dismiss();

        list.performItemClick(null, 0, 0);
        answer("rightpw");
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("HomeNet");
        // Reporting HomeNet as the connected network is what lets the picker finish.
        shadowOf(wifi).setConnectionInfo(joined);
        waitFor(picker::isFinishing);
        // The password is stored under the SSID it was entered for.
        assertEquals("rightpw", SpUtil.getInstance().getSsidInfo("HomeNet"));
    }

    static ScanResult network(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // Marks the network as secured, so choosing it leads to a password.
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = level;
        return result;
    }

    static String dialogText(android.app.Dialog dialog) {
        // All text shown in the dialog's window.
        return AppRun.texts(dialog.getWindow().getDecorView());
    }
}
