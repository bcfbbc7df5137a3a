/*
 * Lays out the sign-up verify step: signUp takes only the code, so account and password come from
 * the AccountInfo set beforehand; the model can also log in with that info, and the view has its
 * own outcome for a failed login.
 */
package com.taltalia.qvfun.account.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountSignUpVerifyContract {
    interface Model extends IModel {
        void setAccountInfo(AccountInfo accountInfo);
        void signUp(String code, SimpleLoadListener listener);
        void sendAuthCode(SimpleLoadListener listener);
        void login(SimpleLoadListener listener);
    }

    interface View extends IView {
        void showSignUpSuccess();
        void showRetrySuccess();
        void showLoginFail();
    }

    interface Presenter extends IPresenter {
        void signUp(String verifyCode);
        void setAccountInfo(AccountInfo accountInfo);
        void retry();
    }
}
