/*
 * Starts a password reset by asking the presenter to send an authentication code to the entered
 * account. The send button is disabled at first and then tracks a not-empty check on the account
 * field, which also gets an account input filter. Inherited account info, when present, fills the
 * field in advance. On success the returned account info is handed to AccountRetPwdVerifyActivity
 * and this screen closes.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.contract.AccountRetPwdContract;
import com.taltalia.qvfun.account.model.AccountRetPwdModel;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.account.presenter.AccountRetPwdPresenter;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

public class AccountRetPwdActivity extends BaseSignActivity<AccountRetPwdContract.Presenter> implements AccountRetPwdContract.View {
    @BindView(R.id.cev_account)
    MyCheckEditView cevAccount;
    @BindView(R.id.bt_send_email)
    Button btSendEmail;
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;

    @Override
    public AccountRetPwdContract.Presenter createPresenter() {
        return new AccountRetPwdPresenter(new AccountRetPwdModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
        // Starts disabled; the not-empty check set up in setListener turns it on once the field
        // has text.
        btSendEmail.setEnabled(false);
    }

    @Override
    public void processLogic() {
        if (accountInfo != null){
            // With no account info the field simply stays empty for the user to fill.
            cevAccount.setEditText(accountInfo.getAccount());
        }
    }

    @Override
    public void setListener() {
        setTopMoveView(tbMain);
        InputCheckHelper.setAccountInputFilter(cevAccount);
        InputCheckHelper.setNotEmptyCheck(cevAccount, isEnable -> btSendEmail.setEnabled(isEnable));
    }

    @OnClick({R.id.cl_background, R.id.bt_send_email})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.bt_send_email:
                // Checks again at click time, so an empty account never reaches the presenter even
                // if the button is enabled.
                if (TextUtils.isEmpty(cevAccount.getInputText())){
                    showMessage(R.string.key_input_empty);
                    return;
                }
                getP().sendAuthCode(cevAccount.getInputText());
                break;
            case R.id.cl_background:
                // A tap on the background dismisses the soft keyboard.
                hideSoftInput();
                break;
            default:
                break;
        }
    }

    @Override
    public void showSendSuccess(AccountInfo accountInfo) {
        // The account info travels under the extra key intent_account_info, and finishing
        // afterwards takes this screen off the back stack.
        startActivity(AccountRetPwdVerifyActivity.class, intent -> {
            intent.putExtra("intent_account_info", accountInfo);
        });
        finish();
    }
}
