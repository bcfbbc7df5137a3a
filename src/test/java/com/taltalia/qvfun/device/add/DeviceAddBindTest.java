package com.taltalia.qvfun.device.add;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.open;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.taltalia.p2pv1.QvP2PV1StandIn;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.standin.CameraStandIn;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceAddBindTest {
    /** A one-core phone: RxJava's computation pool has one thread, which the status query must leave free. */
    @BeforeClass
    public static void oneCore() {
        // RxJava reads this property when it creates its computation scheduler, so it is set once
        // before any test in the class runs.
        System.setProperty("rx2.computation-threads", "1");
    }

    @Test
    public void queryBindAndName() throws Exception {
        // The camera starts online, with uid "QVCAM0000301", code "cam123", model IPC and name
        // "Porch".
        CameraStandIn cam = CameraStandIn.start("QVCAM0000301", "cam123", "IPC", "Porch");
        AppRun.login("pw1234");
        // an IP camera (added directly) whose ID was typed with a wrong code, while it is offline
        Activity query = open(input(6, "QVCAM0000301", "bad1"));
        View add = query.findViewById(R.id.bt_bottom);
        // The add button appears only once the status query has finished.
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertTrue(texts(query.findViewById(android.R.id.content)).contains(query.getString(R.string.key_add_device_add_directly)));
        cam.setOnline(false);
        add.performClick();
        // Taking the camera offline just before the tap must bring up the never-online dialog.
        assertTrue(dialogText().contains(query.getString(R.string.key_sdk_device_never_online)));
        ShadowDialog.getLatestDialog().dismiss();
        cam.setOnline(true);
        // Idling the looper after the dismiss lets the add button take the next tap.
        ShadowLooper.idleMainLooper();
        add.performClick();
        // Once the camera is back, the wrong code leads to a dialog asking for the password.
        waitFor(() -> dialogText().contains(query.getString(R.string.key_enter_password)));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.my_dialog_edit)).setText("cam123");
        ask.findViewById(R.id.yes).performClick();
        Intent name = next(query);
        assertEquals(DeviceAddConfigActivity.class.getName(), name.getComponent().getClassName());
        // Confirming with the right code opens the naming screen and stores that code on the
        // device.
        assertEquals("cam123", DeviceList.getDevice("QVCAM0000301").getAuthCode());
        // name it: presets, filter, save
        Activity config = open(name);
        MyCheckEditView et = config.findViewById(R.id.et_name);
        View save = config.findViewById(R.id.bt_save);
        // Save starts disabled with an empty name. A preset such as the garden button fills the
        // name and enables it.
        assertFalse(save.isEnabled());
        config.findViewById(R.id.bt_garden).performClick();
        assertTrue(save.isEnabled());
        et.setEditText(new String(new char[70]).replace('\0', 'x'));
        // 70 characters are cut to 60.
        assertEquals(60, et.getInputText().length());
        et.setEditText(" <Porch> gate ");
        // Angle brackets are removed while the spaces are kept, so " <Porch> gate " becomes "
        // Porch gate ".
        assertEquals(" Porch gate ", et.getInputText());
        // Idling the looper lets ButterKnife accept a tap again after the preset tap.
        ShadowLooper.idleMainLooper();
        save.performClick();
        Intent main = next(config);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The saved name, trimmed, reaches the device list asynchronously, hence the wait.
        waitFor(() -> "Porch gate".equals(DeviceList.getDevice("QVCAM0000301").getDeviceName()));
        Activity tabs = open(main);
        waitFor(() -> texts(tabs.findViewById(R.id.rv_list)).contains("Porch gate"));
        // listed already
        Activity again = open(input(6, "QVCAM0000301", "cam123"));
        // A camera already in the list is reported as existing, with no binding attempt.
        assertTrue(texts(again.findViewById(android.R.id.content)).contains(again.getString(R.string.key_device_exist)));
        // bound by another account; a sound-wave camera offline goes to the reset guide
        AppRun.login("pw1234");
        // Category -100 is used here, and the query reports that another account has bound the
        // camera.
        Activity other = open(input(-100, "QVCAM0000301", "cam123"));
        waitFor(() -> texts(other.findViewById(android.R.id.content)).contains(other.getString(R.string.key_sdk_device_bind_by_others)));
        CameraStandIn pt = CameraStandIn.start("QVCAM0000302", "cam456", "PT");
        // Category 0 with a PT camera that is online.
        Activity online = open(input(0, "QVCAM0000302", "cam456"));
        waitFor(() -> texts(online.findViewById(android.R.id.content)).contains(online.getString(R.string.key_add_device_online)));
        pt.setOnline(false);
        Activity offline = open(input(0, "QVCAM0000302", "cam456"));
        // The same camera offline skips the query result and goes straight to the reset guide.
        assertEquals(DeviceAddResetActivity.class.getName(), next(offline).getComponent().getClassName());
        // an intercom offline asks how to connect; the hotspot way picked goes on to the reset guide
        CameraStandIn.start("QVCAM0000304", "cam304", "IDS").setOnline(false);
        Activity asks = open(input(-100, "QVCAM0000304", "cam304"));
        // The offline IDS camera leads first to a choice of how to connect.
        Intent way = next(asks);
        Activity ways = open(way);
        // Outside re-do mode the direct way is offered.
        assertEquals(View.VISIBLE, ways.findViewById(R.id.ov_direct).getVisibility());
        AppRun.tap(ways.findViewById(R.id.ov_ap));
        ShadowLooper.idleMainLooper(); // lets ButterKnife take taps again before this test ends
        // Robolectric does not pass results back by itself, so the chooser's result code and
        // intent are handed to the query screen by hand.
        shadowOf(asks).receiveResult(way, shadowOf(ways).getResultCode(), shadowOf(ways).getResultIntent());
        Intent guide = next(asks);
        assertEquals(DeviceAddResetActivity.class.getName(), guide.getComponent().getClassName());
        // Picking the hotspot way sets the guide's default config to 1.
        assertEquals(1, ((DeviceAddInfo) guide.getParcelableExtra("device_add_info")).getDeviceConfigInfo().getConfigDefault());
    }

    @Test
    public void lanOnlyAndServiceDown() throws Exception {
        CameraStandIn cam = CameraStandIn.start("QVCAM0000303", "cam303", "PT");
        AppRun.login("pw1234");
        // the P2P server out of reach and the camera away: its state can't be told (5), retry asks again
        cam.setOnline(false);
        // With both the P2P server unreachable and the camera offline, the query cannot tell the
        // camera's state.
        QvP2PV1StandIn.setServerReachable(false);
        Activity query = open(input(0, cam.uid, "bad303"));
        View bottom = query.findViewById(R.id.bt_bottom);
        waitFor(() -> texts(query.findViewById(android.R.id.content)).contains(query.getString(R.string.key_ret_connect_service_fail)));
        // The bottom button turns into a retry.
        assertEquals(query.getString(R.string.key_retry), ((TextView) bottom).getText().toString());
        QvP2PV1StandIn.setServerReachable(true);
        // back, on the LAN only (the P2P server does not reach it): status 4, bound on the LAN at 443
        cam.hotspot = true;
        cam.setOnline(true);
        // Online but absent from the cloud, the camera can be reached on the LAN only.
        AppRun.cloud().setOnline(cam.uid, false);
        // Tapping retry runs the query again, which now finds the camera.
        AppRun.tap(bottom);
        waitFor(() -> texts(query.findViewById(android.R.id.content)).contains(query.getString(R.string.key_add_device_online)));
        AppRun.tap(bottom);
        waitFor(() -> dialogText().contains(query.getString(R.string.key_enter_password)));
        // Over the LAN the wrong code "bad303" is refused with a toast, and the password is asked
        // for.
        assertEquals(query.getString(R.string.key_sdk_password_error), ShadowToast.getTextOfLatestToast());
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.my_dialog_edit)).setText("cam303");
        ask.findViewById(R.id.yes).performClick();
        assertEquals(DeviceAddConfigActivity.class.getName(), next(query).getComponent().getClassName());
        // The device is recorded as added over the LAN, with the corrected code.
        assertTrue(DeviceList.getDevice(cam.uid).isLanAddType() && "cam303".equals(DeviceList.getDevice(cam.uid).getAuthCode()));
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
        // A freshly built main tab lists the device under the PT type name.
        waitFor(() -> texts(tabs.findViewById(R.id.rv_list)).contains(query.getString(R.string.key_device_type_pt)));
    }

    /** The main tabs' tools screen on the me page. */
    public static Activity tools() throws Exception {
        // `mePage` opens the main tabs on the me page, from which the tools screen is opened.
        MainTabActivity tabs = AppRun.mePage(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        return AppRun.openFrom(tabs, R.id.tv_tools);
    }

    /** The scanner as the app opens it (camera permission granted): the device list's "+", or to re-do a camera's Wi-Fi the tools' entry. */
    static ScannerActivity scanner(boolean redo) throws Exception {
        // With the camera permission granted in advance, the scanner opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Re-do mode enters from the tools screen's Wi-Fi entry and skips the device list.
        if (redo) return AppRun.openFrom(tools(), R.id.ov_config_wifi);
        MainTabActivity tabs = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        // The device list fragment is found by its class name used as the tag.
        View list = tabs.getSupportFragmentManager().findFragmentByTag(MainDeviceListFragment.class.getName()).getView();
        // The "+" is the title bar's right image button.
        AppRun.tap(((CommonTitleBar) list.findViewById(R.id.publico_titlebar)).getRightImageButton());
        return AppRun.open(next(tabs));
    }

    /** The input screen of a category: the scanner's manual link, then the category's tile. */
    static Activity form(Activity scanner, int category) throws Exception {
        Activity types = AppRun.openFrom(scanner, R.id.tv_manual);
        GridView grid = types.findViewById(R.id.gv_main);
        // The tile's position is looked up in the screen's private `categoryList`, so a category
        // id maps to its place in the grid whatever the order.
        int position = ReflectionHelpers.<List<Integer>>getField(types, "categoryList").indexOf(category);
        // An adapter view is built for the click, since the grid has no laid-out children to
        // click.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return AppRun.open(next(types));
    }

    /** The ID and code typed into the input screen of a category, from the device list's "+"; returns what it opens. */
    static Intent input(int category, String uid, String code) throws Exception {
        return input(form(scanner(false), category), uid, code);
    }

    /** The ID and code typed into an input screen; returns what it opens. */
    static Intent input(Activity form, String uid, String code) {
        ((MyCheckEditView) form.findViewById(R.id.et_uid)).setEditText(uid);
        ((MyCheckEditView) form.findViewById(R.id.et_password)).setEditText(code);
        form.findViewById(R.id.bt_confirm).performClick();
        // Returns whatever the input screen started after confirm, so callers can open it or check
        // its class.
        return next(form);
    }

    static String dialogText() {
        // The dialog appears after asynchronous work, so this waits for a `MyDialog2` before
        // reading all the text in its window.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog2);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
