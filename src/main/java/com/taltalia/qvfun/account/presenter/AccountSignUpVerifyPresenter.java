/*
 * Second sign-up step. It submits the code and, on success, records the account name and logs in
 * at once. setAccountInfo must be called before signUp, because the success path reads accountInfo
 * and the model uses the same object to choose email or phone. retry resends the code through the
 * same mode.
 */
package com.taltalia.qvfun.account.presenter;

import com.taltalia.qvfun.account.contract.AccountSignUpVerifyContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.entity.AppInfo;

public class AccountSignUpVerifyPresenter extends QvBasePresenter<AccountSignUpVerifyContract.Model,AccountSignUpVerifyContract.View> implements AccountSignUpVerifyContract.Presenter {
    private AccountInfo accountInfo;

    public AccountSignUpVerifyPresenter(AccountSignUpVerifyContract.Model model, AccountSignUpVerifyContract.View view) {
        super(model, view);
    }

    @Override
    public void signUp(String verifyCode) {
        getV().showLoading();
        getM().signUp(verifyCode, result -> {
            // Returning here on a detached view also skips saving the account and the automatic
            // login.
            if (!isViewAttached()){
                return;
            }

            if (result != 0){
                // Loading is hidden only on failure; on success it stays visible while the login
                // call runs.
                getV().hideLoading();
                getV().showResult(result);
                return;
            }

            // Only the account name is passed with content here; the other two arguments are empty
            // strings.
            AppInfo.getInstance().updateAppInfo("",accountInfo.getAccount(),"");

            getM().login(result1 -> {
                // Checked again because the login result arrives after a second round trip, by
                // which time the screen may be gone.
                if (!isViewAttached()){
                    return;
                }
                if (result1 != 0){
                    // As in password reset, a failed login triggers both the error message and
                    // showLoginFail.
                    getV().showResult(result1);
                    getV().showLoginFail();
                    return;
                }
                getV().showSignUpSuccess();
            });
        });
    }

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        getM().setAccountInfo(this.accountInfo);
    }

    @Override
    public void retry() {
        getV().showLoading();
        getM().sendAuthCode(getSimpleLoadListener(result -> {
            if (result == 0) {
                getV().showRetrySuccess();
            } else {
                getV().showResult(result);
            }
        }));
    }
}
