/*
 * A single test walks LoginActivity through its input checks and a server refusal, then logs in
 * with the typed password, then opens a second LoginActivity that comes prefilled with the saved
 * account and a masked password and logs in from that. Each check reads either the hint under a
 * MyCheckEditView or a toast, and a successful tap is confirmed by the Intent for MainTabActivity.
 */
package com.taltalia.qvfun.account;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.string;
import static com.taltalia.qvfun.AppRun.tap;
import static com.taltalia.qvfun.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1, log in: the screen refuses an empty account, a non-e-mail and an empty password, shows
 * the server's refusal of a wrong password, logs in with the typed password and, next time, with
 * the saved one behind the mask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class LoginTest {
    /**
     * Fifteen U+25CF characters; the password field of a new login screen shows this instead of
     * the saved password, and tapping Log in with it still signs in.
     */
    static final String MASK = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf";

    /** The message a check field shows under its input. */
    static String hint(View field) {
        // Reads the hint view's text whether or not it is shown, unlike PasswordTest.shown.
        return ((TextView) field.findViewById(R.id.tv_hint)).getText().toString();
    }

    @Test
    public void loginChecksInputThenLogsInWithTypedAndSavedPassword() throws Exception {
        String email = AppRun.newAccount("secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MyCheckEditView account = login.findViewById(R.id.et_account);
        MyCheckEditView password = login.findViewById(R.id.et_password);
        View logIn = login.findViewById(R.id.bt_next);
        tap(logIn);
        assertEquals(string(R.string.key_username_cannot_empty), hint(account));
        account.setEditText("someone");
        tap(logIn);
        assertEquals(string(R.string.key_ret_auth_invalid_email), hint(account));
        account.setEditText(email);
        tap(logIn);
        assertEquals(string(R.string.key_password_cannot_empty), hint(password));
        password.setEditText("secret2");
        // Cleared so that toast() waits for the refusal of this tap.
        ShadowToast.reset();
        tap(logIn);
        assertEquals(string(R.string.key_ret_auth_device_auth_incorrect), toast());

        password.setEditText("secret1");
        tap(logIn);
        Intent main = next(login);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // Both the intent_login extra of the started Intent and the app-wide flag must be true
        // after a typed-password login.
        assertTrue(main.getBooleanExtra("intent_login", false) && AppVariates.isLoginSuccess);
        assertEquals(email, AppInfo.getInstance().getUsername());

        // Cleared so that the last assertion proves the login with the saved password set it
        // again.
        AppVariates.isLoginSuccess = false;
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MyCheckEditView savedAccount = again.findViewById(R.id.et_account);
        MyCheckEditView savedPassword = again.findViewById(R.id.et_password);
        assertEquals(email, savedAccount.getInputText());
        assertEquals(MASK, savedPassword.getInputText());
        tap(again.findViewById(R.id.bt_next));
        assertEquals(MainTabActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(AppVariates.isLoginSuccess);
    }
}
