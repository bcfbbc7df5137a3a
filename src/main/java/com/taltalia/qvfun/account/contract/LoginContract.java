/*
 * Lays out the login screen: the model supplies the saved credentials and performs login or the
 * no-login start, the presenter drives both, and the view shows the saved name, a masked password
 * and success.
 */
package com.taltalia.qvfun.account.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;

public interface LoginContract {
    interface Model extends IModel {
        String getUserName();
        String getPwd();
        void login(String userName, String password, SimpleLoadListener listener);
        void noLoginInit(SimpleLoadListener listener);
    }

    interface View extends IView {
        void showUserName(String userName);
        void showMaskPwd();
        void showLoginSuc();
        void watchPwdEditChanged();
    }

    interface Presenter extends IPresenter {
        void init();
        void requestLogin(String userName, String password);
        void noLogin();
    }
}
