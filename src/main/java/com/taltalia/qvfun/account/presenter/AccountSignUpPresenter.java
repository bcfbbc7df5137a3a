/*
 * First sign-up step. Using the mode set earlier by the view, it asks the model to send a
 * verification code and passes the account and password on as an AccountInfo, either to the next
 * screen or to the already-registered path.
 */
package com.taltalia.qvfun.account.presenter;

import com.taltalia.qvfun.account.contract.AccountSignUpContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.QvBasePresenter;

public class AccountSignUpPresenter extends QvBasePresenter<AccountSignUpContract.Model,AccountSignUpContract.View> implements AccountSignUpContract.Presenter {
    /**
     * Stays 0 until setMode is called, and is copied into every AccountInfo built here.
     */
    private int mode;

    public AccountSignUpPresenter(AccountSignUpContract.Model model, AccountSignUpContract.View view) {
        super(model, view);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void sendAuthCode(String eaPhoneNumber,String password) {
        // An input of just "+" is rejected with result 100000002 before loading is shown or the
        // model is called.
        if ("+".equals(eaPhoneNumber)){
            getV().showResult(100000002);
            return;
        }
        getV().showLoading();
        getM().sendAuthCode(mode, eaPhoneNumber, getSimpleLoadListener(result -> {
            if (result != 0) {
                switch (result) {
                    // account already registered
                    case 100101101:
                    case 100101102:
                        // The credentials are still passed along, so the view can act on the
                        // existing account.
                        getV().showAccountExist(new AccountInfo(eaPhoneNumber, password, mode));
                        break;
                    default:
                        getV().showResult(result);
                        break;
                }
            }else {
                getV().showSendSuccess(new AccountInfo(eaPhoneNumber,password,mode));
            }
        }));
    }
}
