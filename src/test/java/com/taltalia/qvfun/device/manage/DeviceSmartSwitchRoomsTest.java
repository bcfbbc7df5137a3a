/*
 * Drives the smart-switch screens of device management against a CameraStandIn camera and judges
 * each step by the camera's own state as get.smartswitch.info reports it. The helpers chain
 * together. rooms() opens device control from the settings screen, opens the room list from it and
 * waits for the list's first refresh. switches() first adds a room on the camera over the CGI so
 * the list has a row, then taps that row and builds the switch screen from the intent the tap
 * started. titleButton presses the room list's title-bar button, and the tests press it in pairs:
 * once to start editing, once to save. Each test starts its own camera with a distinct uid and
 * stops it at the end.
 */
package com.taltalia.qvfun.device.manage;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.answer;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.open;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.row;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.settings;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.settle;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.shown;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.view.DeviceAddSmartSwitchQueryActivity;
import com.taltalia.qvfun.device.manage.view.DeviceControlActivity;
import com.taltalia.qvfun.device.manage.view.DeviceModifySmartSwitchNameActivity;
import com.taltalia.qvfun.device.manage.view.DeviceRoomActivity;
import com.taltalia.qvfun.device.manage.view.DeviceSmartSwitchActivity;
import com.taltalia.qvfun.device.manage.view.DeviceSmartSwitchChannelActivity;
import com.taltalia.standin.CameraStandIn;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under Robolectric with AppRun as the application, so every screen below is built in the JVM
 * rather than on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceSmartSwitchRoomsTest {
    /** The rooms screen as device control's smart-switch row opens it. */
    static Activity rooms(CameraStandIn camera) throws Exception {
        // The device-control screen is opened from the settings screen of camera "cam123" through
        // its ov_control row.
        Activity control = open(DeviceControlActivity.class, settings(camera, "cam123"), R.id.ov_control);
        Activity rooms = open(DeviceRoomActivity.class, control, R.id.ov_smart_switch);
        // Reading or tapping rows before the refresh ends could hit an empty list, so this waits
        // until the room list holds the camera's answer.
        waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rooms.findViewById(R.id.srl_main)).isRefreshing());
        return rooms;
    }

    /**
     * Every check on the camera goes through this JSON text and matches substrings, so
     * contains("Kitchen") holds wherever that word appears in any field.
     */
    static String state(CameraStandIn camera) {
        return camera.cgiJson("adminapp2", camera.password(), "get.smartswitch.info", "{}");
    }

    static void titleButton(Activity activity) {
        // Idling the main looper first runs any posted work, such as a list rebuilt after the last
        // edit, before the button is pressed.
        ShadowLooper.idleMainLooper();
        ((CommonTitleBar) activity.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
    }

    /** A room made on the camera, the switch screen of it opened by a tap on its row. */
    static Activity switches(CameraStandIn camera, String room) throws Exception {
        // Adding room number 1 straight on the camera guarantees row 0 for the tap below, and
        // addAndNameSwitch expects that same number to reach the add screen.
        camera.cgiJson("adminapp2", camera.password(), "set.room.add", "{\"number\":1,\"name\":\"" + room + "\"}");
        Activity rooms = rooms(camera);
        row(rooms, R.id.rv_room_list, 0).findViewById(R.id.cl_background).performClick();
        // The switch screen is built from the intent the tap started, which next returns, instead
        // of being launched by the rooms screen.
        return Robolectric.buildActivity(DeviceSmartSwitchActivity.class, next(rooms)).setup().get();
    }

    @Test
    public void rooms() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVCAM0001208", "cam123", "IPC-2", "Hall");
        Activity rooms = rooms(camera);
        tap(rooms, R.id.btn_add);
        ShadowToast.reset();
        // A name of spaces only is refused with the no-name toast. The reset just before makes
        // sure the assertion sees this toast and not an older one.
        answer("   ");
        assertEquals(rooms.getString(R.string.key_no_name_hint), ShadowToast.getTextOfLatestToast());
        answer("Kitchen");
        waitFor(() -> shown(rooms).contains("Kitchen"));
        tap(rooms, R.id.btn_add);
        answer("Attic");
        waitFor(() -> shown(rooms).contains("Attic"));
        // This checks that the room reached the camera itself, not only the list.
        assertTrue(state(camera).contains("Kitchen"));

        // The first press starts editing so the row's name field can be changed.
        titleButton(rooms);
        EditText name = row(rooms, R.id.rv_room_list, 0).findViewById(R.id.et_name);
        name.setText("");
        // Saving with an emptied name shows the same toast and leaves editing on, so the next
        // press saves Pantry.
        titleButton(rooms);
        assertEquals(rooms.getString(R.string.key_no_name_hint), ShadowToast.getTextOfLatestToast());
        name.setText("Pantry");
        titleButton(rooms);
        waitFor(() -> state(camera).contains("Pantry"));
        settle();
        // a rename the camera does not take is rolled back
        camera.setOnline(false);
        titleButton(rooms);
        ((EditText) row(rooms, R.id.rv_room_list, 0).findViewById(R.id.et_name)).setText("Loft");
        titleButton(rooms);
        // With the camera offline the save fails, and the row must show Pantry again with no trace
        // of Loft.
        waitFor(() -> !shown(rooms).contains("Loft") && shown(rooms).contains("Pantry"));
        camera.setOnline(true);
        // Back online, this press starts editing again for the steps below.
        titleButton(rooms);
        // a name typed away and back is sent as shown
        EditText pantry = row(rooms, R.id.rv_room_list, 0).findViewById(R.id.et_name);
        pantry.setText("Pan");
        pantry.setText("Pantry");
        // Deleting row 1 (Attic) while editing reaches the camera at once, before any save, as the
        // wait on the camera's state proves.
        row(rooms, R.id.rv_room_list, 1).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> !state(camera).contains("Attic"));
        ShadowToast.reset();
        titleButton(rooms);
        waitFor(() -> !shown(rooms).contains("Attic"));
        // After the reset at 107, this success toast can only come from the save at 108, which
        // sent Pantry even though the field ended as it began.
        waitFor(() -> rooms.getString(R.string.key_modify_name_success).equals(ShadowToast.getTextOfLatestToast()));

        row(rooms, R.id.rv_room_list, 0).findViewById(R.id.cl_background).performClick();
        Intent switches = next(rooms);
        assertEquals(DeviceSmartSwitchActivity.class.getName(), switches.getComponent().getClassName());
        // The default of -1 makes a missing room extra fail. A present one must be the number the
        // camera gives to Pantry.
        assertTrue(state(camera).contains("\"number\":" + switches.getIntExtra("intent_room_info", -1) + ",\"name\":\"Pantry\""));
        camera.stop();
    }

    @Test
    public void addAndNameSwitch() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVCAM0001209", "cam123", "IPC-2", "Hall");
        Activity switches = switches(camera, "Hall");
        Activity query = open(DeviceAddSmartSwitchQueryActivity.class, switches, R.id.btn_add);
        // The room number 1 here is the one switches() added on the camera.
        assertEquals(1, query.getIntent().getIntExtra("intent_room_info", -1));
        camera.pairSmartSwitch("Wall", 2);
        // Pairing on the camera moves the query screen on to naming, and next yields the intent it
        // started.
        Intent naming = next(query);
        Activity name = Robolectric.buildActivity(DeviceModifySmartSwitchNameActivity.class, naming).setup().get();
        // The name field starts with the name the switch was paired under.
        assertEquals("Wall", ((EditText) name.findViewById(R.id.et_switch_name)).getText().toString());
        ((EditText) name.findViewById(R.id.et_switch_name)).setText(" ");
        ShadowToast.reset();
        tap(name, R.id.bt_save);
        // A blank switch name is refused with the no-name toast, and the screen stays open for the
        // next try.
        assertEquals(name.getString(R.string.key_no_name_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_switch_name)).setText("Hall lights");
        ((EditText) ((android.view.ViewGroup) name.findViewById(R.id.ll_channel_names)).getChildAt(1)).setText("Porch lamp");
        tap(name, R.id.bt_save);
        waitFor(name::isFinishing);
        // The camera's state is passed as the assertion message, so a failure shows what the
        // camera actually holds.
        assertTrue(state(camera), state(camera).contains("\"name\":\"Hall lights\"") && state(camera).contains("\"name\":\"Porch lamp\""));

        Activity again = open(DeviceAddSmartSwitchQueryActivity.class, switches, R.id.btn_add);
        // Pairing a switch already bound elsewhere makes the query screen show the bind-by-others
        // text instead of moving on.
        camera.pairSmartSwitchBoundElsewhere();
        waitFor(() -> shown(again).contains(again.getString(R.string.key_sdk_device_bind_by_others)));
        camera.stop();
    }

    @Test
    public void switchChannels() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVCAM0001212", "cam123", "IPC-2", "Hall");
        camera.cgiJson("adminapp2", camera.password(), "set.room.add", "{\"number\":1,\"name\":\"Den\"}");
        // The room and a switch in it are set up on the camera before any screen opens, so the
        // list must show them on first load.
        camera.cgiJson("adminapp2", camera.password(), "set.smartswitch.add", "{\"roomnumber\":1}");
        camera.pairSmartSwitch("Desk", 2);
        Activity switches = switches(camera, "Den");
        waitFor(() -> shown(switches).contains("Desk"));
        row(switches, R.id.rv_switch_list, 0).findViewById(R.id.cl_background).performClick();
        Activity channels = Robolectric.buildActivity(DeviceSmartSwitchChannelActivity.class, next(switches)).setup().get();
        // the cached names show at once; edits are taken once the camera's answer is in
        waitFor(() -> shown(channels).contains("Desk 2") && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) channels.findViewById(R.id.srl_main)).isRefreshing());
        android.view.ViewGroup list = channels.findViewById(R.id.ll_channel_list);
        // Clicking the second channel row switches it, and the camera then reports a "state":1
        // entry.
        list.getChildAt(1).performClick();
        waitFor(() -> state(camera).contains("\"state\":1"));
        // A long click on the first channel opens the rename dialog that answer fills with Lamp.
        list.getChildAt(0).performLongClick();
        answer("Lamp");
        waitFor(() -> state(camera).contains("\"name\":\"Lamp\""));
        tap(channels, R.id.bt_delete);
        // Confirming the delete dialog removes the switch, which finishes the screen and leaves no
        // Desk in the camera's state.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(channels::isFinishing);
        assertFalse(state(camera).contains("Desk"));
        camera.stop();
    }
}
