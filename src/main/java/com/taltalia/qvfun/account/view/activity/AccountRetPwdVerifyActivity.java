/*
 * Completes a password reset: the user enters the emailed or texted code and a new password twice,
 * and confirm asks the presenter to reset. Two flags, one for the code field and one for the
 * password pair, enable confirm only when both hold. A countdown locks the resend button; it
 * starts on entry and after each successful retry, and reopens the button when it ends. The
 * presenter receives the account info in processLogic and reports back through showResetSuccess,
 * showRetrySuccess, showCodeError and showLoginFail.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.contract.AccountRetPwdVerifyContract;
import com.taltalia.qvfun.account.model.AccountRetPwdVerifyModel;
import com.taltalia.qvfun.account.presenter.AccountRetPwdVerifyPresenter;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvlib.util.QvTextUtil;

public class AccountRetPwdVerifyActivity extends BaseSignActivity<AccountRetPwdVerifyContract.Presenter> implements AccountRetPwdVerifyContract.View {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.cev_code)
    MyCheckEditView cevCode;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.cev_password)
    MyCheckEditView cevPassword;
    @BindView(R.id.cev_confirm_password)
    MyCheckEditView cevConfirmPassword;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    /**
     * Counts down the wait before a resend; created in initView and stopped and released in
     * onDestroy.
     */
    private QvCountDownUtil countDownUtil;

    /**
     * True while the code field is not empty.
     */
    private boolean checkStatusCode = false;
    /**
     * True while the password and confirm fields pass the account password check together.
     */
    private boolean checkStatusPassword = false;

    /**
     * Confirm needs both flags, e.g. code=true with password=false leaves it disabled.
     */
    private void checkStatus() {
        btConfirm.setEnabled(checkStatusCode && checkStatusPassword);
    }

    @Override
    public AccountRetPwdVerifyContract.Presenter createPresenter() {
        return new AccountRetPwdVerifyPresenter(new AccountRetPwdVerifyModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_ret_pwd_verify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
        countDownUtil = new QvCountDownUtil();
        // The count starts at 60, and each tick shows the remaining seconds on the send button.
        countDownUtil.setTimeOut(60);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before initView has created the countdown.
        if (countDownUtil != null){
            countDownUtil.stop();
            countDownUtil.release();
        }
        super.onDestroy();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Without account info there is no code to check and no hint to show, so the screen
        // closes.
        if (accountInfo == null){
            finish();
            return;
        }
        // Mode 0 selects the email hint and any other mode the phone hint. The account text inside
        // the hint is shown as a link.
        String verificationCodeHint = getString(accountInfo.getMode() == 0
                ? R.string.key_verify_code_email_reset_hint : R.string.key_verify_code_phone_reset_hint);
        // The account text inside the hint is drawn as a link in the link colour.
        QvTextUtil.setClickText2(tvHint, verificationCodeHint, new QvTextUtil.ClickBlock(accountInfo.getAccount(), false, R.color.link, null));
        // Locks resend and starts the count on entry, as for a code that was just sent.
        showRetrySuccess();

        checkStatus();
        // The presenter keeps the account info, because retry and reset here pass no account.
        getP().setAccountInfo(accountInfo);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Relies on initView having already created countDownUtil.
        countDownUtil.setListener(new QvCountDownUtil.Listener() {
            @Override
            public void onCount(int sec) {
                btSend.setText(String.valueOf(sec));
            }

            @Override
            public void onComplete() {
                // When the count ends, resend is reopened with its label in place of the number.
                btSend.setEnabled(true);
                btSend.setText(R.string.key_resend);
            }
        });
        InputCheckHelper.setAccountPasswordCheck(cevPassword, cevConfirmPassword, b -> {
            checkStatusPassword = b;
            checkStatus();
        });
        InputCheckHelper.setNotEmptyCheck(cevCode, b -> {
            checkStatusCode = b;
            checkStatus();
        });
        // Any edit of the code clears the info text shown under that field.
        cevCode.setOnInputChangeListener(s -> cevCode.showInfo(""));
    }

    @OnClick({R.id.bt_send, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.bt_send:
                getP().retry();
                break;
            case R.id.bt_confirm:
                if (TextUtils.isEmpty(cevCode.getInputText())){
                    // Checks again at click time, so an empty code never reaches the presenter.
                    showCodeError(R.string.key_verify_password_cannot_empty);
                    return;
                }
                // Only the code and the first password go to the presenter; the confirm field is
                // used only by the local pair check.
                getP().reset(cevCode.getInputText(), cevPassword.getInputText());
                break;
            default:
                break;
        }
    }

    @Override
    public void showResetSuccess() {
        showMessage(R.string.key_add_device_reset_success);
        // Returns to the main screen with intent_login set to true.
        backToMain(intent -> {
            intent.putExtra("intent_login", true);
        });
    }

    @Override
    public void showRetrySuccess() {
        // Resend stays disabled until the countdown's onComplete turns it back on.
        btSend.setEnabled(false);
        countDownUtil.start();
    }

    @Override
    public void showCodeError(int errorMsgId) {
        // The error id is shown as a plain message, not as text on the code field.
        showMessage(errorMsgId);
    }

    @Override
    public void showLoginFail() {
        // A failed login after the reset closes this screen.
        finish();
    }

}
