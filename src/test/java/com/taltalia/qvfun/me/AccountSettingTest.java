/*
 * Walks one account through its settings screen: opened from the me page of a new logged-in
 * account, it rejects an empty nickname, caps the field at 60 bytes, stores "  <Bob>  " as Bob,
 * opens the password screen and logs out to the main tab. Each click on the screen goes through
 * the main looper, so the looper is idled before the next one. A second login reads the account
 * again to prove the rename reached the cloud.
 */
package com.taltalia.qvfun.me;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.common.AppVariates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Account settings: the nickname dialog (60 bytes, no angle brackets, trimmed) renames the account
 * in the cloud, the password entry opens its screen, logout (after its confirmation) ends the
 * session and returns to the main screen with the login change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class AccountSettingTest {
    @Test
    public void renamesOpensPasswordAndLogsOut() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        String email = AppRun.newAccount("pw1234");
        // The account is created and logged in with the same password, and clicking the me page's
        // user icon must open the settings screen, which shows the email as the account.
        Activity setting = AppRun.openFrom(AppRun.mePage(AppRun.login(email, "pw1234")), R.id.iv_user);
        assertEquals(MeSettingActivity.class, setting.getClass());
        assertEquals(email, ((TextView) setting.findViewById(R.id.tv_account)).getText().toString());

        EditText nick = nickDialog(setting);
        // An empty name confirmed with yes must be refused with the empty-input toast; the dialog
        // is then reopened because the test reads the newest one.
        nick.setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(setting.getString(R.string.key_input_empty), ShadowToast.getTextOfLatestToast());
        nick = nickDialog(setting);
        // Sixty-one é characters go in, and the assertion shows the field keeps only 60 bytes of
        // them; this text is replaced before yes is pressed, so it is never saved.
        nick.setText(new String(new char[61]).replace('\0', '\u00e9'));
        assertEquals(60, nick.getText().toString().getBytes().length);
        // Spaces around the name are trimmed and the angle brackets dropped, so the name shown
        // becomes Bob; the rename takes a cloud round trip, hence the wait.
        nick.setText("  <Bob>  ");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> "Bob".equals(((TextView) setting.findViewById(R.id.tv_nick_name)).getText().toString()));

        ShadowLooper.idleMainLooper();
        setting.findViewById(R.id.bt_change_password).performClick();
        // The password entry only starts its activity; the test reads the started intent and does
        // not launch it.
        assertEquals(AccountPasswordModifyActivity.class.getName(), next(setting).getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        setting.findViewById(R.id.bt_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.key_logout), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // Confirming the logout dialog clears the session (no login flag, no user) and starts the
        // main tab with intent_login_status_change set to true.
        ask.findViewById(R.id.yes).performClick();
        Intent main = next(setting);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("intent_login_status_change", false));
        assertFalse(AppVariates.isLoginSuccess);
        assertNull(AppVariates.getUser());

        // the cloud kept the new nickname
        AppRun.login(email, "pw1234");
        assertEquals("Bob", AppVariates.getUser().getNick());
    }

    /**
     * Idles the looper, clicks the nickname and returns the edit field of the dialog that opened,
     * which is the latest one shown.
     */
    static EditText nickDialog(Activity setting) {
        ShadowLooper.idleMainLooper();
        setting.findViewById(R.id.tv_nick_name).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_edit);
    }
}
