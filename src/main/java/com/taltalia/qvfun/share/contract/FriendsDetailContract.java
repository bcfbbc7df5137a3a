/*
 * Declares an empty MVP contract whose Model, View and Presenter add nothing to the base IModel,
 * IView and IPresenter.
 */
package com.taltalia.qvfun.share.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

public interface FriendsDetailContract {
    interface Model extends IModel {
    }

    interface View extends IView {
    }

    interface Presenter extends IPresenter {
    }
}
