/*
 * Checks that, without an account, a door station still on its factory code cannot be watched
 * until its code is changed. The test starts a CameraStandIn, binds it inside the app, rebuilds
 * the main screen and lays it out at 320 by 470, then taps the device's cover to get the preview
 * Intent. It follows the warning dialog to the code change screen and checks that screen's extras.
 */
package com.taltalia.qvfun.preview;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.standin.CameraStandIn;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Live preview without an account: a camera still on its factory code must get a new one first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class PreviewNoLoginTest {
    @Test
    public void defaultPasswordForcesItsChange() throws Exception {
        // a door station's factory code is its outdoor code, which the cloud hands out
        CameraStandIn door = CameraStandIn.start("QVIDS0001317", "123456", "IDS", "Gate");
        // No-login mode, then an in-app bind of the door station with its factory code 123456.
        MainTabActivity main = AppRun.noLogin();
        AppRun.bindInApp(door.uid, "Gate", "123456");

        // the add screens end on a new main screen
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Laid out at a fixed size so findViewHolderForAdapterPosition(0) finds a row to tap.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cover).performClick();
        // The screen size is stored before PreviewActivity is built from the Intent the cover tap
        // started.
        SpUtil.getInstance().setAppIsScreenSizeHigh(470);
        SpUtil.getInstance().setAppIsScreenSizeWidth(320);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next(main)).setup().get();
        // once it plays, the preview pauses and asks for a new code
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog must carry K2697_default_password_warning; its yes button leads to the modify
        // screen.
        assertTrue(texts(ask.getWindow().getDecorView()).contains(preview.getString(R.string.K2697_default_password_warning)));
        ask.findViewById(R.id.yes).performClick();
        Intent modify = next(preview);
        // The modify screen is matched by class name and must get the device uid and
        // intent_modify_type 3.
        assertEquals("com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity", modify.getComponent().getClassName());
        assertEquals(door.uid, modify.getStringExtra("intent_device_uid"));
        assertEquals(3, modify.getIntExtra("intent_modify_type", 0));
        door.stop();
    }
}
