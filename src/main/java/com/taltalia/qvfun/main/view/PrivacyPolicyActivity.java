/*
 * Asks the user to agree to the terms and privacy policy, showing a hint whose terms and policy
 * phrases are tappable links that open each document. The screen is left only through its two
 * buttons; each sets a result for the caller and finishes, and agreeing also stores the acceptance
 * in SpUtil.
 */
package com.taltalia.qvfun.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppHelper;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvlib.util.QvTextUtil;

public class PrivacyPolicyActivity extends TitlebarBaseActivity {
    @BindView(R.id.tv_hint)
    TextView tvHint;

    @BindView(R.id.bt_disagree)
    Button btDisagree;

    @BindView(R.id.bt_agree)
    Button btAgree;

    /**
     * Back is swallowed so the screen closes only through a button.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public IPresenter createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar(false);
        QvTextUtil.ClickBlock termsBlock = new QvTextUtil.ClickBlock(getString(R.string.key_terms), true, R.color.link, view -> {
            AppHelper.showTerms(mContext);
        });
        QvTextUtil.ClickBlock policyBlock = new QvTextUtil.ClickBlock(getString(R.string.key_privacy_policy), true, R.color.link, view -> {
            AppHelper.showPrivacyPolicy(mContext);
        });
        // The app name is formatted into the hint, and the two blocks turn the terms and policy
        // phrases in it into clickable links.
        QvTextUtil.setClickText(tvHint, String.format(getString(R.string.key_terms_and_policy_hint),
            getString(R.string.app_name)), termsBlock, policyBlock);
    }

    @OnClick({R.id.bt_disagree, R.id.bt_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Disagree returns RESULT_OK while agree returns RESULT_CANCELED (value 0);
            // MainTabActivity.onActivityResult treats 0 as acceptance and any other code as
            // refusal.
            case R.id.bt_disagree:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.bt_agree:
                setResult(RESULT_CANCELED);
                // The acceptance is saved before finishing.
                SpUtil.getInstance().setAppAcceptPolicy(true);
                finish();
                break;
        }
    }
}
