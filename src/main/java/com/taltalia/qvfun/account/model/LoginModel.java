/*
 * Reads the saved user name and password from the AppInfo singleton for the presenter, and hands
 * both login and the no-login start to UserHelper with the listener unchanged.
 */
package com.taltalia.qvfun.account.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.sdk.UserHelper;

public class LoginModel extends BaseModel implements LoginContract.Model {
    @Override
    public String getUserName() {
        return AppInfo.getInstance().getUsername();
    }

    @Override
    public String getPwd() {
        return AppInfo.getInstance().getPassword();
    }

    @Override
    public void login(String userName, String password, SimpleLoadListener listener) {
        UserHelper.getInstance().userLogin(userName, password, listener);
    }

    @Override
    public void noLoginInit(SimpleLoadListener listener) {
        UserHelper.getInstance().noLoginInit(listener);
    }
}
