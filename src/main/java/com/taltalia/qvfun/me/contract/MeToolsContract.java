/*
 * Empty MVP contract that still gives the tools screen typed Model, View and Presenter slots for
 * the base classes.
 */
package com.taltalia.qvfun.me.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

/**
 * Contract for the tools screen; its entries only open other screens, so it declares no members.
 */
public interface MeToolsContract {
    interface Model extends IModel {
    }

    interface View extends IView {
    }

    interface Presenter extends IPresenter {
    }
}
