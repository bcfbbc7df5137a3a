package com.taltalia.qvfun.smart;

import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.answer;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.settings;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.settle;
import static com.taltalia.qvfun.device.manage.DeviceAdvanceSettingsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.smart.view.SmartLightManagerActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class SmartLightTest {
    @Test
    public void smartLights() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVCAM0001213", "cam123", "IPC-2", "Hall");
        Activity config = settings(camera, "cam123");
        // the Intent SmartLightRoomActivity builds for its first room (nothing in the app opens that screen)
        Intent intent = new Intent(config, SmartLightManagerActivity.class).putExtra("intent_device_uid", camera.uid)
                .putExtra("intent_device_channel_num", 1).putExtra("intent_device_connect_mode", 0)
                .putExtra("intent_info_title", config.getString(R.string.key_smart_living_room) + " 1").putExtra("intent_info_area", 1);
        // setup() takes the activity through create, start and resume; the wait then polls until
        // the list fetched from the camera is on screen.
        Activity lights = Robolectric.buildActivity(SmartLightManagerActivity.class, intent).setup().get();
        waitFor(() -> shown(lights).contains("Light 2"));
        GridView grid = lights.findViewById(R.id.gv_main);
        // Outside edit mode a tile click switches the light, and the camera is then expected to
        // report Light 1 with state 3.
        grid.performItemClick(null, 0, 0);
        waitLight(camera, "<name>Light 1</name><state>3</state>");

        ((CommonTitleBar) lights.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        // After the title bar's right button, the same tile click asks for a name instead of
        // switching the light.
        grid.performItemClick(null, 0, 0);
        // Clearing recorded toasts means the latest toast read next can only come from the empty
        // answer.
        ShadowToast.reset();
        answer("");
        assertEquals(lights.getString(R.string.key_input_empty), ShadowToast.getTextOfLatestToast());
        answer("Desk");
        waitLight(camera, "<name>Desk</name><state>3</state>");
        // Position 1 holds Light 2, which the wait below expects to be gone from both the camera
        // and the screen.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> !light(camera).contains("Light 2") && !shown(lights).contains("Light 2"));

        // Runs the work still queued on the main looper, so the earlier steps' UI work is done
        // before the add button is pressed.
        ShadowLooper.idleMainLooper();
        lights.findViewById(R.id.fab_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // a new light answers once the app's search runs
        waitFor(() -> {
            try {
                // pairSmartLight throws IllegalStateException until the app has started its
                // search, so the wait keeps retrying until it is accepted.
                camera.pairSmartLight("Porch");
                return true;
            } catch (IllegalStateException searchNotStarted) {
                return false;
            }
        });
        waitFor(() -> ShadowToast.showedToast(lights.getString(R.string.key_add_device_successfully_added)));
        assertTrue(shown(lights).contains("Porch"));

        // With the first success toast cleared, only a toast from this second search can pass the
        // check below.
        ShadowToast.reset();
        ShadowLooper.idleMainLooper();
        lights.findViewById(R.id.fab_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // No light is paired this time, so the search has to end with the no-new-devices toast.
        waitFor(() -> ShadowToast.showedToast(lights.getString(R.string.key_no_new_devices_found)));
        camera.stop();
    }

    /** Waits for the camera to hold the light, then a moment for the app to take the answer. */
    static void waitLight(CameraStandIn camera, String part) {
        try {
            waitFor(() -> light(camera).contains(part));
        } catch (AssertionError e) {
            // On a timeout the failure carries the camera's current light info, showing what it
            // held instead of the expected part.
            throw new AssertionError(light(camera), e);
        }
        settle();
    }

    static String light(CameraStandIn camera) {
        // Reads the light info over the camera's CGI interface with its own password; the waits
        // search this reply for names and states, and it lists Light 2 as well as light 1.
        return camera.cgi("adminapp2", camera.password(), "get.smartlight.info", "<light><id>1</id></light>");
    }
}
