/*
 * Presenter of the manual reset guide. It only passes its model and view to the plain MVP base,
 * since the contract declares no calls.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddResetHintContract;

public class DeviceAddResetHintPresenter extends BasePresenter<DeviceAddResetHintContract.Model, DeviceAddResetHintContract.View>
        implements DeviceAddResetHintContract.Presenter {

    public DeviceAddResetHintPresenter(DeviceAddResetHintContract.Model model, DeviceAddResetHintContract.View view) {
        super(model, view);
    }
}
