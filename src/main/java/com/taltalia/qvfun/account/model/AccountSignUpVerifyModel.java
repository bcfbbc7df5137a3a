/*
 * Runs the registration steps that follow code entry, choosing the email or phone-number SDK call
 * from the mode in the stored AccountInfo. setAccountInfo must be called before signUp,
 * sendAuthCode or login, because each of them reads that field. Results reach the caller only
 * through the listener it passes in.
 */
package com.taltalia.qvfun.account.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.AccountSignUpVerifyContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.sdk.UserHelper;

public class AccountSignUpVerifyModel extends BaseModel implements AccountSignUpVerifyContract.Model {
    private AccountInfo accountInfo;

    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
      this.accountInfo = accountInfo;
    }

    @Override
    public void signUp(String code, SimpleLoadListener listener) {
        // Mode 0 registers by email and mode 1 by phone number. Any other mode skips the SDK and
        // reports -10004 to the listener at once, on the calling thread.
        switch (accountInfo.getMode()){
            case 0://邮箱注册
                QvOpenSDK.getInstance().accountRegisterByEmail(accountInfo.getAccount(),
                        accountInfo.getPassword(), code, "", listener);
                break;
            case 1://电话号注册
                QvOpenSDK.getInstance().accountRegisterByPhoneNum(accountInfo.getAccount(),
                        accountInfo.getPassword(), code, listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void sendAuthCode(SimpleLoadListener listener) {
        // Uses the same mode split as signUp, so a resent code goes through the same channel as
        // the account being registered.
        switch (accountInfo.getMode()){
            case 0://邮箱注册
                QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(accountInfo.getAccount(), listener);
                break;
            case 1://电话号注册
                QvOpenSDK.getInstance().accountRegisterSendVerifyCode(accountInfo.getAccount(), listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void login(SimpleLoadListener listener) {
        // Logs in with the account and password held since sign-up; the verify presenter calls
        // this only after signUp reports 0.
        UserHelper.getInstance().userLogin(accountInfo.getAccount(), accountInfo.getPassword(), listener);
    }
}
