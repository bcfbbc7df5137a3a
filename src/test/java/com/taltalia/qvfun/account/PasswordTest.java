/*
 * Two tests cover resetting a forgotten password from the login screen and changing it from the
 * settings. requestReset walks LoginActivity, AccountRetPwdActivity and
 * AccountRetPwdVerifyActivity by building each screen from the Intent the previous one started.
 * type sets a MyCheckEditView and returns the hint a person would see, and checkNewPassword uses
 * it to run the same new-password rules on either screen, leaving the pair valid. Verify codes are
 * read from the cloud through AppRun.cloud(), and each test ends by logging in with the new
 * password through AppRun.login.
 */
package com.taltalia.qvfun.account;

import static com.taltalia.qvfun.AppRun.code;
import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.string;
import static com.taltalia.qvfun.AppRun.tap;
import static com.taltalia.qvfun.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.account.view.activity.AccountRetPwdActivity;
import com.taltalia.qvfun.account.view.activity.AccountRetPwdVerifyActivity;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 4 and 5: resetting a forgotten password from the login screen, and changing the password
 * from the settings; afterwards the new password logs in and the old one is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class PasswordTest {

    /** The message a check field shows under its input, as a person sees it (none when hidden). */
    static String shown(View field) {
        // texts gives "" for a hidden hint, so a field with no message returns "" whatever text
        // the hint view still holds; trim drops the newline texts adds.
        return AppRun.texts(field.findViewById(R.id.tv_hint)).trim();
    }

    /** Types into a check field of the activity and returns the message the field then shows. */
    static String type(Activity activity, int id, String text) {
        MyCheckEditView field = activity.findViewById(id);
        field.setEditText(text);
        return shown(field);
    }

    /** Checks the new-password pair as both screens do: length, format, mismatch; leaves it valid. */
    static void checkNewPassword(Activity activity, int password, int confirm, String valid) {
        // "abc" (3 characters) fails the length rule; "abc def" (7 characters) passes the length
        // but fails the format because of its space.
        assertEquals(string(R.string.key_password_6_16_character), type(activity, password, "abc"));
        assertEquals(string(R.string.key_password_format_error), type(activity, password, "abc def"));
        type(activity, password, valid);
        // The confirmation differs from the password only by a trailing "x"; setting it equal
        // afterwards leaves the pair valid for the caller.
        assertEquals(string(R.string.key_password_mismatch), type(activity, confirm, valid + "x"));
        type(activity, confirm, valid);
    }

    /** Opens the reset screens from the login screen for the account; returns the verify screen. */
    static AccountRetPwdVerifyActivity requestReset(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.bt_loss_password));
        AccountRetPwdActivity reset = Robolectric.buildActivity(AccountRetPwdActivity.class, next(login)).setup().get();
        // The send button stays disabled until an account has been typed.
        assertFalse(reset.findViewById(R.id.bt_send_email).isEnabled());
        type(reset, R.id.cev_account, account);
        tap(reset.findViewById(R.id.bt_send_email));
        return Robolectric.buildActivity(AccountRetPwdVerifyActivity.class, next(reset)).setup().get();
    }

    @Test
    public void resetChecksInputRefusesWrongCodeThenNewPasswordLogsIn() throws Exception {
        String email = AppRun.newAccount("secret1");
        AccountRetPwdVerifyActivity verify = requestReset(email);
        // The AccountInfo the verify screen receives carries mode 0 for this e-mail account.
        assertEquals(0, ((AccountInfo) verify.getIntent().getParcelableExtra(AccountInfo.NAME)).getMode());
        assertEquals(verify.getString(R.string.key_verify_code_email_reset_hint, email),
                ((TextView) verify.findViewById(R.id.tv_hint)).getText().toString());
        Button resend = verify.findViewById(R.id.bt_send);
        Button confirm = verify.findViewById(R.id.bt_confirm);
        // After a code is sent the resend button shows only digits, and it stays disabled while it
        // does.
        AppRun.waitFor(() -> resend.getText().toString().matches("\\d+"));
        assertFalse(resend.isEnabled());
        checkNewPassword(verify, R.id.cev_password, R.id.cev_confirm_password, "newpass1");
        // With valid passwords but no code the confirm button is still disabled; any code text
        // enables it and clearing it disables it again.
        assertFalse(confirm.isEnabled());
        type(verify, R.id.cev_code, "1");
        assertTrue(confirm.isEnabled());
        type(verify, R.id.cev_code, "");
        assertFalse(confirm.isEnabled());
        String code = AppRun.cloud().lastVerifyCode(email);
        // The same sure-to-differ choice as in QvOpenSDKCloudTest: "111111" if the sent code is
        // "000000", else "000000".
        type(verify, R.id.cev_code, code.equals("000000") ? "111111" : "000000");
        assertTrue(confirm.isEnabled());
        ShadowToast.reset();
        tap(confirm);
        assertEquals(string(R.string.key_ret_auth_verify_code_incorrect), toast());
        type(verify, R.id.cev_code, code);
        ShadowToast.reset();
        tap(confirm);
        Intent main = next(verify);
        // The success toast comes with the switch to the main tab, and AppInfo then holds the
        // account with the new password, which AppRun.login confirms by reaching MainTabActivity.
        assertEquals(string(R.string.key_add_device_reset_success), toast());
        assertTrue(main.getBooleanExtra("intent_login", false));
        assertEquals(email + " newpass1", AppInfo.getInstance().getUsername() + " " + AppInfo.getInstance().getPassword());
        AppRun.login(email, "newpass1");

        // An account without "@" is a phone number: its code goes by phone and the screen says so.
        String phone = "+15550100";
        // The phone account is created through the SDK with its sent code before the reset screens
        // are opened for it.
        assertEquals(0, code(l -> QvOpenSDK.getInstance().accountRegisterSendVerifyCode(phone, l)));
        String phoneCode = AppRun.cloud().lastVerifyCode(phone);
        assertEquals(0, code(l -> QvOpenSDK.getInstance().accountRegisterByPhoneNum(phone, "secret1", phoneCode, l)));
        verify = requestReset(phone);
        assertEquals(verify.getString(R.string.key_verify_code_phone_reset_hint, phone),
                ((TextView) verify.findViewById(R.id.tv_hint)).getText().toString());
    }

    @Test
    public void changePasswordChecksInputThenNewLogsInAndOldIsRefused() throws Exception {
        String email = AppRun.login("secret1");
        MeSettingActivity settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.bt_change_password));
        AccountPasswordModifyActivity modify = Robolectric.buildActivity(AccountPasswordModifyActivity.class, next(settings)).setup().get();
        Button confirm = modify.findViewById(R.id.bt_confirm);
        type(modify, R.id.et_current, "x");
        assertEquals(string(R.string.key_input_empty), type(modify, R.id.et_current, ""));
        checkNewPassword(modify, R.id.et_new, R.id.et_confirm, "newpass1");
        // Confirm stays disabled here because the current-password field was left empty above.
        assertFalse(confirm.isEnabled());
        type(modify, R.id.et_current, "wrong1");
        ShadowToast.reset();
        tap(confirm);
        assertEquals(string(R.string.key_ret_auth_device_auth_incorrect), toast());
        type(modify, R.id.et_current, "secret1");
        ShadowToast.reset();
        tap(confirm);
        assertEquals(string(R.string.key_modify_success), toast());
        // After a successful change the screen finishes and AppInfo keeps the new password.
        assertTrue(modify.isFinishing());
        assertEquals("newpass1", AppInfo.getInstance().getPassword());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, email);
        // A fresh login screen with the old password gets the same refusal toast as any wrong
        // password, while the new one reaches MainTabActivity.
        type(login, R.id.et_password, "secret1");
        ShadowToast.reset();
        tap(login.findViewById(R.id.bt_next));
        assertEquals(string(R.string.key_ret_auth_device_auth_incorrect), toast());
        assertEquals(MainTabActivity.class.getName(), AppRun.login(email, "newpass1").getComponent().getClassName());
    }
}
