/*
 * Reads and saves per-channel push alarm switches one channel at a time. Channels are walked by
 * index in the Device's channel list, and each next request is scheduled through RxJavaUtils.Wait2
 * with 80 after the previous reply. currentSet holds the indexes known to be on, not channel
 * numbers. save compares a wanted index set with currentSet and sends only the channels that
 * differ.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DevicePushConfigContract;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import java.util.HashSet;
import java.util.Set;

public class DevicePushConfigPresenter extends BaseDevicePresenter<DevicePushConfigContract.Model,DevicePushConfigContract.View>
        implements DevicePushConfigContract.Presenter {

    /**
     * Indexes into the channel list whose push is on, kept in step with each confirmed reply.
     */
    private Set<Integer> currentSet = new HashSet<>();

    public DevicePushConfigPresenter(DevicePushConfigContract.Model mModel, DevicePushConfigContract.View mView) {
        super(mModel, mView);
    }

    @Override
    public void getDeviceStatus() {
        getV().showRefresh(true);
        // Cleared first so indexes from an earlier load don't linger.
        currentSet.clear();
        queryStatus(0);
    }

    private void queryStatus(int index) {
        if (!isViewAttached()) return;
        // Past the last channel, or with no channels at all, the walk ends and the refresh
        // indicator stops.
        if (index >= getDevice().getChannelList().size()) {
            getV().showRefresh(false);
            return;
        }
        getM().getPushStatus(getDevice().getChannelList().get(index).getChannelNum(), result -> {
            if (!isViewAttached()) return;
            // A failed reply stops the walk; later channels are not queried.
            if (!result.retSuccess()) {
                getV().showRefresh(false);
                getV().showResult(result.getCode());
                return;
            }
            boolean open = result.getResult().isEnable();
            if (open) {
                currentSet.add(index);
            } else {
                currentSet.remove(index);
            }
            getV().showAlarmConfigStatus(index, open);
            RxJavaUtils.Wait2(80, () -> queryStatus(index + 1));
        });
    }

    @Override
    public void save(Set<Integer> set) {
        getV().showLoading();
        setStatus(set, 0);
    }

    private void setStatus(Set<Integer> set, int index) {
        if (!isViewAttached()) return;
        if (index >= getDevice().getChannelList().size()) {
            getV().hideLoading();
            getV().showSaveSuccess();
            return;
        }
        boolean current = currentSet.contains(index);
        boolean select = set.contains(index);
        // Unchanged channels are skipped synchronously. With current {0,2}, wanted {0,1} and three
        // channels: 0 is skipped, 1 is turned on, 2 is turned off.
        if (current == select) {
            setStatus(set, index + 1);
            return;
        }
        LogUtil.i("push setting change: " + index + " : " + select);
        getM().setPushStatus(select, getDevice().getChannelList().get(index).getChannelNum(), code -> {
            if (!isViewAttached()) return;
            if (code == 0) {
                if (select) {
                    currentSet.add(index);
                } else {
                    currentSet.remove(index);
                }
                getV().showAlarmConfigStatus(index, select);
                RxJavaUtils.Wait2(80, () -> setStatus(set, index + 1));
            } else {
                // Stops at the first failure; channels already changed stay changed and stay
                // recorded in currentSet.
                getV().hideLoading();
                getV().showResult(code);
            }
        });

    }
}
