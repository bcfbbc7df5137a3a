/*
 * Contracts for a debug screen: the presenter reads push mode, token and service address, runs a
 * server ping test and prepares a log report, and pushes each result to the view through these
 * callbacks.
 */
package com.taltalia.qvfun.test.contract;

import android.content.Intent;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

public interface TestInfoContract {

    interface View extends IView {
        void showServiceInfo(String host,String port);
        void showPushMode(int mode);
        void showToken(String token);
        void sendLog(Intent intent);
        /**
         * In the activity, clear set to true empties the accumulated text before info is appended.
         */
        void showServiceTestInfo(String info, boolean clear);
    }

    interface Model extends IModel {}

    interface Presenter extends IPresenter {
        void serviceTest(boolean start);
        boolean getDebugMode();
        void queryInfo();
        void sendLog();
        void setDebugMode(boolean enable);
    }

}
