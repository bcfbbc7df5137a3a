/*
 * Lays out the reset-password verify step, where presenter and model work from one AccountInfo: it
 * must be set before reset, resend or login, none of which takes an account of its own.
 */
package com.taltalia.qvfun.account.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountRetPwdVerifyContract {
    interface Model extends IModel {
        void setAccountInfo(AccountInfo accountInfo);
        void reset(String verifyCode, String newPassword, SimpleLoadListener listener);
        void sendAuthCode(SimpleLoadListener listener);
        void login(SimpleLoadListener listener);
    }

    interface View extends IView {
        void showResetSuccess();
        void showRetrySuccess();
        /**
         * Receives an int message id rather than the message text.
         */
        void showCodeError(int errorMsgId);
        void showLoginFail();
    }

    interface Presenter extends IPresenter {
        void reset(String verifyCode, String newPassword);
        void retry();
        void setAccountInfo(AccountInfo accountInfo);
    }
}
