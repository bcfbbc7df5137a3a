/*
 * Keeps the AccountInfo the presenter hands over and uses it for every call: reset and resend pick
 * the e-mail or phone SDK call by its mode, and login goes through UserHelper with its account and
 * password.
 */
package com.taltalia.qvfun.account.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.AccountRetPwdVerifyContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.sdk.UserHelper;

public class AccountRetPwdVerifyModel extends BaseModel implements AccountRetPwdVerifyContract.Model {
    /**
     * Null until setAccountInfo; the other methods read it unchecked, so none may run before it is
     * set.
     */
    private AccountInfo accountInfo;

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void reset(String verifyCode, String newPassword, SimpleLoadListener listener) {
        // Mode 0 is e-mail; any other mode takes the phone path, here and in sendAuthCode.
        if (accountInfo.getMode() == 0) {
            QvOpenSDK.getInstance().resetPasswordSendByEmailVerify(accountInfo.getAccount(), verifyCode, newPassword, listener);
        } else {
            QvOpenSDK.getInstance().resetPasswordByPhoneNumVerify(accountInfo.getAccount(), verifyCode, newPassword, listener);
        }
    }

    @Override
    public void sendAuthCode(SimpleLoadListener listener) {
        if (accountInfo.getMode() == 0) {
            QvOpenSDK.getInstance().resetPasswordSendByEmailVerifyCode(accountInfo.getAccount(), listener);
        } else {
            QvOpenSDK.getInstance().resetPasswordSendByPhoneNum(accountInfo.getAccount(), listener);
        }
    }

    @Override
    public void login(SimpleLoadListener listener) {
        // The presenter has put the new password into the shared account info by now.
        UserHelper.getInstance().userLogin(accountInfo.getAccount(), accountInfo.getPassword(), listener);
    }
}
