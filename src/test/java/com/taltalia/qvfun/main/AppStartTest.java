/*
 * Walks the app's start in Robolectric, building each activity by hand from the intent the
 * previous one started. The launcher intent leads to the splash, the splash's intent leads to the
 * main tabs, and policy taps the no-account entry twice: once to refuse and once to agree. policy
 * stores the policy intent in policyIntent. The test passes that intent back to the main screen
 * together with the policy screen's result code, in place of the framework's result delivery, so
 * policy must run before each receiveResult.
 */
package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.LoadingActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.main.view.PrivacyPolicyActivity;
import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: the launcher's splash opens the main tabs; "use without an account" shows the
 * privacy policy, whose links open the terms pages; refusing it keeps the account way (all-auth
 * mode), agreeing stores it and brings the device tab up in no-login mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class AppStartTest {
    @Test
    public void startOpensTabsAndPolicyLeadsToNoLoginMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks the manifest's launcher entry, so the splash built next gets the same intent the
        // system would send.
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        Intent intent = next(loading);
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // endsWith leaves out any texts ahead of the device tab's entries and the tab bar.
        assertTrue(texts(main.getWindow().getDecorView())
                .endsWith("Log in\nUse without an account\nAdd device\nDevices\nMessages\nSettings\n"));

        PrivacyPolicyActivity policy = policy(main);
        TextView hint = policy.findViewById(R.id.tv_hint);
        assertEquals("Welcome to QvFun. Please read and agree to the Terms of Use and the Privacy Policy.",
                hint.getText().toString());
        // The loop relies on getSpans returning the terms link first and the privacy link second,
        // matching pages by index.
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class);
        String[] pages = {"file:///android_asset/web/terms.html", "file:///android_asset/web/privacy_policy.html"};
        for (int i = 0; i < pages.length; i++) {
            // Clicking a span on the hint makes the policy screen start the page; next reads that
            // intent before the following link is tried.
            links[i].onClick(hint);
            Intent page = next(policy);
            assertEquals(WebCommonActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra(WebCommonActivity.INTENT_TARGET_URL));
        }
        policy.findViewById(R.id.bt_disagree).performClick();
        // The result goes back by hand with the saved request intent; after a refusal the main
        // screen stays open and no acceptance is stored.
        shadowOf(main).receiveResult(policyIntent, shadowOf(policy).getResultCode(), null);
        assertFalse(main.isFinishing());
        assertFalse(SpUtil.getInstance().isAppAcceptPolicy());

        policy = policy(main);
        policy.findViewById(R.id.bt_agree).performClick();
        // Agreeing finishes the policy screen with a result code, which is then handed to the main
        // screen.
        assertTrue(policy.isFinishing());
        shadowOf(main).receiveResult(policyIntent, shadowOf(policy).getResultCode(), null);
        assertTrue(SpUtil.getInstance().isAppAcceptPolicy());
        View login = main.findViewById(R.id.tv_login);
        // The login entry is hidden some time after the result arrives, so the test waits for GONE
        // before checking the mode flags.
        AppRun.waitFor(() -> login.getVisibility() == View.GONE);
        assertTrue(AppVariates.isNoLoginMode() && AppVariates.isLoginSuccess);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_device).getVisibility());
    }

    /**
     * Written by policy and read by each receiveResult; it always holds the intent of the latest
     * policy screen.
     */
    private Intent policyIntent;

    /** Taps "use without an account" on the device tab and opens the screen it starts. */
    private PrivacyPolicyActivity policy(MainTabActivity main) {
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next tap once a frame has passed
        main.findViewById(R.id.tv_no_login).performClick();
        // Kept in the field so the later receiveResult can hand the main screen the same request
        // intent.
        policyIntent = next(main);
        assertEquals(PrivacyPolicyActivity.class.getName(), policyIntent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, policyIntent).setup().get();
    }
}
