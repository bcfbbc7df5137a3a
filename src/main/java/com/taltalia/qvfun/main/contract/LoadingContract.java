/*
 * The view only learns which screen to open. The presenter is fed two signals and decides when to
 * open it, and the model holds nothing.
 */
package com.taltalia.qvfun.main.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

/**
 * Contract for the splash screen: it goes on once storage permission is granted and the SDK start
 * has reported its login.
 */
public interface LoadingContract {
    interface View extends IView {
        /**
         * Given the activity class to start next.
         */
        void showLoadingComplete(Class<?> cls);
    }

    interface Presenter extends IPresenter {
        /**
         * Storage permission is granted.
         */
        void start();

        void onLoginStateChange(boolean isLogin);
    }

    interface Model extends IModel {
    }
}
