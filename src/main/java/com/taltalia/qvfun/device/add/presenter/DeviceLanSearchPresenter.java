/*
 * Turns the LAN search results held by QvDeviceCore into the app's Device list and shows it.
 * searchDevice reads the list on an io thread and keeps only the entries whose OEM id equals
 * AppConfig.OEM_ID. It copies their fields into new Device objects and delivers the list once on
 * the main thread, where it refills mDevices and is shown.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvfun.device.add.contract.DeviceLanSearchContract;
import com.taltalia.qvfun.device.add.model.DeviceLanSearchModel;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceLanSearchPresenter extends BasePresenter<DeviceLanSearchContract.Model, DeviceLanSearchContract.View>
        implements DeviceLanSearchContract.Presenter {
    /**
     * The same list instance is handed to the view each time; every search clears and refills it
     * rather than replacing it.
     */
    private List<Device> mDevices = new ArrayList<>();

    public DeviceLanSearchPresenter(DeviceLanSearchContract.View view) {
        super(new DeviceLanSearchModel(), view);
    }

    @Override
    public void searchDevice() {
        getV().showLoading();
        Observable.create(new ObservableOnSubscribe<List<Device>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Device>> e) throws Exception {
                List<QvDevice> list = QvDeviceCore.getInstance().getLanSearchDevices();
                List<Device> devices = new ArrayList<>();
                // For example, three found devices of which one matches give a one-item list;
                // finding none gives an empty list, which still replaces what was shown.
                for (int i = 0; i < list.size(); i++) {
                    QvDevice device = list.get(i);

                    // The match is exact string equality, with no trimming and no case folding.
                    if (device.getOemid().equals(AppConfig.OEM_ID)) {
                        Device devices1 = new Device();
                        devices1.setCid(device.getUmid());
                        devices1.setIp(device.getIp());
                        devices1.setCgiPort(device.getCgiPort());
                        // isDerectMode is the entity's own getter name.
                        devices1.setDirectMode(device.isDerectMode());
                        devices1.setDeviceName(device.getDevName());
                        devices.add(devices1);
                    }
                }
                e.onNext(devices);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Device>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<Device> u) {
                        if (!isViewAttached())
                            return;
                        getV().hideLoading();
                        mDevices.clear();
                        mDevices.addAll(u);
                        getV().showListView(mDevices);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error only loading is hidden, and the previous mDevices stays on
                        // screen.
                        if (!isViewAttached())
                            return;
                        getV().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
