/*
 * Shows the screen for an account that already exists, with phone or email wording chosen from the
 * inherited account info. It offers two ways on: back to sign-up or on to password reset.
 * processLogic fills the two texts and onViewClicked routes the two buttons.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public class AccountExistHintActivity extends BaseSignActivity {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.bt_change)
    Button btChange;

    @Override
    public IPresenter createPresenter() {
        // No presenter is made, and nothing on this screen calls getP().
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_exist_hint;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(true);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Without account info there is nothing to describe, so the screen closes at once rather
        // than showing empty texts.
        if (accountInfo == null){
            finish();
            return;
        }
        int mode = accountInfo.getMode();
        // mode 1: account registered by phone
        if (mode != 1){
            tvHint.setText(R.string.key_account_sign_up_email_exist_hint);
            btChange.setText(R.string.key_change_email);
        } else {
            tvHint.setText(R.string.key_account_sign_up_phone_exist_hint);
            btChange.setText(R.string.key_change_phone);
        }
    }

    @OnClick({R.id.bt_change, R.id.bt_reset_password})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.bt_change:
                startActivity(AccountSignUpActivity.class);
                // Each branch finishes after starting the next screen, so Back from that screen
                // does not come here.
                finish();
                break;
            case R.id.bt_reset_password:
                startActivity(AccountRetPwdActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

}
