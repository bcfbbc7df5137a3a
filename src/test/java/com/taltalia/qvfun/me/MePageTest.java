package com.taltalia.qvfun.me;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainMeFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.AppNotificationSettingActivity;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.me.view.MeToolsActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.share.view.FriendAllShareMangerActivity;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * The me tab: logged out a login link; logged in the account, its device count, the mobile-data
 * switch (kept in the app's settings) and the entries to the me screens and the share manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class MePageTest {
    @Test
    public void showsAccountAndOpensItsScreens() throws Exception {
        Activity out = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        out.findViewById(R.id.main_iv_me).performClick();
        // The me fragment is created on demand, so the view may be missing until the tab has been
        // shown.
        waitFor(() -> out.findViewById(R.id.tv_not_login_in) != null && out.findViewById(R.id.tv_not_login_in).isShown());
        assertEquals(View.GONE, out.findViewById(R.id.cl_account).getVisibility());
        // Clicking the not-logged-in link hides it and shows tv_login in the same activity.
        out.findViewById(R.id.tv_not_login_in).performClick();
        waitFor(() -> !out.findViewById(R.id.tv_not_login_in).isShown() && out.findViewById(R.id.tv_login).isShown());

        CameraStandIn porch = CameraStandIn.start("QVCAM0000701", "cam123", "PT-1", "Porch");
        Robolectric.buildActivity(LoginActivity.class).setup();
        String email = AppRun.newAccount("pw1234");
        Intent main = AppRun.login(email, "pw1234");
        AppRun.bind(porch.uid, "Porch", "cam123");
        Activity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        // The home list must show Porch before the me tab is opened, so the device count already
        // includes it.
        waitFor(() -> texts(tabs.findViewById(R.id.rv_list)).contains("Porch"));
        tabs.findViewById(R.id.main_iv_me).performClick();
        waitFor(() -> tabs.findViewById(R.id.tv_username) != null && tabs.findViewById(R.id.tv_username).isShown());
        // The fragment is found by its class name as tag, and its own view is searched so that ids
        // shared with other tabs don't match.
        View me = ((FragmentActivity) tabs).getSupportFragmentManager().findFragmentByTag(MainMeFragment.class.getName()).getView();
        String shown = texts(me.findViewById(R.id.cl_account));
        assertTrue(shown, shown.contains(email));
        assertEquals("1", texts(me.findViewById(R.id.tv_device_count)).trim());

        // The switch starts on; one click stores off and shows the btn_switch_off drawable.
        assertTrue(SpUtil.getInstance().getMobileNetworkSwitchState());
        me.findViewById(R.id.ov_mobile_network_hint).performClick();
        assertFalse(SpUtil.getInstance().getMobileNetworkSwitchState());
        ImageView mobile = me.findViewById(R.id.ov_mobile_network_hint).findViewById(R.id.iv_switch);
        assertEquals(R.drawable.btn_switch_off, shadowOf(mobile.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper();

        // items and opened are read pairwise by index, so they must keep the same length and
        // order; the last pair is help, whose extras are checked as well.
        int[] items = {R.id.iv_user, R.id.tv_photo_album, R.id.tv_tools, R.id.ov_about, R.id.ov_notification, R.id.tv_share_device, R.id.ov_help};
        Class<?>[] opened = {MeSettingActivity.class, PhotoAlbumActivity.class, MeToolsActivity.class, MeAboutActivity.class,
                AppNotificationSettingActivity.class, FriendAllShareMangerActivity.class, WebCommonActivity.class};
        for (int i = 0; i < items.length; i++) {
            me.findViewById(items[i]).performClick();
            Intent intent = next(tabs);
            // Lets the main thread run the click's queued work before the next entry is clicked.
            ShadowLooper.idleMainLooper();
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            if (i == items.length - 1) {
                assertEquals("file:///android_asset/web/help.html", intent.getStringExtra("intent_target_url"));
                assertEquals(R.string.key_help, intent.getIntExtra("intent_title", 0));
            }
        }
        porch.stop();
    }
}
