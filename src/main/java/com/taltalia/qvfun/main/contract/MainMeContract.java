/*
 * The view only displays what the presenter gives it. The presenter takes the stored switch and
 * the device count from the model, and shareManager answers through showShareManager with the
 * class of the screen to open.
 */
package com.taltalia.qvfun.main.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.publico.entity.User;

/**
 * Contract for the me page: the user, the device count, the login mode (0 none, 1 account,
 * 2 no login) and the mobile-data hint switch.
 */
public interface MainMeContract {
    interface View extends IView {
        void showUsername(String name);

        void showDeviceCount(int count);

        void showMode(int mode);

        void showMobileNetworkSwitch(boolean isOpen);

        void showShareManager(Class<?> clazz);
    }

    interface Presenter extends IPresenter {
        void queryConfigInfo();

        void queryMeInfo(User user);

        /**
         * Takes no value, so the presenter works out the new state itself.
         */
        void setMobileNetworkSwitchState();

        void shareManager();
    }

    interface Model extends IModel {
        boolean getMobileNetworkSwitchState();

        void setMobileNetworkSwitchState(boolean isOpen);

        int getDeviceCount();
    }
}
