/*
 * Exercises the device tab against CameraStandIn cameras and the cloud. The first test checks the
 * logged-out login link, then logs a new account in and binds a camera. It then changes the cloud
 * behind the app's back, binding an XVR and renaming the camera, before a pull. After that it
 * opens the preview from a cover and takes the camera offline. The second test starts a second
 * camera with the same id and a battery model, and checks that a pull takes the new ability. pull
 * reaches SwipeRefreshLayout's private listener by reflection, so it calls exactly the handler the
 * app set.
 */
package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.bind;
import static com.taltalia.qvfun.AppRun.code;
import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The device tab: logged out it offers the login; logged in it lists the cloud's devices (a normal
 * row, an XVR row with its channel strip), a pull reloads what changed in the cloud, and a cover
 * opens the preview; a camera going offline shows so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceListTest {
    @Test
    public void listsCloudDevicesRefreshesOnPullAndOpensPreview() throws Exception {
        // Built with no intent and no login, so the tab offers the login entry.
        Activity out = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        out.findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());

        CameraStandIn porch = CameraStandIn.start("QVCAM0000101", "cam123", "IPC-2", "Porch");
        CameraStandIn xvr = CameraStandIn.start("QVXVR0000102", "xvr123", "XVR-4", "Gate", "Yard", "Back", "Side");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        bind(porch.uid, "Porch", "cam123");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        View root = tabs.getWindow().getDecorView();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        // Only the camera is bound so far, so the list holds one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, tabs.findViewById(R.id.tv_login).getVisibility());
        assertTrue(texts(root).contains("Porch"));

        // another phone of the account binds the XVR and renames the camera
        bind(xvr.uid, "Shop", "xvr123");
        assertEquals(0, code(l -> QvOpenSDK.getInstance().deviceModifyName(porch.uid, "Front door", l)));
        pull(tabs.findViewById(R.id.srl_main));
        // Waiting for two rows with no Offline text ensures both devices answered before their
        // rows are read.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && !texts(root).contains("Offline"));
        String shown = texts(root);
        // The message holds all texts, so a failure shows what the tab actually drew.
        assertTrue(shown, shown.contains("Front door\n") && shown.contains("Shop\nCH1\nCH2\n"));
        RecyclerView strip = list.getChildAt(1).findViewById(R.id.rv_xvr_list);
        // One strip item per channel: four, for the four channel names the XVR was started with.
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_hint).getVisibility());

        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        Intent preview = next(tabs);
        assertEquals(AppConfig.ACTIVITY_PREVIEW.getName(), preview.getComponent().getClassName());
        assertEquals(porch.uid, preview.getStringExtra("intent_device_uid"));
        // the camera drops off: two pulls' LAN searches (5 s each) outlast its LAN entry (10 s), and its
        // online report redraws the row
        porch.setOnline(false);
        for (int i = 0; i < 2; i++) {
            pull(tabs.findViewById(R.id.srl_main));
            // Each round waits 6 s, past the 5 s search; two rounds take over 12 s, more than the
            // 10 s LAN entry.
            long searched = System.currentTimeMillis() + 6000;
            waitFor(() -> System.currentTimeMillis() > searched);
        }
        // The Offline text appears only after the online report redraws row 0, so it is waited for
        // rather than asserted.
        waitFor(() -> texts(list.getChildAt(0)).contains("Offline"));
        porch.stop();
        xvr.stop();
    }

    @Test
    public void pullTakesTheAbilitiesACameraNowReports() throws Exception {
        CameraStandIn porch = CameraStandIn.start("QVCAM0000103", "cam123", "IPC-2", "Porch");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        bind(porch.uid, "Porch", "cam123");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertFalse(DeviceList.getDevice(porch.uid).isBatterDevice());
        // new firmware: the same camera now reports a battery, and a pull takes it
        CameraStandIn battery = CameraStandIn.start(porch.uid, "cam123", "BAT-1", "Porch");
        pull(tabs.findViewById(R.id.srl_main));
        // The flag changes only after the pull's reload reaches the camera, so the test waits for
        // it.
        waitFor(() -> DeviceList.getDevice(porch.uid).isBatterDevice());
        battery.stop();
    }

    /** A pull on the list: what SwipeRefreshLayout calls when the user drags it down. */
    static void pull(View swipe) throws Exception {
        // mListener is the library's private field holding the listener the app set; if the field
        // is absent, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // Needed before get can read a private field.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
