/*
 * Builds, on the IO scheduler, one flat list of the extended entries for a single device category
 * taken from DeviceTypeUtil.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddDetailTypeSelectContract;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddDetailTypeSelectModel extends BaseDeviceAddModel implements DeviceAddDetailTypeSelectContract.Model {
    @Override
    public Observable<List<DeviceConfigListInfo.Model.Category.Type.Extend>> getData(int category) {
        return Observable.create((ObservableOnSubscribe<List<DeviceConfigListInfo.Model.Category.Type.Extend>>) e -> {
            DeviceConfigListInfo.Model.Category cate = DeviceTypeUtil.getInstance().getCategory(category);
            List<DeviceConfigListInfo.Model.Category.Type.Extend> list = new ArrayList<>();
            // Concatenates each type's extend list in type order; for example, types holding [a,
            // b] and [c] give [a, b, c], and a category with no types gives an empty list. A null
            // category throws inside create, which RxJava delivers as onError.
            for (DeviceConfigListInfo.Model.Category.Type type : cate.getTypeList()) {
                list.addAll(type.getExtendList());
            }
            e.onNext(list);
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
