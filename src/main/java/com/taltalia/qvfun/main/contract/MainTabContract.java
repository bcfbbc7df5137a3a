/*
 * The presenter reaches the stored check state of the lock-screen permission hint and the user
 * through the model. The model's noLoginInit takes a listener while the presenter's takes none, so
 * the presenter supplies the listener and reports to the view.
 */
package com.taltalia.qvfun.main.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.User;

/**
 * Contract for the main tab screen: the lock-screen display permission hint, the privacy policy
 * and the start without login.
 */
public interface MainTabContract {
    interface View extends IView {
        void showLockDisplayPermissionDialog();

        void showLoginStatusChange();

        void showAppPolicy();

        void showVisionUpdateDialog();
    }

    interface Presenter extends IPresenter {
        void checkPermission();

        User getUser();

        void noLoginInit();

        /**
         * Passes the new state on to be stored.
         */
        void setLockDisplayPermissionCheckState(boolean isChecked);
    }

    interface Model extends IModel {
        boolean getLockDisplayPermissionCheckState();

        void setLockDisplayPermissionCheckState(boolean isChecked);

        User getUser();

        void noLoginInit(SimpleLoadListener listener);
    }
}
