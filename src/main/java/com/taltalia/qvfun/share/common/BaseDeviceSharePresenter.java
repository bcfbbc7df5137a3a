/*
 * Passes the model and view straight to BaseDevicePresenter; any device hand-over between them
 * therefore happens in that superclass.
 */
package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Copies the shared device from the view into the model at construction.
 */
public abstract class BaseDeviceSharePresenter<M extends IDeviceShareModel, V extends IDeviceShareView>
        extends BaseDevicePresenter<M, V> implements IDeviceSharePresenter {
    public BaseDeviceSharePresenter(M model, V view) {
        super(model, view);
    }
}
