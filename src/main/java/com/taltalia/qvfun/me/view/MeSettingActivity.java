/*
 * Shows the user's account name and nickname and lets them edit the nickname, change the password
 * or log out. The activity is the View half of MeSettingContract: createPresenter builds a
 * MeSettingPresenter with a new MeSettingModel and this view. Each onResume asks the presenter to
 * query the current user, and the presenter reports back through showUsername, showNick and
 * showOrHideAccountInfo. The nickname edit and logout go through MyDialog2 confirmations. On a
 * successful logout the presenter calls showLogoutSuccess, which returns to the main screen.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.view.activity.AccountPasswordModifyActivity;
import com.taltalia.qvfun.me.contract.MeSettingContract;
import com.taltalia.qvfun.me.model.MeSettingModel;
import com.taltalia.qvfun.me.presenter.MeSettingPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.widget.MyDialog2;

/**
 * 个人设置
 */
public class MeSettingActivity extends TitlebarBaseActivity<MeSettingContract.Presenter> implements MeSettingContract.View {
    /**
     * These fields are filled by MeSettingActivity_ViewBinding and are valid only between its
     * constructor and unbind.
     */
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.cl_account)
    ConstraintLayout clAccount;
    @BindView(R.id.bt_change_password)
    Button btChangePassword;
    @BindView(R.id.bt_logout)
    Button btLogout;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.ll_nick_name)
    LinearLayout llNickName;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_user_name));
        // The logout button is made visible whenever the screen is set up, whatever the layout's
        // default.
        btLogout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    public MeSettingContract.Presenter createPresenter() {
        return new MeSettingPresenter(new MeSettingModel(), this);
    }

    /**
     * The ids here must match the views that MeSettingActivity_ViewBinding gives listeners; any
     * other id falls through the switch and does nothing.
     */
    @OnClick({R.id.bt_logout, R.id.tv_nick_name, R.id.bt_change_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_logout:
                logout();
                break;
            case R.id.tv_nick_name:
                modifyNickName();
                break;
            case R.id.bt_change_password:
                startActivity(AccountPasswordModifyActivity.class);
                break;
        }
    }

    private void modifyNickName() {
        MyDialog2 myDialog = new MyDialog2(this);
        myDialog.setEditHintText(R.string.key_nick_name);
        // Pre-fills the dialog with the nickname currently shown.
        myDialog.setEtMessage(tvNickName.getText().toString());
        myDialog.setEtInputLimit(60, "[<>]");
        myDialog.setEditTrim(true);
        // Confirming sends the edited text to the presenter; the label on screen changes only when
        // the presenter calls showNick.
        myDialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            myDialog.dismiss();
            getP().modifyNickName(myDialog.getEditText());
        });
        myDialog.setNegativeClickListener(R.string.key_cancel, myDialog::dismiss);
        myDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume refreshes the account data when the user comes back, for
        // example from the password screen.
        getP().queryInfo(AppVariates.getUser());
    }

    @Override
    public void logout() {
        final MyDialog2 myDialog = new MyDialog2(this);
        myDialog.setMessage(getResources().getString(R.string.key_logout));
        myDialog.setNegativeClickListener(getString(R.string.key_cancel), myDialog::dismiss);
        myDialog.setPositiveClickListener(getString(R.string.key_dialog_confirm), () -> {
            getP().logout();
            myDialog.dismiss();
        });
        myDialog.show();
    }

    @Override
    public void showLogoutSuccess() {
        // The extra tells the main screen that the login status has changed.
        backToMain(intent -> intent.putExtra("intent_login_status_change", true));
    }

    @Override
    public void showNick(String nick) {
        tvNickName.setText(nick);
    }

    @Override
    public void showUsername(String username) {
        tvAccount.setText(username);
    }

    @Override
    public void showOrHideAccountInfo(boolean isHome) {
        // isHome true shows both the nickname row and the change-password button; false sets both
        // to GONE, so they take no space.
        llNickName.setVisibility(isHome ? View.VISIBLE : View.GONE);
        btChangePassword.setVisibility(isHome ? View.VISIBLE : View.GONE);
    }

    /**
     * Left empty because clicks are wired by the binding class.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {

    }
}
