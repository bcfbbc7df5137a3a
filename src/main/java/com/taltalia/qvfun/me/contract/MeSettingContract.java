/*
 * MVP contract for account settings. The model changes the nickname and logs out asynchronously
 * through SimpleLoadListener callbacks, and it clears local data. The view shows the account, the
 * nickname, whether the account section is visible, and the logout result.
 */
package com.taltalia.qvfun.me.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.User;

/**
 * Contract for the account settings: account and nickname, nickname change and logout.
 */
public interface MeSettingContract {
    interface Model extends IModel {
        void clearLocalData();
        /**
         * Completion is reported through the listener rather than a return value.
         */
        void logout(SimpleLoadListener listener);
        void modifyNickName(String nick, SimpleLoadListener listener);
    }

    interface View extends IView {
        void logout();
        void showLogoutSuccess();
        void showNick(String nick);
        void showUsername(String username);
        void showOrHideAccountInfo(boolean isHome);
    }

    interface Presenter extends IPresenter {
        void queryInfo(User user);
        void modifyNickName(String nick);
        void logout();
    }
}
