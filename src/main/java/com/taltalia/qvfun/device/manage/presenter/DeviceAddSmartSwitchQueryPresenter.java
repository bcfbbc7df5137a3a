/*
 * Polls for a smart switch newly added to a room. queryAddState records the room's current switch
 * numbers and starts a 120-step countdown. querySwitchAdd then ticks that countdown once a second
 * on the main thread to update the loading view, and after 3 seconds it starts querying, which
 * fetches room info and compares switch numbers against the recorded set. Polling repeats every
 * second until one of three things happens: a new number appears, the add status is 2, or the
 * countdown drops below zero. The first two clear the shared CompositeDisposable to stop the
 * ticker; the ticker stops itself on the third.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceAddSmartSwitchQueryContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class DeviceAddSmartSwitchQueryPresenter extends BaseDevicePresenter<DeviceAddSmartSwitchQueryContract.Model, DeviceAddSmartSwitchQueryContract.View> implements DeviceAddSmartSwitchQueryContract.Presenter {
    /**
     * Holds the seconds left in the countdown. The ticker and the querying loop both read it,
     * while only the ticker and querySwitchAdd decrement it.
     */
    private int queryTime;
    /**
     * Holds the interval subscription. Clearing it stops the countdown ticks, which happens when a
     * switch is found, when the add status is 2, when the count runs out, or when the view
     * detaches.
     */
    private CompositeDisposable compositeDisposableQueryState;

    public DeviceAddSmartSwitchQueryPresenter(DeviceAddSmartSwitchQueryContract.Model model, DeviceAddSmartSwitchQueryContract.View view) {
        super(model, view);
        compositeDisposableQueryState = new CompositeDisposable();
    }

    @Override
    public void queryAddState(QvDeviceSmartSwitchInfo.Room room) {
        queryTime = 120;
        // Snapshot of the switch numbers present before the add. Any number missing from this set
        // in a later query counts as the new switch, and the HashSet also collapses duplicate
        // numbers.
        HashSet<Integer> ids = new HashSet<>();
        for (QvDeviceSmartSwitchInfo.Switch s: room.getSwitchList()) {
            ids.add(s.getNumber());
        }
        querySwitchAdd(ids, room.getNumber());
    }

    private void querySwitchAdd(final HashSet<Integer> switchIdsBeforeAdd, int roomId) {
        // Shows the full count first and decrements before the ticker starts. Starting from 120,
        // the first tick after one second therefore shows 119 and leaves 118.
        getV().showAddLoading(queryTime);

        queryTime--;
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Long>(compositeDisposableQueryState) {
                    @Override
                    public void onNext(Long value) {
                        super.onNext(value);
                        LogUtil.i("time: " + queryTime);

                        // The tick stops once the view is gone or the count is below zero.
                        // Starting from 120, the last value shown is 0: the count then falls to
                        // -1, so the next tick clears the subscription.
                        if (isViewAttached() && queryTime >= 0) {
                            getV().showAddLoading(queryTime);
                        } else {
                            compositeDisposableQueryState.clear();
                        }
                        queryTime--;
                    }
                });

        // The first room query runs 3 seconds after the countdown starts, and only if the view is
        // still attached.
        QvRxJavaUtils.Wait(3, ()-> {
            if (!isViewAttached()) {
                return;
            }

            querying(switchIdsBeforeAdd, roomId);
        });
    }

    private void querying(final HashSet<Integer> switchIdsBeforeAdd, int roomId) {
        // Checked on entry because the error path calls querying again with no delay, so an
        // expired countdown ends the loop here with the not-found message.
        if (queryTime < 0) {
            getV().showNoFoundSwitch();
            return;
        }

        getM().getRoomsInfo((result)-> {
            if (!isViewAttached()) {
                return;
            }

            getV().hideLoading();
            // A failed request reports its code and retries at once, without the 1-second wait;
            // only the countdown check on entry ends these retries.
            if (result.getCode() != 0) {
                getV().showResult(result.getCode());
                querying(switchIdsBeforeAdd, roomId);
                return;
            }

            QvDeviceSmartSwitchInfo smartSwitchInfo = result.getResult();
            // Status 2 ends the search as already added, without looking at any switch numbers.
            if (smartSwitchInfo.getAddStatus() == 2) {
                compositeDisposableQueryState.clear();
                getV().showDeviceAdded();
                return;
            }

            // Only the room whose number equals roomId is checked. The first switch number not in
            // the snapshot wins: the whole result is stored on the Device and the ticker stops. If
            // the room has no new switch, the loop breaks and polling continues.
            for (QvDeviceSmartSwitchInfo.Room room: result.getResult().getRoomList()) {
                if (room.getNumber() == roomId) {
                    for (QvDeviceSmartSwitchInfo.Switch switchInfo: room.getSwitchList()) {
                        if (!switchIdsBeforeAdd.contains(switchInfo.getNumber())) {
                            compositeDisposableQueryState.clear();

                            Device device = getDevice();
                            device.setSmartSwitchInfo(result.getResult());

                            getV().showFoundSwitch(switchInfo.getNumber());
                            return;
                        }
                    }
                    break;
                }
            }

            //没有找到新的开关，继续在循环中
            if (queryTime >= 0) {
                //1s间隔查询
                QvRxJavaUtils.Wait(1, ()-> {
                    if (!isViewAttached()) {
                        return;
                    }

                    querying(switchIdsBeforeAdd, roomId);
                });
            } else {
                getV().showNoFoundSwitch();
            }
        });
    }
}
