/*
 * Loads the list of sub-types for the given device type. A refresh indicator is shown first, the
 * model's list is observed on the main thread through MyObserver tied to mDisposable, and the
 * indicator is hidden on both success and error. Only success passes the list to the view; an
 * error shows nothing beyond what the MyObserver hooks do.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddDetailTypeSelectContract;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.MyObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeviceAddDetailTypeSelectPresenter extends BaseDeviceAddPresenter<DeviceAddDetailTypeSelectContract.Model, DeviceAddDetailTypeSelectContract.View> implements DeviceAddDetailTypeSelectContract.Presenter {


    public DeviceAddDetailTypeSelectPresenter(DeviceAddDetailTypeSelectContract.Model model, DeviceAddDetailTypeSelectContract.View view) {
        super(model, view);
    }

    @Override
    public void getData(int type) {
        getV().showRefresh(true);
        // Overrides onMyError and onMyNext, calling super first so the base handling in MyObserver
        // still runs.
        getM().getData(type).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<DeviceConfigListInfo.Model.Category.Type.Extend>>(mDisposable, this) {
            @Override
            public void onMyError(Throwable e) {
                super.onMyError(e);
                getV().showRefresh(false);
            }

            @Override
            public void onMyNext(List<DeviceConfigListInfo.Model.Category.Type.Extend> list) {
                super.onMyNext(list);
                getV().showRefresh(false);
                getV().showList(list);
            }
        });
    }
}
