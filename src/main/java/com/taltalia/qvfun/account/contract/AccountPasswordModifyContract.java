/*
 * Ties the password-change screen, presenter and model together: the presenter receives old, new
 * and confirmation passwords, while the model's call carries only old and new and reports back
 * through a listener.
 */
package com.taltalia.qvfun.account.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;

public interface AccountPasswordModifyContract {
    interface Model extends IModel {
        void passwordModify(String oldPassword, String newPassword, SimpleLoadListener listener);
    }

    interface View extends IView {
        void showModifySuccess();
    }

    interface Presenter extends IPresenter {
        void passwordModify(String oldPassword, String newPassword, String confirmPassword);
    }
}
