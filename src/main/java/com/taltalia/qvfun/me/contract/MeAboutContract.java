/*
 * MVP contract for an about screen: the presenter's queryInfo is meant to feed the view version
 * and time strings, and the model adds nothing.
 */
package com.taltalia.qvfun.me.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

public interface MeAboutContract {
    interface Model extends IModel{}
    interface View extends IView{
        void showVersion(String version);
        void showTime(String time);
    }
    interface Presenter extends IPresenter{
        void queryInfo();
    }
}
