package com.taltalia.qvfun.publico;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.view.DeviceControlActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.activity.PublicChooseActivity;
import com.taltalia.standin.CameraStandIn;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * Device control's infrared row opens the single-choice list with the camera's current mode
 * ticked; the chosen mode comes back, is set on the camera and shown in the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class PublicChooseTest {

    private static String infrared(CameraStandIn camera) {
        return camera.cgiJson("adminapp2", camera.password(), "get.infrared.light", "{}");
    }

    @Test
    public void infraredModeIsChosenAndApplied() throws Exception {
        CameraStandIn camera = CameraStandIn.start("QVIPC0000401", "ipc123", "IPC-2", "Yard");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        AppRun.bind(camera.uid, "Yard", "ipc123");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        // The tab list fills asynchronously; waiting for exactly one row makes sure the bind has
        // reached the device list before the control screen is opened by uid.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceControlActivity.class)
                .putExtra("intent_device_uid", camera.uid);
        DeviceControlActivity control = Robolectric.buildActivity(DeviceControlActivity.class, open).setup().get();
        String automatic = control.getString(R.string.key_automatic), night = control.getString(R.string.key_night);
        // Waits until the row shows the automatic text, which is the mode read from the camera;
        // clicking earlier could send a different current index.
        waitFor(() -> texts(control.findViewById(R.id.ov_infrared_light)).contains(automatic));
        control.findViewById(R.id.ov_infrared_light).performClick();
        // next returns the intent the control screen started. It must be the chooser, and index 2
        // is the position of the automatic option that the row currently shows.
        Intent choose = next(control);
        assertEquals(PublicChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(2, choose.getIntExtra(PublicChooseActivity.INTENT_CURRENT_CHOOSE, -1));

        PublicChooseActivity chooser = Robolectric.buildActivity(PublicChooseActivity.class, choose).setup().get();
        assertEquals(control.getString(R.string.key_infrared_light),
                ((CommonTitleBar) chooser.findViewById(R.id.publico_titlebar)).getCenterTextView().getText().toString());
        RecyclerView rows = chooser.findViewById(R.id.rv_list);
        // All three options are laid out as child views, and row 0 carries the night text; its
        // index is what comes back.
        assertEquals(3, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).contains(night));
        rows.getChildAt(0).findViewById(R.id.ov_item).performClick();
        // A single tap finishes the chooser with index 0, with no confirm step.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent chosen = shadowOf(chooser).getResultIntent();
        assertEquals(0, chosen.getIntExtra(PublicChooseActivity.INTENT_RET_CHOOSE, -1));

        // Returns the chooser's result to the control screen as if it came back for the same
        // request. The row then updates asynchronously once the camera has been set.
        shadowOf(control).receiveResult(choose, Activity.RESULT_OK, chosen);
        waitFor(() -> texts(control.findViewById(R.id.ov_infrared_light)).contains(night));
        // night mode (0) turns the infrared light on
        assertTrue(infrared(camera), infrared(camera).contains("\"mode\":\"on\""));

        // Without items the list closes at once and gives no choice back.
        PublicChooseActivity empty = Robolectric.buildActivity(PublicChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublicChooseActivity.class)).setup().get();
        // Without items, nothing can be chosen, so the screen finishes during setup and the result
        // stays canceled.
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
    }
}
