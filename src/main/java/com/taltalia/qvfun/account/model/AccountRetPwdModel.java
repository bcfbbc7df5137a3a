/*
 * Chooses which SDK call sends the reset code: mode 0 uses the e-mail call, any other value the
 * phone-number call, with the listener passed through unchanged.
 */
package com.taltalia.qvfun.account.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.AccountRetPwdContract;

public class AccountRetPwdModel extends BaseModel implements AccountRetPwdContract.Model {
    @Override
    public void sendAuthCode(int mode, String account, SimpleLoadListener listener) {
        if (mode == 0) {
            QvOpenSDK.getInstance().resetPasswordSendByEmailVerifyCode(account, listener);
        } else {
            QvOpenSDK.getInstance().resetPasswordSendByPhoneNum(account, listener);
        }
    }
}
