/*
 * Shows the about screen: version and build time supplied by the presenter, plus tappable terms
 * and privacy-policy text. A hidden tap sequence on the header views opens TestInfoActivity.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.contract.MeAboutContract;
import com.taltalia.qvfun.me.model.MeAboutModel;
import com.taltalia.qvfun.me.presenter.MeAboutPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppHelper;
import com.taltalia.qvfun.test.view.TestInfoActivity;
import com.taltalia.qvlib.util.QvTextUtil;

public class MeAboutActivity extends TitlebarBaseActivity<MeAboutContract.Presenter> implements MeAboutContract.View {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_version_time)
    TextView tvVersionTime;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    /**
     * Counter for the hidden sequence. The icon subtracts 1, the version rows multiply by 3, and
     * the app name checks and resets it.
     */
    private int sendFlag = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_about));
    }

    @OnClick({R.id.iv_icon, R.id.tv_app_name, R.id.tv_version, R.id.tv_version_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                sendFlag--;
                break;
            case R.id.tv_app_name:
                // Only an exact -18 opens the test screen. For example, tap the icon twice (-2),
                // then the version twice (-6, then -18), then the app name. Any other value just
                // resets the counter to 0.
                if (sendFlag == -18) {
                    startActivity(TestInfoActivity.class);
                }
                sendFlag = 0;
                break;
            case R.id.tv_version:
            case R.id.tv_version_time:
                sendFlag *= 3;
                break;
            default:
                sendFlag = 0;
                break;

        }
    }

    @Override
    public void processLogic() {
        // The presenter fills the screen through showVersion and showTime.
        getP().queryInfo();
    }

    @Override
    public void setListener() {
        // Each block makes the given text tappable and colored in its TextView. Tapping it opens
        // the matching document through AppHelper.
        QvTextUtil.ClickBlock terms = new QvTextUtil.ClickBlock(getString(R.string.key_terms), true, R.color.textcolor, v -> AppHelper.showTerms(mContext));
        QvTextUtil.ClickBlock privacy = new QvTextUtil.ClickBlock(getString(R.string.key_privacy_policy), true, R.color.textcolor, v -> {
            AppHelper.showPrivacyPolicy(mContext);
        });
        QvTextUtil.setClickText(tvTerms, getString(R.string.key_terms), terms);
        QvTextUtil.setClickText(tvPrivacyPolicy, getString(R.string.key_privacy_policy), privacy);
    }

    @Override
    public void showTime(String time) {
        tvVersionTime.setText(time);
    }

    @Override
    public void showVersion(String version) {
        tvVersion.setText(version);
    }

    @Override
    public MeAboutContract.Presenter createPresenter() {
        return new MeAboutPresenter(new MeAboutModel(), this);
    }
}
