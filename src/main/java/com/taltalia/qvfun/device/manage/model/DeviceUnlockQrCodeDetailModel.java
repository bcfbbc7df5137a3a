/*
 * Saves a list of files through QvMediaStoreUtil on an IO thread and reports through an Observable
 * whether every save succeeded.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockQrCodeDetailContract;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvMediaStoreUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class DeviceUnlockQrCodeDetailModel extends BaseDeviceModel implements DeviceUnlockQrCodeDetailContract.Model {

    @Override
    public Observable<Boolean> saveFiles(List<String> filePaths) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // One failed save only clears the flag, and the loop still tries the remaining files.
            // An empty list emits true. The work starts on subscription and emits one value before
            // completing.
            boolean result = true;
            for (int index = 0; index < filePaths.size(); ++index) {
                File file = new File(filePaths.get(index));
                if (!QvMediaStoreUtil.SaveFile(QvBaseApp.getInstance(), file)) result = false;
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

}
