/*
 * Uses the plain MVP interfaces with no add-flow inputs, so the screen needs neither add info nor
 * add type.
 */
package com.taltalia.qvfun.device.add.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

/**
 * Manual reset guide; the screen only returns its result, so the contract holds no calls.
 */
public interface DeviceAddResetHintContract {
    interface View extends IView {
    }

    interface Presenter extends IPresenter {
    }

    interface Model extends IModel {
    }
}
