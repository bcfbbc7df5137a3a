/*
 * Lets a user change their password. The current, new and confirm fields each feed checks that
 * decide whether the confirm button can be pressed. A confirm tap hands all three texts to the
 * presenter, and the presenter reports back through showModifySuccess, which shows a message and
 * closes the screen.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.contract.AccountPasswordModifyContract;
import com.taltalia.qvfun.account.model.AccountPasswordModifyModel;
import com.taltalia.qvfun.account.presenter.AccountPasswordModifyPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;

public class AccountPasswordModifyActivity extends TitlebarBaseActivity<AccountPasswordModifyContract.Presenter> implements AccountPasswordModifyContract.View {
    @BindView(R.id.et_current)
    MyPasswordEditView etCurrent;
    @BindView(R.id.et_new)
    MyPasswordEditView etNew;
    @BindView(R.id.et_confirm)
    MyPasswordEditView etConfirm;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    /**
     * True while the current-password field is not empty, as reported by the not-empty check.
     */
    private boolean enableOld;
    /**
     * True while the new and confirm fields pass the account password check as a pair.
     */
    private boolean enableNew;

    /**
     * Enables confirm only when both flags hold; old=true with new=false keeps it disabled.
     */
    private void checkStatus() {
        btConfirm.setEnabled(enableNew && enableOld);
    }

    @Override
    public AccountPasswordModifyContract.Presenter createPresenter() {
        return new AccountPasswordModifyPresenter(new AccountPasswordModifyModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_password_modify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_change_password));
    }

    @Override
    public void processLogic() {
        // Both flags start false, so this first call disables confirm until the input checks
        // report valid text.
        checkStatus();
    }

    @Override
    public void setListener() {
        InputCheckHelper.setAccountPasswordCheck(etNew, etConfirm, b -> {
            enableNew = b;
            checkStatus();
        });
        InputCheckHelper.setNotEmptyCheck(etCurrent, R.string.key_input_empty, b -> {
            enableOld = b;
            checkStatus();
        });
    }

    @Override
    public void showModifySuccess() {
        showMessage(R.string.key_modify_success);
        finish();
    }

    @OnClick({R.id.bt_confirm, R.id.ll_background})
    public void onClick(View button) {
        switch (button.getId()){
            case R.id.bt_confirm:
                // The confirm text is passed along with the other two, not only used by the local
                // pair check.
                getP().passwordModify(etCurrent.getInputText(), etNew.getInputText(), etConfirm.getInputText());
                break;
            case R.id.ll_background:
                // A tap on the background outside the fields dismisses the soft keyboard.
                hideSoftInput();
                break;
            default:
                break;
        }
    }

}
