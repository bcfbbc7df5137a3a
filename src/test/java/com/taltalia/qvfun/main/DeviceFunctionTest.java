/*
 * Drives a bound XVR's row in the device tab through its function popup. The test logs a new
 * account in, binds a four-channel CameraStandIn and waits for one online row. Every popup call
 * taps the row's function button and waits for the newest PopupWindow; item then picks an entry by
 * position from that window's ll_background group. Each tap opens a fresh popup, so popup must run
 * before item every time. saved reads the device back from the app database to check that the
 * arrangement was stored.
 */
package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.bind;
import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/**
 * A row's function popup: settings opens the device's settings, share first asks to change the
 * camera's initial password, arrange turns an
 * XVR into one row per channel (kept in the app's database) and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceFunctionTest {
    @Test
    public void popupOpensSettingsAndShareAndArrangesChannels() throws Exception {
        CameraStandIn xvr = CameraStandIn.start("QVXVR0000201", "xvr123", "XVR-4", "Gate", "Yard", "Back", "Side");
        Intent main = AppRun.login(AppRun.newAccount("pw1234"), "pw1234");
        bind(xvr.uid, "Shop", "xvr123");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        RecyclerView list = tabs.findViewById(R.id.rv_list);
        // Waits for a single row and for the device to show online, both of which arrive after
        // setup returns.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && DeviceList.getDevice(xvr.uid).isShowOnline());

        // The entry positions 0 settings, 1 share and 2 arrange are what the item calls below rely
        // on.
        assertEquals("Settings\nMy shares\nArrange\n", popup(list.getChildAt(0)));
        item(0).performClick();
        Intent config = next(tabs);
        assertEquals(DeviceConfigActivity.class.getName(), config.getComponent().getClassName());
        assertEquals(xvr.uid, config.getStringExtra("intent_device_uid"));
        // a lock-capable camera with its first password is shared only after that is changed
        popup(list.getChildAt(0));
        item(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog carries the initial-password hint, so share did not open the share screen
        // directly.
        assertEquals(tabs.getString(R.string.key_init_pwd_hint), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.yes).performClick();
        Intent modify = next(tabs);
        assertEquals(DeviceVerificationCodeModifyActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(xvr.uid, modify.getStringExtra("intent_device_uid"));
        // The default false means a missing share flag fails the check.
        assertTrue(modify.getBooleanExtra("intent_is_share_device", false));

        popup(list.getChildAt(0));
        item(2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(saved(xvr.uid).isVerticalShowType());
        // Measuring at 480 by 4000 and laying out by hand makes the RecyclerView create its child
        // views, so getChildAt can reach rows 0 and 2; 4000 is tall enough for all four rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The first channel row also carries the device name and the channel count 4, while the
        // third carries only its label CH3.
        assertEquals("Shop\n4\nCH1\n", texts(list.getChildAt(0)));
        assertEquals("CH3\n", texts(list.getChildAt(2)));
        list.getChildAt(2).findViewById(R.id.iv_vsu_cover).performClick();
        Intent preview = next(tabs);
        assertEquals(AppConfig.ACTIVITY_PREVIEW.getName(), preview.getComponent().getClassName());
        // Child index 2 is the third channel, and the preview gets the one-based number 3.
        assertEquals(3, preview.getIntExtra("intent_device_channel_num", 0));

        popup(list.getChildAt(0));
        item(2).performClick();
        // Arranging again folds the channel rows back into one row, and the stored flag turns
        // false.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(saved(xvr.uid).isVerticalShowType());
        xvr.stop();
    }

    /** Taps the row's function button; returns the popup's entries. */
    static String popup(View row) {
        row.findViewById(R.id.iv_setting).performClick();
        waitFor(() -> latest() != null
                && latest().isShowing());
        return texts(items());
    }

    static PopupWindow latest() {
        // The newest popup shown in the application, or null when none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static ViewGroup items() {
        PopupWindow window = latest();
        // Entries are the children of ll_background in the popup's content view, in display order.
        return window.getContentView().findViewById(R.id.ll_background);
    }

    static View item(int i) {
        // getChildAt returns null for a position past the last entry.
        return items().getChildAt(i);
    }

    static Device saved(String uid) {
        // Scans every stored device for the matching id; if none matches, the test fails with the
        // id as its message.
        for (Device device : AppDatabase.getDeviceAllInfoList()) {
            if (device.getCid().equals(uid)) return device;
        }
        throw new AssertionError(uid);
    }
}
