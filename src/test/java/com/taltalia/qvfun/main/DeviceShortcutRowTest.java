/*
 * Drives a door station camera's shortcut strip in the device list and checks each action's effect
 * on the camera. Before the tabs are built, SDK and CGI calls made as another client add a hall
 * light, a room and a paired switch panel, so the first load already lists them. item finds each
 * shortcut by name in the row's attachment strip, and toast waits for the expected message. The
 * lock part turns password-free unlock off through the device settings screens before tapping the
 * lock again.
 */
package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.bind;
import static com.taltalia.qvfun.AppRun.code;
import static com.taltalia.qvfun.AppRun.tap;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.view.DeviceAdvanceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceRoomActivity;
import com.taltalia.qvfun.device.manage.view.DeviceUnlockConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.MyDialog2;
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
 * Job "sub-device shortcuts": a door station's row lists its channel (with its lock), alarm, lift,
 * switch panel and lights; each shortcut does its part on the camera (light on, unlock, lift call,
 * arming, disarming), the switch panel opens the rooms, and the lock asks a password once none
 * is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceShortcutRowTest {
    @Test
    public void rowShortcutsWorkOnTheCamera() throws Exception {
        CameraStandIn door = CameraStandIn.start("QVIDS0000901", "ids123", "IDS", "Gate");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        bind(door.uid, "IDS-Gate", "ids123");
        // another phone of the account adds a hall light, one no channel owns
        QvSmartLightInfo hall = new QvSmartLightInfo("hall", false, null, null);
        // The light must be stored with result 0 before the tabs load, or the first list would not
        // contain it.
        assertEquals(0, code(l -> QvDeviceSDK.getInstance().setSmartLightInfo(door.uid, Collections.singletonList(hall), l)));
        // and pairs a switch panel into a room
        door.cgiJson("adminapp2", door.password(), "set.room.add", "{\"number\":1,\"name\":\"Den\"}");
        door.cgiJson("adminapp2", door.password(), "set.smartswitch.add", "{\"roomnumber\":1}");
        // The panel's name Desk is the label the strip later shows.
        door.pairSmartSwitch("Desk", 2);
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        // The strip is filled after the row appears, so the wait is for the light's label and not
        // just the row.
        waitFor(() -> list.getChildCount() == 1 && texts(list).contains("Light hall"));
        RecyclerView row = list.getChildAt(0).findViewById(R.id.rv_attachment_list);
        assertEquals(View.VISIBLE, row.getVisibility());
        String shown = texts(row);
        // Checks the strip order channel, alarm, elevator, switch panel, light, and that no Light
        // 1 entry appears.
        assertTrue(shown, shown.contains("CH1\nAlarm\nElevator\nDesk\nLight hall\n") && !shown.contains("Light 1"));

        tap(item(row, "Light hall").findViewById(R.id.iv_function1));
        waitFor(() -> ShadowToast.showedToast(tabs.getString(R.string.key_shortcut_light_on)));
        String lights = door.cgiJson("adminapp2", door.password(), "get.floodlight.switch", "{}");
        // The camera's floodlight list shows the hall light switched on after the shortcut.
        assertTrue(lights, lights.contains("\"code\":\"hall\",\"status\":\"on\""));

        // password-free unlock (on for a new device) sends the default outdoor code the cloud gave
        tap(item(row, "CH1").findViewById(R.id.iv_function1));
        toast(tabs, R.string.key_unlock_success);
        // unlocks counts the unlock requests the camera received, so it is 1 after the first tap.
        assertEquals(1, door.unlocks);

        tap(item(row, "Elevator").findViewById(R.id.iv_function1));
        toast(tabs, R.string.key_ret_success);
        // The lift call reaches the camera for floor 1.
        assertTrue(door.cgiJson("adminapp2", door.password(), "get.elevator.call", "{}").contains("\"floor\":1"));

        // arming asks a password of at most 16 bytes without < >; a wrong one leaves the alarm as it was; then disarming
        String[] typed = {"12<34>5678901234567890", "123456", "123456"};
        // Worked trace: in round 0, < and > are dropped from the 22 typed characters, and of the
        // remaining 20 the first 16 stay as 1234567890123456. That password is wrong, so the alarm
        // stays at mode 0. Round 1 arms with 123456, giving mode 1, and round 2 disarms with the
        // same password, returning the mode to 0.
        for (int i = 0; i < typed.length; i++) {
            // Rounds 0 and 1 tap the arm button iv_function1; round 2 taps the disarm button
            // iv_function2.
            tap(item(row, "Alarm").findViewById(i < 2 ? R.id.iv_function1 : R.id.iv_function2));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog2 && ShadowDialog.getLatestDialog().isShowing());
            EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit);
            password.setText(typed[i]);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
            toast(tabs, i == 0 ? R.string.key_ret_auth_device_auth_incorrect : R.string.key_ret_success);
            // The field keeps the filtered text, which shows that the filtering happens as the
            // text is set.
            assertEquals(i == 0 ? "1234567890123456" : "123456", password.getText().toString());
            assertTrue(door.cgiJson("adminapp2", door.password(), "get.alarm.status", "{}").contains("\"mode\":" + (i == 1 ? 1 : 0)));
        }

        // The switch panel is tapped on its channel area, not on a function icon, and that tap
        // opens the room screen.
        tap(item(row, "Desk").findViewById(R.id.cl_channel));
        Intent room = AppRun.next(tabs);
        assertEquals(DeviceRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(door.uid, room.getStringExtra("intent_device_uid"));

        // another phone changes the lock's password; turning password-free unlock off in the unlock
        // settings finds the saved code stale and drops it: the lock shortcut asks for the password
        door.cgi("adminapp2", door.password(), "set.lock.password", "<lock><oldpassword>123456</oldpassword><newpassword>654321</newpassword></lock>");
        Activity config = Robolectric.buildActivity(DeviceConfigActivity.class,
                new Intent(tabs, DeviceConfigActivity.class).putExtra("intent_device_uid", door.uid)).setup().get();
        // Goes from the config screen to the advanced settings and from there to the unlock
        // settings, each step opened through the view id given.
        Activity unlock = open(DeviceUnlockConfigActivity.class, open(DeviceAdvanceConfigActivity.class, config, R.id.ov_advance), R.id.ov_unlock_settings);
        tap(unlock.findViewById(R.id.ov_quick_unlock));
        waitFor(() -> !DeviceList.getDevice(door.uid).isQuickUnlock());
        tap(item(row, "CH1").findViewById(R.id.iv_function1));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyUnlockDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog pad = ShadowDialog.getLatestDialog();
        // Pressing keys 6, 5, 4, 3, 2, 1 enters 654321, the new password.
        for (int key : new int[]{R.id.tv_key6, R.id.tv_key5, R.id.tv_key4, R.id.tv_key3, R.id.tv_key2, R.id.tv_key1}) {
            pad.findViewById(key).performClick();
        }
        tap(pad.findViewById(R.id.iv_unlock));
        toast(tabs, R.string.key_unlock_success);
        assertEquals(2, door.unlocks);
        // The code typed on the pad replaces the stale one saved on the device.
        assertEquals("654321", DeviceList.getDevice(door.uid).getUnlockPassword());
        door.stop();
    }

    private static void toast(Activity tabs, int text) {
        waitFor(() -> ShadowToast.showedToast(tabs.getString(text)));
        // The reset is needed because both lock taps expect key_unlock_success; without it, the
        // second wait would pass on the first toast.
        ShadowToast.reset();
    }

    private static View item(RecyclerView row, String name) {
        for (int i = 0; i < row.getChildCount(); i++) {
            // Matches the exact tv_name text among the strip's current children; if nothing
            // matches, the test fails and the message lists what the strip shows.
            if (name.equals(((TextView) row.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) return row.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + texts(row));
    }
}
