/*
 * Lays out the first sign-up step: the presenter is told the mode before sendAuthCode, and the
 * view learns one of two outcomes, a sent code or an existing account, each carrying the
 * AccountInfo to hand on.
 */
package com.taltalia.qvfun.account.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountSignUpContract {
    interface Model extends IModel {
        /**
         * Mode 0 sends the code to an e-mail address, 1 to a phone number.
         */
        void sendAuthCode(int mode, String account, SimpleLoadListener listener);
    }

    interface View extends IView {
        void showSendSuccess(AccountInfo accountInfo);
        void showAccountExist(AccountInfo accountInfo);
    }

    interface Presenter extends IPresenter {
        void setMode(int mode);
        void sendAuthCode(String eaPhoneNumber, String password);
    }
}
