/*
 * Next is enabled only while both input checks pass: InputCheckHelper reports each result to a
 * lambda that stores it in a flag and recomputes the button. Next hands the account and first
 * password to the presenter, which answers through showSendSuccess or showAccountExist; each opens
 * the next screen with the AccountInfo and closes this one.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.contract.AccountSignUpContract;
import com.taltalia.qvfun.account.model.AccountSignUpModel;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.account.presenter.AccountSignUpPresenter;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

/**
 * First sign-up step: an e-mail account and a password twice; Next asks for a verification code
 * and moves on to the verify screen, or to the hint screen when the account already exists.
 */
public class AccountSignUpActivity extends BaseSignActivity<AccountSignUpContract.Presenter> implements AccountSignUpContract.View {
    @BindView(R.id.cev_account)
    MyCheckEditView cevAccount;
    @BindView(R.id.cev_password)
    MyCheckEditView cevPassword;
    @BindView(R.id.cev_confirm_password)
    MyCheckEditView cevConfirmPassword;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;

    /**
     * Latest results of the account and password checks; checkStatus needs both true.
     */
    private boolean checkStatusAccount = false;
    private boolean checkStatusPassword = false;

    private void checkStatus() {
        btNext.setEnabled(checkStatusAccount && checkStatusPassword);
    }

    @Override
    public AccountSignUpContract.Presenter createPresenter() {
        return new AccountSignUpPresenter(new AccountSignUpModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sign_up;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
        // Runs once with both flags false, so Next starts disabled before any input.
        checkStatus();
    }

    @Override
    public void processLogic() {
        // The account typed here is an e-mail address (mode 0).
        getP().setMode(0);
    }

    @Override
    public void setListener() {
        setTopMoveView(tbMain);
        InputCheckHelper.setAccountInputFilter(cevAccount);
        InputCheckHelper.setEmailCheck(cevAccount, b -> {
            checkStatusAccount = b;
            checkStatus();
        });
        // One check watches both password fields and reports a single flag, so the confirmation
        // field is never read elsewhere.
        InputCheckHelper.setAccountPasswordCheck(cevPassword, cevConfirmPassword, b -> {
            checkStatusPassword = b;
            checkStatus();
        });
    }

    @OnClick({R.id.cl_background, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Next is clickable only once both flags are true, so these inputs have passed
                // their checks.
                getP().sendAuthCode(cevAccount.getInputText(), cevPassword.getInputText());
                break;
            case R.id.cl_background:
                // A tap on the background dismisses the keyboard.
                hideSoftInput();
                break;
            default:
                break;
        }
    }

    @Override
    public void showSendSuccess(AccountInfo accountInfo) {
        // Finishing after the start means Back from the verify screen does not return here.
        startActivity(AccountSignUpVerifyActivity.class, intent -> intent.putExtra(AccountInfo.NAME, accountInfo));
        finish();
    }

    @Override
    public void showAccountExist(AccountInfo accountInfo) {
        // Same hand-off as a sent code, but to the hint screen for an existing account.
        startActivity(AccountExistHintActivity.class, intent -> intent.putExtra(AccountInfo.NAME, accountInfo));
        finish();
    }
}
