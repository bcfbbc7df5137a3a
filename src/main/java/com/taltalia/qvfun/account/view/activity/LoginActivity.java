/*
 * Login screen that validates the account and password fields and hands them to a presenter built
 * from a fresh model, with this activity as its view. The presenter drives the screen back through
 * the view methods: filling the stored user name, showing a masked password, watching later
 * password edits and, on success, opening the main tabs. processLogic first registers a version
 * check whose callback may show an upgrade dialog, then initialises the presenter. onNewIntent
 * initialises it again when an existing instance is reused, since the creation-time setup does not
 * rerun then.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.account.listener.PwdEditChangedListener;
import com.taltalia.qvfun.account.model.LoginModel;
import com.taltalia.qvfun.account.presenter.LoginPresenter;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

public class LoginActivity extends TitlebarBaseActivity<LoginContract.Presenter> implements LoginContract.View {


    @BindView(R.id.et_account)
    MyCheckEditView etUser;
    @BindView(R.id.et_password)
    MyCheckEditView etPwd;
    @BindView(R.id.bt_next)
    Button btLogin;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.bt_loss_password)
    Button btLossPwd;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;

    private PwdEditChangedListener pwdEditChangedListener;

    @Override
    public LoginPresenter createPresenter() {
        // The presenter receives this activity as its view, which is how the showUserName,
        // showMaskPwd, watchPwdEditChanged and showLoginSuc callbacks below are reached.
        return new LoginPresenter(new LoginModel(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets onNewIntent instead of a new creation pass, so processLogic does
        // not run again; calling init here refreshes the presenter for the new launch.
        getP().init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        //输入框先禁用，待界面布局完成后再启用
        etUser.setEnabled(false);
        etPwd.setEnabled(false);
        // post defers the re-enable until the work already queued on the main thread, including
        // the layout pass, has run.
        etUser.post(() -> {
            ViewGroup viewGroup = etUser;
            // Guards against the fields having been cleared by the view binding's unbind before
            // the posted task runs.
            if(viewGroup == null){
                return;
            }
            etUser.setEnabled(true);
            etPwd.setEnabled(true);
        });
        InputCheckHelper.setAccountInputFilter(etUser);
        InputCheckHelper.setNotEmptyCheck(etUser, R.string.key_username_cannot_empty);
        // The password's inner EditText gets the default filter with a limit of 16; showMaskPwd
        // saves and restores exactly these filters.
        InputCheckHelper.setEditTextDefaultInputFilter(etPwd.getEtInput(),16);
        InputCheckHelper.setNotEmptyCheck(etPwd, R.string.key_password_cannot_empty);
    }

    @Override
    public void processLogic() {
        //检查版本更新
        // Called back only when a newer version exists; the first argument tells a forced upgrade
        // from an optional one.
        AppVersionManager.getInstance().checkNewVersion((forceUpdate, versionCode, title, downloadUrl) -> {

            // The dialog can't be cancelled by back or outside touch, so the only way out is the
            // confirm button, which opens the store upgrade and, when forced, exits the process.
            final MyDialog2 dialog = new MyDialog2(mContext);
            dialog.setTitle(R.string.key_update_remind_title);
            // An empty title from the version check falls back to the standard reminder text.
            dialog.setMessage(TextUtils.isEmpty(title) ? getString(R.string.key_update_remind_content) : title);
            dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
                dialog.dismiss();
                AppVersionManager.getInstance().upgradeWithPlay(mContext);
                // A forced upgrade kills the whole process right after handing off to the upgrade.
                if (forceUpdate) System.exit(0);
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        });

        getP().init();
    }

    @Override
    public void setListener() {
        setTopMoveView(tbMain);
    }

    @OnClick({R.id.bt_next, R.id.bt_register, R.id.bt_loss_password, R.id.cl_background})
    public void onClick(View view) {
        // Tapping the cl_background view only dismisses the keyboard.
        switch (view.getId()) {
            case R.id.bt_register://注册
                startActivity(new Intent(LoginActivity.this, AccountSignUpActivity.class));
                break;
            case R.id.bt_loss_password:
                startActivity(new Intent(LoginActivity.this, AccountRetPwdActivity.class));
                break;
            case R.id.bt_next://点击登录
                confirmLogin();
                break;
            case R.id.cl_background:
                hideSoftInput();
                break;
            default:
                break;
        }
    }

    //获取输入信息并按一定规则验证
    private void confirmLogin() {
        String user = etUser.getInputText();
        String pwd = etPwd.getInputText();

        // Checks stop at the first failure: an invalid account returns before the password is
        // looked at, and each check is given its field as well as the text.
        if (!InputCheckHelper.checkAccountFormat(etUser, user)) {
            return;
        }

        if (!InputCheckHelper.checkAccountPasswordFormat(etPwd, pwd)) {
            return;
        }

        // Only reached when both format checks pass.
        getP().requestLogin(user, pwd);
    }

    @Override
    public void showUserName(String userName) {
        etUser.setEditText(userName);
    }

    @Override
    public void showMaskPwd() {
        // Fills the field with 15 mask characters as a placeholder, not the real password;
        // watchPwdEditChanged attaches the listener that reacts when this text is edited.
        // The field's input filter drops the mask character, so it is set with the filters off.
        InputFilter[] filters = etPwd.getEtInput().getFilters();
        etPwd.getEtInput().setFilters(new InputFilter[0]);
        etPwd.setEditText("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf");
        // Putting the saved array back keeps the 16-character limit for whatever the user types
        // next.
        etPwd.getEtInput().setFilters(filters);
    }

    @Override
    public void showLoginSuc() {
        Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
        // The boolean extra marks this start of the main tabs as coming from a login.
        intent.putExtra("intent_login", true);
        startActivity(intent);
        // Finishing removes the login screen, so Back from the main tabs does not return here.
        finish();
    }

    @Override
    public void watchPwdEditChanged() {
        // The listener is created once, so repeated calls from the presenter never stack extra
        // text watchers on the field.
        if (pwdEditChangedListener == null) {
            pwdEditChangedListener = new PwdEditChangedListener(etPwd.getEtInput());
            etPwd.getEtInput().addTextChangedListener(pwdEditChangedListener);
        }
    }
}
