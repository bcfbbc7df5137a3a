/*
 * Drives the login screen. It fills in the saved user name, shows a masked password when one is
 * saved, and sends either the typed or the saved credentials to the model; noLogin starts without
 * signing in. The masked text works together with PwdEditChangedListener: editing it clears the
 * saved password, while submitting it unchanged swaps the saved password back in.
 */
package com.taltalia.qvfun.account.presenter;

import android.text.TextUtils;

import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.entity.AppInfo;

public class LoginPresenter extends QvBasePresenter<LoginContract.Model,LoginContract.View> implements LoginContract.Presenter {
    public LoginPresenter(LoginContract.Model model, LoginContract.View view) {
        super(model, view);
    }

    @Override
    public void init() {
        String userName = getM().getUserName();
        String pwd = getM().getPwd();
        //填入用户名
        if (!TextUtils.isEmpty(userName)){
            getV().showUserName(userName);
        }
        //password
        if (!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(pwd)){
            // The mask is shown only when both a name and a password are saved; with a name but no
            // password, the password field is left untouched.
            getV().showMaskPwd();
            getV().watchPwdEditChanged();
        }
    }

    @Override
    public void requestLogin(String userName, String password) {
        // masked placeholder stands for the saved password
        if(password.equals("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf")){
            // Only an exact match with the full masked text is replaced. A typed password, or the
            // field after PwdEditChangedListener has cleared it, is sent as it is.
            password = AppInfo.getInstance().getPassword();
        }
        getV().showLoading(true);
        getM().login(userName,password,getSimpleLoadListener(result -> {
            if (result == 0){
                getV().showLoginSuc();
            }else {
                getV().showResult(result);
            }
        }));
    }

    @Override
    public void noLogin() {
        getV().showLoading();
        getM().noLoginInit(getSimpleLoadListener(result -> {
            // Follows the same result handling as requestLogin: 0 leads to showLoginSuc and any
            // other value to showResult.
            if (result == 0){
                getV().showLoginSuc();
            }else {
                getV().showResult(result);
            }
        }));
    }
}
