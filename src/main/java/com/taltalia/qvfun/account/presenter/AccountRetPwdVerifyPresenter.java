/*
 * Completes password recovery. It sends the code and the new password to the model, saves the
 * credentials and logs in immediately. setAccountInfo must come first, because reset writes into
 * the stored AccountInfo and the model is handed that same object. retry sends the code again.
 */
package com.taltalia.qvfun.account.presenter;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.contract.AccountRetPwdVerifyContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.entity.AppInfo;

public class AccountRetPwdVerifyPresenter extends QvBasePresenter<AccountRetPwdVerifyContract.Model,AccountRetPwdVerifyContract.View> implements AccountRetPwdVerifyContract.Presenter {
    private AccountInfo accountInfo;

    public AccountRetPwdVerifyPresenter(AccountRetPwdVerifyContract.Model model, AccountRetPwdVerifyContract.View view) {
        super(model, view);
    }

    @Override
    public void reset(String verifyCode, String newPassword) {
        getV().showLoading();
        getM().reset(verifyCode, newPassword, result -> {
            // A detached view ends the flow here, so the new password is not saved and no login is
            // attempted.
            if (!isViewAttached()){
                return;
            }
            if (result != 0){
                getV().hideLoading();
                // These two result codes go to showCodeError with the incorrect-code text; every
                // other failure goes to showResult.
                if (result == 100101112||result == 100101116){
                    getV().showCodeError(R.string.key_ret_auth_verify_code_incorrect);
                }else {
                    getV().showResult(result);
                }
                return;
            }
            //重置请求成功，则，保存用户名发新的密码并使用提交登录
            accountInfo.setPassword(newPassword);
            // The model received this same AccountInfo object in setAccountInfo, so the password
            // set just above is visible to it before login runs.
            AppInfo.getInstance().updateAppInfo("",accountInfo.getAccount(),newPassword);
            getM().login(getSimpleLoadListener(result1 -> {
                // On login failure both showResult and showLoginFail run, so the view gets the
                // error and can also handle the failed login.
                if (result1 != 0){
                    getV().showResult(result1);
                    getV().showLoginFail();
                    return;
                }
                getV().showResetSuccess();
            }));
        });
    }

    @Override
    public void retry() {
        getV().showLoading();
        getM().sendAuthCode(getSimpleLoadListener(result -> {
            // A result of 0 means the code was sent again; any other value is passed to
            // showResult.
            if (result == 0) {
                getV().showRetrySuccess();
            } else {
                getV().showResult(result);
            }
        }));
    }

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        getM().setAccountInfo(accountInfo);
    }
}
