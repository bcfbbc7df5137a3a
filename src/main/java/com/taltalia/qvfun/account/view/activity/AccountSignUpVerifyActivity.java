/*
 * Takes the AccountInfo from BaseSignActivity, shows an e-mail or phone hint, starts the resend
 * countdown at once and passes the info to the presenter. The presenter's answers arrive through
 * the show methods; the countdown re-enables the send button when it ends.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.contract.AccountSignUpVerifyContract;
import com.taltalia.qvfun.account.model.AccountSignUpVerifyModel;
import com.taltalia.qvfun.account.presenter.AccountSignUpVerifyPresenter;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvlib.util.QvTextUtil;

/**
 * Second sign-up step: enter the code sent to the account; registering also logs in. Resend is
 * locked behind a 60-second countdown.
 */
public class AccountSignUpVerifyActivity extends BaseSignActivity<AccountSignUpVerifyContract.Presenter> implements AccountSignUpVerifyContract.View {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.cev_code)
    MyCheckEditView cevCode;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    /**
     * Created in initView; setListener and showRetrySuccess use it, so both rely on initView
     * having run.
     */
    private QvCountDownUtil countDownUtil;

    @Override
    public AccountSignUpVerifyContract.Presenter createPresenter() {
        return new AccountSignUpVerifyPresenter(new AccountSignUpVerifyModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sign_up_verify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
        countDownUtil = new QvCountDownUtil();
        countDownUtil.setTimeOut(60);
        btConfirm.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Stopped and released before super.onDestroy so no further tick writes to btSend once the
        // screen is gone.
        if (countDownUtil != null) {
            countDownUtil.stop();
            countDownUtil.release();
        }
        super.onDestroy();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Without account info there is nothing to verify, so the screen closes at once.
        if (accountInfo == null) {
            finish();
            return;
        }
        // Mode 0 picks the e-mail hint, any other mode the phone hint.
        String verificationCodeHint = getString(accountInfo.getMode() == 0
                ? R.string.key_verify_code_email_reset_hint : R.string.key_verify_code_phone_reset_hint);
        QvTextUtil.setClickText2(tvHint, verificationCodeHint, new QvTextUtil.ClickBlock(accountInfo.getAccount(), false, R.color.link, null));
        // The previous screen has just sent a code, so the resend countdown starts at once.
        showRetrySuccess();
        // The presenter needs the info before signUp or retry can send anything.
        getP().setAccountInfo(accountInfo);
    }

    @Override
    public void setListener() {
        super.setListener();
        countDownUtil.setListener(new QvCountDownUtil.Listener() {
            @Override
            public void onCount(int sec) {
                // Shows the count it is given on the button in place of its label.
                btSend.setText(String.valueOf(sec));
            }

            @Override
            public void onComplete() {
                // When the count ends the button works again and gets its label back.
                btSend.setEnabled(true);
                btSend.setText(R.string.key_resend);
            }
        });
        // Confirm is enabled exactly while the code field passes the not-empty check.
        InputCheckHelper.setNotEmptyCheck(cevCode, R.string.key_verify_password_cannot_empty, b -> btConfirm.setEnabled(b));
    }

    @OnClick({R.id.bt_send, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_send:
                getP().retry();
                break;
            case R.id.bt_confirm:
                getP().signUp(cevCode.getInputText());
                break;
            default:
                break;
        }
    }

    @Override
    public void showSignUpSuccess() {
        hideLoading();
        showMessage(R.string.key_ret_success);
        backToMain(intent -> intent.putExtra("intent_login", true));
    }

    @Override
    public void showRetrySuccess() {
        // Disabled here and re-enabled only by onComplete, so no new code can be asked for during
        // the 60 seconds.
        btSend.setEnabled(false);
        countDownUtil.start();
    }

    @Override
    public void showLoginFail() {
        // Closes the screen instead of going back to main as showSignUpSuccess does.
        hideLoading();
        finish();
    }
}
