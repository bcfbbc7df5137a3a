/*
 * Robolectric tests that walk the sign-up screens the way a user would. Each screen is built with
 * `setup()`. Taps go through the `AppRun` helpers, and `next()` returns the intent a screen
 * started, which is used to build the following screen, so data passes from screen to screen only
 * through those intents. The first test checks the form's field errors, then the verify screen's
 * countdown, resend and code check, ending logged in on the main tabs. The second test covers the
 * hint screen for an existing account. Codes sent to an address are read back from
 * `AppRun.cloud()`.
 */
package com.taltalia.qvfun.account;

import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.string;
import static com.taltalia.qvfun.AppRun.tap;
import static com.taltalia.qvfun.AppRun.toast;
import static com.taltalia.qvfun.account.PasswordTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.account.view.activity.AccountExistHintActivity;
import com.taltalia.qvfun.account.view.activity.AccountRetPwdActivity;
import com.taltalia.qvfun.account.view.activity.AccountSignUpActivity;
import com.taltalia.qvfun.account.view.activity.AccountSignUpVerifyActivity;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2 and 3: signing up from the login screen (input checks, resend, a wrong code refused, then
 * registered and logged in), and signing up with an account that already exists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class SignUpTest {

    /** Fills the sign-up form and returns its Next button. */
    static Button fill(AccountSignUpActivity signUp, String account, String password, String confirm) {
        ((MyCheckEditView) signUp.findViewById(R.id.cev_account)).setEditText(account);
        ((MyCheckEditView) signUp.findViewById(R.id.cev_password)).setEditText(password);
        ((MyCheckEditView) signUp.findViewById(R.id.cev_confirm_password)).setEditText(confirm);
        // The button is returned rather than tapped, so a caller can first check whether the form
        // enabled it.
        return signUp.findViewById(R.id.bt_next);
    }

    @Test
    public void signUpChecksInputResendsRefusesWrongCodeThenLogsIn() throws Exception {
        String email = "newcomer@example.com";
        // `setup()` takes the login screen through its start-up, so the register button is live
        // before it is tapped.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.bt_register));
        AccountSignUpActivity signUp = Robolectric.buildActivity(AccountSignUpActivity.class, next(login)).setup().get();
        // "newcomer" has no @ and "abc" is three characters, so both the account and the password
        // field must show an error. The confirm field is left empty.
        Button nextButton = fill(signUp, "newcomer", "abc", "");
        assertEquals(string(R.string.key_ret_auth_invalid_email), shown(signUp.findViewById(R.id.cev_account)));
        assertEquals(string(R.string.key_password_6_16_character), shown(signUp.findViewById(R.id.cev_password)));
        // With a valid address, "abc def" must give the format error rather than the length error.
        fill(signUp, email, "abc def", "");
        assertEquals(string(R.string.key_password_format_error), shown(signUp.findViewById(R.id.cev_password)));
        fill(signUp, email, "secret1", "secret2");
        assertEquals(string(R.string.key_password_mismatch), shown(signUp.findViewById(R.id.cev_confirm_password)));
        // Different passwords keep Next disabled, so the test reaches the verify screen only
        // through the matching pair below.
        assertFalse(nextButton.isEnabled());
        fill(signUp, email, "secret1", "secret1");
        assertTrue(nextButton.isEnabled());
        tap(nextButton);
        Intent verifyIntent = next(signUp);
        AccountInfo info = verifyIntent.getParcelableExtra(AccountInfo.NAME);
        // Account, password and mode are joined into one string, so a single assert checks all
        // three fields of the parcel.
        assertEquals(email + " secret1 0", info.getAccount() + " " + info.getPassword() + " " + info.getMode());
        // The first code is kept so the resend can be shown to send a different one, and so it can
        // later be tried as a stale code.
        String firstCode = AppRun.cloud().lastVerifyCode(email);

        // The resend countdown runs on the computation scheduler: a test clock stands in for 60 s.
        TestScheduler clock = new TestScheduler();
        // The handler is swapped in before the verify screen is built, because its countdown is
        // created during setup. It is cleared right after, so later Rx work gets the normal
        // computation scheduler again.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        AccountSignUpVerifyActivity verify = Robolectric.buildActivity(AccountSignUpVerifyActivity.class, verifyIntent).setup().get();
        RxJavaPlugins.setComputationSchedulerHandler(null);
        assertEquals(signUp.getString(R.string.key_verify_code_email_reset_hint, email),
                ((TextView) verify.findViewById(R.id.tv_hint)).getText().toString());
        Button resend = verify.findViewById(R.id.bt_send);
        Button confirm = verify.findViewById(R.id.bt_confirm);
        // 59 of the 60 test-clock seconds leave the resend button showing "1", with both buttons
        // still disabled.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        // Idling the main looper runs the work the ticks queued there, so the button text is
        // current when it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("1", resend.getText().toString());
        assertFalse(resend.isEnabled() || confirm.isEnabled());
        // The last second ends the countdown, and the button text turns back to the resend label.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.key_resend), resend.getText().toString());
        tap(resend);
        // The resend goes out asynchronously. The button turning disabled again marks a new
        // countdown, after which the new code can be read.
        AppRun.waitFor(() -> !resend.isEnabled());
        String code = AppRun.cloud().lastVerifyCode(email);
        assertFalse(code.equals(firstCode));

        MyCheckEditView codeField = verify.findViewById(R.id.cev_code);
        // A character is typed and then cleared, so the field goes from filled to empty and must
        // show its empty-code error.
        codeField.setEditText("1");
        codeField.setEditText("");
        assertEquals(string(R.string.key_verify_password_cannot_empty), shown(codeField));
        assertFalse(confirm.isEnabled());
        codeField.setEditText(firstCode);
        // The toast shadow is reset before each confirm, so `toast()` reports only what that tap
        // showed.
        ShadowToast.reset();
        tap(confirm);
        // The superseded first code must be refused with a toast while the user stays on the
        // verify screen.
        assertEquals(string(R.string.key_ret_auth_verify_code_incorrect), toast());
        codeField.setEditText(code);
        ShadowToast.reset();
        tap(confirm);
        // The current code leads to the main tabs. The intent's login flag, the global login state
        // and the stored username must all agree.
        Intent main = next(verify);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("intent_login", false) && AppVariates.isLoginSuccess);
        assertEquals(string(R.string.key_ret_success), toast());
        assertEquals(email, AppInfo.getInstance().getUsername());
    }

    @Test
    public void existingAccountOffersChangeOrResetPassword() throws Exception {
        // `newAccount` gives an address that is already registered, so signing up with it leads to
        // the hint screen instead of the verify screen.
        String email = AppRun.newAccount("secret1");
        AccountSignUpActivity signUp = Robolectric.buildActivity(AccountSignUpActivity.class).setup().get();
        tap(fill(signUp, email, "secret1", "secret1"));
        Intent hintIntent = next(signUp);
        assertEquals(AccountExistHintActivity.class.getName(), hintIntent.getComponent().getClassName());
        AccountExistHintActivity exist = Robolectric.buildActivity(AccountExistHintActivity.class, hintIntent).setup().get();
        // The hint and the change-button label are joined with a newline, so one assert checks
        // both texts.
        assertEquals(string(R.string.key_account_sign_up_email_exist_hint) + "\n" + string(R.string.key_change_email),
                ((TextView) exist.findViewById(R.id.tv_hint)).getText() + "\n" + ((TextView) exist.findViewById(R.id.bt_change)).getText());
        tap(exist.findViewById(R.id.bt_change));
        Intent change = next(exist);
        assertEquals(AccountSignUpActivity.class.getName(), change.getComponent().getClassName());
        // Choosing to change the address returns to sign-up with the address already carried in
        // the `AccountInfo` extra.
        assertEquals(email, ((AccountInfo) change.getParcelableExtra(AccountInfo.NAME)).getAccount());

        // A fresh hint screen is built from the same intent, so the reset choice is tried from the
        // same starting point.
        exist = Robolectric.buildActivity(AccountExistHintActivity.class, hintIntent).setup().get();
        tap(exist.findViewById(R.id.bt_reset_password));
        AccountRetPwdActivity reset = Robolectric.buildActivity(AccountRetPwdActivity.class, next(exist)).setup().get();
        // The reset-password screen must open with the existing address already filled in.
        assertEquals(email, ((MyCheckEditView) reset.findViewById(R.id.cev_account)).getInputText());

        // Without the intent that carries the account, the hint screen finishes at once.
        assertTrue(Robolectric.buildActivity(AccountExistHintActivity.class).setup().get().isFinishing());
    }
}
