package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.code;
import static com.taltalia.qvfun.AppRun.tap;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.main.DeviceListTest.bind;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.MyUnlockDialog;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Job "sub-device shortcuts": a door station's row lists its channel (with its lock), alarm, lift
 * and lights; the light shortcut switches the light on, the lock shortcut asks the unlock password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceShortcutRowTest {
    @Test
    public void rowShortcutsSwitchLightAndUnlock() throws Exception {
        CameraStandIn door = CameraStandIn.start("QVIDS0000901", "ids123", "IDS", "Gate");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        bind(door.uid, "IDS-Gate", "ids123");
        // another phone of the account adds a hall light, one no channel owns
        QvSmartLightInfo hall = new QvSmartLightInfo("hall", false, null, null);
        assertEquals(0, code(l -> QvDeviceSDK.getInstance().setSmartLightInfo(door.uid, Collections.singletonList(hall), l)));
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() == 1 && texts(list).contains("Light hall"));
        RecyclerView row = list.getChildAt(0).findViewById(R.id.rv_attachment_list);
        assertEquals(View.VISIBLE, row.getVisibility());
        String shown = texts(row);
        assertTrue(shown, shown.contains("CH1\nAlarm\nElevator\nLight hall\n") && !shown.contains("Light 1"));

        tap(item(row, "Light hall").findViewById(R.id.iv_function1));
        waitFor(() -> ShadowToast.showedToast(tabs.getString(R.string.key_shortcut_light_on)));
        String lights = door.cgiJson("adminapp2", door.password(), "get.floodlight.switch", "{}");
        assertTrue(lights, lights.contains("\"code\":\"hall\",\"status\":\"on\""));

        // the lock asks its password once the user has turned password-free unlock off
        DeviceList.getDevice(door.uid).setDeviceSwitchStateNoPasswordUnlock(false);
        tap(item(row, "CH1").findViewById(R.id.iv_function1));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyUnlockDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog pad = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.tv_key1, R.id.tv_key2, R.id.tv_key3, R.id.tv_key4, R.id.tv_key5, R.id.tv_key6}) {
            pad.findViewById(key).performClick();
        }
        tap(pad.findViewById(R.id.iv_unlock));
        waitFor(() -> ShadowToast.showedToast(tabs.getString(R.string.key_unlock_success)));
        assertTrue(!pad.isShowing());
        door.stop();
    }

    private static View item(RecyclerView row, String name) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (name.equals(((TextView) row.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) return row.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + texts(row));
    }
}
