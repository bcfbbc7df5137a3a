/*
 * Hands the old and new password straight to the SDK singleton; the listener receives the outcome,
 * and nothing is checked or stored here.
 */
package com.taltalia.qvfun.account.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.AccountPasswordModifyContract;

public class AccountPasswordModifyModel extends BaseModel implements AccountPasswordModifyContract.Model {
    @Override
    public void passwordModify(String oldPassword, String newPassword, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().accountModifyPassword(oldPassword, newPassword, listener);
    }
}
