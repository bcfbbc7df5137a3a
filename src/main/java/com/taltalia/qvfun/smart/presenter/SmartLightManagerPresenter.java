/*
 * Drives the light-manager screen: refreshing, adding, deleting, renaming and switching lights.
 * Each action updates the view's loading state, makes one model request and sends the result back
 * to the view. Adding first sends mode level 1, then polls the light list after each wait of 3
 * until a light number shows up that was not there before. Polling stops after nine queries or
 * when addControllerCancel sets the shared counter to zero. Every query goes through the private
 * queryState, which drops results once the view is detached.
 */
package com.taltalia.qvfun.smart.presenter;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvfun.smart.contract.SmartLightManagerContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;

import java.util.HashSet;
import java.util.List;

public class SmartLightManagerPresenter extends QvBasePresenter<SmartLightManagerContract.Model, SmartLightManagerContract.View> implements SmartLightManagerContract.Presenter {
    /**
     * Number of poll queries still allowed. addController sets it, queryDeviceAdd decrements it,
     * and addControllerCancel clears it.
     */
    private int queryDeviceCount = 0;
    public SmartLightManagerPresenter(SmartLightManagerContract.Model model, SmartLightManagerContract.View view) {
        super(model, view);
    }

    @Override
    public void setInfo(Device device, int room) {
        getM().setInfo(device, room);
    }

    @Override
    public void queryState() {
        getV().showRefresh(true);
        queryState(result -> {
            getV().showRefresh(false);
            if (result.getCode() == 0) {
                getV().showControlList(result.getResult());
            } else {
                getV().showResult(result.getCode());
            }
        });
    }
    /**
     * One polling round. It waits, runs one query, and calls itself again while no new light has
     * appeared and rounds are left.
     */
    private void queryDeviceAdd(HashSet<Integer> set) {
        LogUtil.i("queryDeviceAdd count = " + queryDeviceCount);
        getV().showAddLoading(queryDeviceCount);
        QvRxJavaUtils.Wait(3, () -> {
            if (!isViewAttached()) {
                return;
            }
            // Zero here means polling was cancelled during the wait or no rounds were left, so the
            // search ends with no device found.
            if (queryDeviceCount <= 0) {
                getV().hideAddLoading();
                getV().showNoFoundDevice();
            } else {
                // The counter drops before the query. Starting from 9, the first query leaves 8
                // and the ninth leaves 0.
                queryDeviceCount--;
                LogUtil.i("queryDeviceAdd start count = " + queryDeviceCount);
                queryState(result -> {
                    if (result.getCode() != 0) {
                        getV().hideAddLoading();
                        getV().showResult(result.getCode());
                        return;
                    }
                    boolean find = false;
                    // A light counts as new only if its number is not in the starting set. If the
                    // set is {1,2} and the reply has {1,2,3}, number 3 makes find true. A reply
                    // with fewer lights finds nothing.
                    for (SmartController controller : result.getResult()) {
                        if (!set.contains(controller.getNo())) {
                            find = true;
                            break;
                        }
                    }
                    if (find) {
                        getV().hideAddLoading();
                        getV().showControlList(result.getResult());
                        getV().showAddSuccess();
                    } else {
                        // After the ninth query the counter is 0, so polling stops with at most
                        // nine queries.
                        if (queryDeviceCount > 0) {
                            queryDeviceAdd(set);
                        } else {
                            getV().hideAddLoading();
                            getV().showNoFoundDevice();
                        }
                    }
                });
            }
        });
    }
    @Override
    public void addController(List<SmartController> list) {
        getV().showLoading();
        // Level 1 with light number 0 asks the device to start adding. Polling starts only if this
        // call succeeds.
        getM().setControllerMode(1,0, getSimpleLoadListener(code -> {
            if (code != 0) {
                getV().showResult(code);
                return;
            }
            // 最多轮询查询9次
            queryDeviceCount = 9;
            getV().showAddLoading(queryDeviceCount);
            // The light numbers shown before adding are captured once, so refreshes during polling
            // do not move the comparison point.
            HashSet<Integer> set = new HashSet<>();
            for (SmartController controller : list) {
                set.add(controller.getNo());
            }
            queryDeviceAdd(set);
        }));
    }

    @Override
    public void addControllerCancel() {
        // A wait already pending still fires, sees zero and ends the search. A query already in
        // flight can still report success if it finds a new light.
        queryDeviceCount = 0;
    }

    @Override
    public void deleteController(SmartController controller) {
        getV().showLoading();
        // A plain callback is used here, so this method checks view attachment itself and hides
        // the loading state on both the failure and the success path.
        getM().setControllerMode(2, controller.getNo(), code -> {
            if (!isViewAttached()) {
                return;
            }
            if (code != 0) {
                getV().showResult(code);
                getV().hideLoading();
                return;
            }
            queryState(result -> {
                getV().hideLoading();
                // The result code is shown even when it is 0, and the list is replaced only on
                // success.
                getV().showResult(result.getCode());
                if (result.getCode() == 0) {
                    getV().showControlList(result.getResult());
                }
            });
        });
    }

    @Override
    public void setControllerInfo(SmartController controller, boolean enable, String name) {
        getV().showLoading();
        getM().setControllerInfo(controller, enable, name, getSimpleLoadListener(code -> {
            if (code == 0) {
                // The fields are updated only after the device accepts the change. The controller
                // is the same object the activity's list holds, so refreshing the adapter shows
                // the new values.
                controller.setEnable(enable);
                controller.setName(name);
                getV().showControllerDataChange();
            } else {
                getV().showResult(code);
            }
        }));
    }

    /**
     * Results are dropped after the view detaches, so no callback here ever reaches a detached
     * view.
     */
    private void queryState(LoadListener<List<SmartController>> listener) {
        getM().getSmartLightInfo(result -> {
            if (!isViewAttached()) {
                return;
            }
            listener.onResult(result);
        });
    }

}
