/*
 * Fills the account settings screen and runs nickname changes and logout through the model.
 * Loading is shown before each request, and the view reacts only in the success callbacks.
 */
package com.taltalia.qvfun.me.presenter;

import android.text.TextUtils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.contract.MeSettingContract;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.User;

public class MeSettingPresenter extends QvBasePresenter<MeSettingContract.Model, MeSettingContract.View>
        implements MeSettingContract.Presenter {

    public MeSettingPresenter(MeSettingContract.Model model, MeSettingContract.View view) {
        super(model, view);
    }

    @Override
    public void queryInfo(User user) {
        // A null user leaves the screen as it is.
        if (user == null) return;
        getV().showUsername(user.getAccount());
        getV().showNick(user.getNick());
        // Without login there is no account whose nickname or password could be changed.
        getV().showOrHideAccountInfo(!AppVariates.isNoLoginMode());
    }

    @Override
    public void modifyNickName(String nick) {
        // An empty nickname never reaches the model.
        if (TextUtils.isEmpty(nick)) {
            showInputEmpty();
            return;
        }
        getV().showLoading();
        getM().modifyNickName(nick, getSuccessSimpleLoadListener(result -> {
            // The requested nickname is shown only after the model reports success.
            getV().showNick(nick);
            getV().showMessage(R.string.key_modify_success);
        }));
    }

    @Override
    public void logout() {
        getV().showLoading();
        getM().logout(getSuccessSimpleLoadListener(result -> {
            // The login flag is cleared before local data, so any later check of isLoginSuccess
            // sees the logged-out state.
            AppVariates.isLoginSuccess = false;
            getM().clearLocalData();
            getV().showLogoutSuccess();
        }));
    }
}
