/*
 * Drives the me page's settings screens under Robolectric. Each test logs a fresh account in and
 * opens one screen from the me page through AppRun helpers. The three static helpers do the shared
 * work: click taps a view and drains the main looper so its handlers have run before any
 * assertion, next takes the activity the screen asked to start, and switchShown reads which
 * drawable a row's switch icon was built from. Notification toggles are checked twice, in the
 * stored settings and in what a second opening of the screen reads back. The about screen's links
 * and tap sequence, and the tools screen's two launches, are checked through the Intents they
 * start.
 */
package com.taltalia.qvfun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.BuildConfig;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.me.view.AppNotificationSettingActivity;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.MeToolsActivity;
import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.test.view.TestInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The me page's own screens, opened from the me page: notifications, about, tools. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class MeSettingsTest {

    /**
     * Taps the view with this id, then runs all pending main-looper work, so whatever the click
     * posts (a started activity, a stored value) is in place when the caller asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the oldest started activity not yet taken, or null when the screen started none;
     * each call removes it, so a second call sees the next one.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Finds the switch icon inside the row with this id and returns the drawable resource it was
     * created from, so tests compare against btn_switch_on or btn_switch_off rather than pixels.
     */
    static int switchShown(Activity activity, int id) {
        ImageView sw = activity.findViewById(id).findViewById(R.id.iv_switch);
        return shadowOf(sw.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notificationSwitchesAreKeptAndReadBack() throws Exception {
        // The me page activity is kept in tabs and reused below to open the notification screen a
        // second time.
        Activity tabs = AppRun.mePage(AppRun.login(AppRun.newAccount("pw1234"), "pw1234"));
        Activity screen = AppRun.openFrom(tabs, R.id.ov_notification);
        assertEquals(AppNotificationSettingActivity.class, screen.getClass());
        // Starting state on a fresh account: not disturb off, sound on, vibration off.
        assertEquals(R.drawable.btn_switch_off, switchShown(screen, R.id.ov_not_disturb));
        assertEquals(R.drawable.btn_switch_on, switchShown(screen, R.id.ov_sound));
        assertEquals(R.drawable.btn_switch_off, switchShown(screen, R.id.ov_vibration));
        // One tap on each row flips it; the flips are checked in AppVariates and SpUtil, not only
        // in the icons.
        click(screen, R.id.ov_not_disturb);
        click(screen, R.id.ov_sound);
        click(screen, R.id.ov_vibration);
        assertTrue(AppVariates.isPushNotDisturb());
        assertFalse(SpUtil.getInstance().getNotificationSound());
        assertTrue(SpUtil.getInstance().getVibration());

        // A new instance of the screen must show the stored values, so each icon is now the
        // opposite of its starting state.
        Activity again = AppRun.openFrom(tabs, R.id.ov_notification);
        assertEquals(R.drawable.btn_switch_on, switchShown(again, R.id.ov_not_disturb));
        assertEquals(R.drawable.btn_switch_off, switchShown(again, R.id.ov_sound));
        assertEquals(R.drawable.btn_switch_on, switchShown(again, R.id.ov_vibration));
        // A further tap turns not disturb back off, so the row toggles rather than only setting.
        click(again, R.id.ov_not_disturb);
        assertFalse(AppVariates.isPushNotDisturb());
    }

    @Test
    public void aboutShowsVersionLinksAndHidesTheDebugScreenBehindTaps() throws Exception {
        Activity about = AppRun.openFrom(AppRun.mePage(AppRun.login(AppRun.newAccount("pw1234"), "pw1234")), R.id.ov_about);
        assertEquals(MeAboutActivity.class, about.getClass());
        // The version line must equal the build's VERSION_NAME, and the time line must have the
        // shape of a yyyy-MM-dd date: four digits, two, two.
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_version_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        // links and pages are parallel arrays: the link text at index i must open the web screen
        // on the asset page named pages[i].
        int[] links = {R.id.tv_terms, R.id.tv_privacy_policy};
        String[] pages = {"terms", "privacy_policy"};
        for (int i = 0; i < links.length; i++) {
            // The links are spans inside the text, not separate views, so the first ClickableSpan
            // is fired directly instead of performClick.
            TextView link = about.findViewById(links[i]);
            ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
            // Taking each Intent here leaves the queue empty for the null check after the wrong
            // tap sequence.
            Intent page = next(about);
            assertEquals(WebCommonActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("file:///android_asset/web/" + pages[i] + ".html", page.getStringExtra("intent_target_url"));
        }

        // a wrong sequence opens nothing; icon, icon, version, version time (-2 * 3 * 3) does
        click(about, R.id.iv_icon);
        // Icon, version, app name in this order must start nothing, so next returns null.
        click(about, R.id.tv_version);
        click(about, R.id.tv_app_name);
        assertNull(next(about));
        // The array ends with tv_app_name after the four taps; this five-tap order is what starts
        // the debug screen.
        for (int id : new int[]{R.id.iv_icon, R.id.iv_icon, R.id.tv_version, R.id.tv_version_time, R.id.tv_app_name}) {
            click(about, id);
        }
        assertEquals(TestInfoActivity.class.getName(), next(about).getComponent().getClassName());
    }

    @Test
    public void toolsOpenLanSearchAndWifiSetup() throws Exception {
        Activity tools = AppRun.openFrom(AppRun.mePage(AppRun.login(AppRun.newAccount("pw1234"), "pw1234")), R.id.tv_tools);
        assertEquals(MeToolsActivity.class, tools.getClass());
        // The LAN preview row must start the search screen with intent_search_mode 1; the default
        // 0 in getIntExtra makes a missing extra fail.
        click(tools, R.id.ov_lan_preview);
        Intent search = next(tools);
        assertEquals(DeviceSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("intent_search_mode", 0));

        // Camera permission is granted first, so the wifi setup row goes on to the scanner instead
        // of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(tools, R.id.ov_config_wifi);
        Intent scan = AppRun.next(tools); // the permission check answers from a background task
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner must be started with intent_device_add_type 2.
        assertEquals(2, scan.getIntExtra("intent_device_add_type", 0));
    }
}
