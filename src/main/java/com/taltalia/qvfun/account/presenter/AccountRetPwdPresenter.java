/*
 * Starts password recovery. It picks email or phone mode from the account text, asks the model to
 * send a code and, on success, hands the view an AccountInfo with an empty password for the next
 * step.
 */
package com.taltalia.qvfun.account.presenter;

import com.taltalia.qvfun.account.contract.AccountRetPwdContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.QvBasePresenter;

public class AccountRetPwdPresenter extends QvBasePresenter<AccountRetPwdContract.Model,AccountRetPwdContract.View> implements AccountRetPwdContract.Presenter {

    public AccountRetPwdPresenter(AccountRetPwdContract.Model model, AccountRetPwdContract.View view) {
        super(model, view);
    }

    @Override
    public void sendAuthCode(String account) {
        getV().showLoading();
        int mode = account.contains("@") ? 0 : 1;
        getM().sendAuthCode(mode, account, getSimpleLoadListener(result -> {
            if(result != 0){
                getV().showResult(result);
                return;
            }
            // The password stays empty until the verify step sets it during reset.
            AccountInfo accountInfo = new AccountInfo(account, "", mode);
            getV().showSendSuccess(accountInfo);
        }));
    }
}
