/*
 * Checks LAN discovery of cameras on two screens, the scanner's LAN search and the tools' LAN
 * preview, against CameraStandIn instances started in the test. The test waits for a list adapter
 * to fill, then lays the screen out with rows() so that the RecyclerView has child views, and
 * reads their texts to learn which row holds which camera, because discovery order is not fixed.
 * code() answers the auth-code dialog the preview raises. The last part stops every camera to
 * reach the empty state, then starts one more and retries.
 */
package com.taltalia.qvfun.device.add;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static com.taltalia.qvfun.device.add.DeviceAddBindTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.standin.CameraStandIn;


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
public class DeviceSearchTest {
    @Test
    public void searchLan() throws Exception {
        CameraStandIn mine = CameraStandIn.start("QVCAM0000601", "cam601", "IPC");
        CameraStandIn other = CameraStandIn.start("QVCAM0000602", "cam602", "IPC");
        AppRun.login("pw1234");
        // Only mine is bound, so its row must read added, and the other camera's row must offer
        // add.
        AppRun.bindInApp(mine.uid, "Mine", "cam601");
        Activity search = AppRun.openFrom(DeviceAddBindTest.scanner(false), R.id.tv_lan);
        RecyclerView list = search.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        String rows = rows(search, list);
        assertTrue(rows, rows.contains("QVCAM0000601\nIPC\n" + search.getString(R.string.key_added)));
        assertTrue(rows, rows.contains("QVCAM0000602\nIPC\n" + search.getString(R.string.key_add)));
        // Row order follows discovery, so the unbound camera's row is found from the text: if 602
        // comes before 601 it is row 0, otherwise row 1.
        int row = rows.indexOf("QVCAM0000602") < rows.indexOf("QVCAM0000601") ? 0 : 1;
        // Taps the bound camera's row first and then the unbound one; the intent checked after
        // both taps must open info input for 602.
        list.getChildAt(1 - row).findViewById(R.id.cl_background).performClick();
        list.getChildAt(row).findViewById(R.id.cl_background).performClick();
        Intent input = next(search);
        assertEquals(DeviceInfoInputActivity.class.getName(), input.getComponent().getClassName());
        assertEquals("QVCAM0000602", input.getStringExtra("intent_device_uid"));
        // LAN preview: asks the auth code, a wrong one is refused, the right one opens the preview
        Activity lan = AppRun.openFrom(DeviceAddBindTest.tools(), R.id.ov_lan_preview);
        RecyclerView lanList = lan.findViewById(R.id.rv_list);
        waitFor(() -> lanList.getAdapter().getItemCount() == 2);
        // Called only for its layout pass, so that lanList has child views to tap.
        rows(lan, lanList);
        View cam = lanList.getChildAt(0).findViewById(R.id.cl_background);
        cam.performClick();
        assertTrue(dialogText().contains(lan.getString(R.string.key_enter_password)));
        EditText typed = ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit);
        // The field drops the angle brackets and keeps 16 of the remaining 21 characters, which
        // gives "c123456789012345".
        typed.setText("<c>12345678901234567890");
        assertEquals("c123456789012345", typed.getText().toString());
        // A three-letter code is refused in the dialog itself, and the dialog stays open.
        code("bad");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A four-letter wrong code goes on to the check and ends in a toast; the tap below must
        // raise the dialog again.
        code("bad1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Lets posted work run so that the row takes the next tap.
        ShadowLooper.idleMainLooper();
        cam.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // The right code depends on which camera row 0 shows.
        String uid = texts(lanList.getChildAt(0)).contains(mine.uid) ? "cam601" : "cam602";
        code(uid);
        Intent preview = next(lan);
        assertEquals(AppConfig.ACTIVITY_PREVIEW.getName(), preview.getComponent().getClassName());
        // The preview is opened with connect mode 1 on this LAN path.
        assertEquals(1, preview.getIntExtra("intent_device_connect_mode", 0));
        // the code is kept: the next tap opens the preview without asking
        ShadowLooper.idleMainLooper();
        cam.performClick();
        assertEquals(AppConfig.ACTIVITY_PREVIEW.getName(), next(lan).getComponent().getClassName());
        // none found
        mine.stop();
        other.stop();
        Activity none = AppRun.openFrom(DeviceAddBindTest.scanner(false), R.id.tv_lan);
        waitFor(() -> none.findViewById(R.id.cl_no_device).getVisibility() == View.VISIBLE);
        CameraStandIn late = CameraStandIn.start("QVCAM0000603", "cam603", "IPC");
        // Retry searches again and finds the camera started after the empty result, which hides
        // the no-device view.
        none.findViewById(R.id.bt_retry).performClick();
        RecyclerView found = none.findViewById(R.id.rv_list);
        waitFor(() -> found.getAdapter().getItemCount() == 1 && none.findViewById(R.id.cl_no_device).getVisibility() == View.GONE);
        late.stop();
    }

    static String rows(Activity screen, RecyclerView list) {
        View root = screen.getWindow().getDecorView();
        // RecyclerView creates row views only during a layout pass; measuring the decor at 720 by
        // 1280 gives it one, so texts can see the rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return texts(list);
    }

    static void code(String code) {
        // Works on the newest dialog, so the auth-code dialog must be the last one shown.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.my_dialog_edit)).setText(code);
        ask.findViewById(R.id.yes).performClick();
    }
}
