/*
 * Chooses which SDK call sends the registration code: mode 0 the e-mail one, any other mode the
 * phone one, with the listener passed through unchanged.
 */
package com.taltalia.qvfun.account.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.AccountSignUpContract;

public class AccountSignUpModel extends BaseModel implements AccountSignUpContract.Model {
    @Override
    public void sendAuthCode(int mode, String account, SimpleLoadListener listener) {
        if (mode == 0) {
            QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(account, listener);
        } else {
            QvOpenSDK.getInstance().accountRegisterSendVerifyCode(account, listener);
        }
    }
}
