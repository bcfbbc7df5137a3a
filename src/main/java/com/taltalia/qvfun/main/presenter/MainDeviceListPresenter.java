/*
 * getDeviceList fetches devices from the model and splits the result into shown devices and
 * pending shares. It hands the shown ones to DeviceList.setDeviceList, and only in that call's
 * callback does it update the view and start the direct state query. Each shortcut method shows a
 * loading state and calls one model method, and a listener helper turns the result into a view
 * call. Online changes from the model are moved onto the main thread before they touch the view.
 */
package com.taltalia.qvfun.main.presenter;

import android.text.TextUtils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.contract.MainDeviceListContract;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the account's devices from the cloud into DeviceList, refreshes their direct (LAN)
 * status and online changes, and runs the row shortcuts (unlock, lift, arm, light, shares).
 * Shares waiting for an answer are kept apart in DeviceList.mWaitAcceptShareList and asked about
 * one at a time; a shared device that disappears is reported as a cancelled share.
 */
public class MainDeviceListPresenter extends QvBasePresenter<MainDeviceListContract.Model, MainDeviceListContract.View> implements MainDeviceListContract.Presenter {

    public MainDeviceListPresenter(MainDeviceListContract.Model model, MainDeviceListContract.View view) {
        super(model, view);
        // Changes for cids that aren't in DeviceList are ignored, and nothing is drawn without an
        // attached view.
        getM().setDeviceOnlineStatusListener((cid, online) -> AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (isViewAttached() && DeviceList.getDevice(cid) != null) {
                getV().showDeviceListChange();
            }
        }));
    }

    /**
     * Logged in: the devices. An account that is not logged in: the login link. No account at all
     * (first start, or logged out): the layout's own state, which offers both the login and the
     * use without an account (which first asks to accept the privacy policy).
     */
    @Override
    public void updateUserInfo() {
        if (AppVariates.getUser() == null) {
            return;
        }
        if (AppVariates.isLoginSuccess) {
            getV().showMode(MainDeviceListContract.MODE_LOGIN);
        } else {
            getV().showMode(MainDeviceListContract.MODE_NOT_LOGIN);
        }
    }

    @Override
    public void getDeviceList() {
        // Without a logged-in user nothing is fetched, but a running refresh indicator is still
        // stopped.
        if (!AppVariates.isLoginSuccess || AppVariates.getUser() == null) {
            getV().showRefresh(false);
            return;
        }
        getV().showRefresh(true);
        getM().getAuthServerDevList(getLoadListener(result -> {
            // On failure DeviceList and the pending list are left unchanged, and the code goes to
            // showResult.
            if (!result.retSuccess()) {
                getV().showRefresh(false);
                getV().showResult(result.getCode());
                return;
            }
            List<Device> list = new ArrayList<>();
            Set<String> cids = new HashSet<>();
            Device newShare = null;
            // Rebuilt from scratch on each load, so shares no longer in the result drop out.
            DeviceList.mWaitAcceptShareList.clear();
            for (Device device : result.getResult()) {
                cids.add(device.getCid());
                if (device.isAcceptShare()) {
                    list.add(device);
                } else {
                    DeviceList.mWaitAcceptShareList.add(device);
                    // Only the first pending share with status 0 is asked about: with pending
                    // statuses 1, 0, 0, the second is shown and the third waits for a later load.
                    if (newShare == null && device.getShareStatus() == 0) {
                        newShare = device;
                    }
                }
            }
            Device cancelledShare = null;
            // Reads the list from before this load, since setDeviceList runs only after this loop.
            for (Device device : DeviceList.mList) {
                if (device.isShareDevice() && !cids.contains(device.getCid())) {
                    // If several shared devices vanished, only the last one in list order is
                    // reported.
                    cancelledShare = device;
                }
            }
            final Device shareToAsk = newShare;
            final Device shareCancelled = cancelledShare;
            DeviceList.setDeviceList(list, code -> {
                // The view may have gone while the list was stored; then nothing is shown and no
                // state query starts.
                if (!isViewAttached()) return;
                getV().showRefresh(false);
                getV().showDeviceList(DeviceList.mList);
                if (shareCancelled != null) getV().showDeviceShareCancel(shareCancelled);
                if (shareToAsk != null) getV().showNewShareInfo(shareToAsk);
                // Starts after the new list is in place, so it queries the devices just stored;
                // the subscription is kept in mDisposable with the presenter's others.
                mDisposable.add(getM().getDeviceState(DeviceList.mList)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(state -> {
                            // Each state result redraws the whole list; an error is only logged.
                            if (isViewAttached()) getV().showDeviceListChange();
                        }, e -> LogUtil.e("getDeviceState: " + e)));
            });
        }));
    }

    @Override
    public void openLight(Device device, SubDevice subDevice) {
        getV().showLoading();
        getM().setSmartLightStatus(device, subDevice, true, getSuccessSimpleLoadListener(code -> getV().showSetLightSuccess(true)));
    }

    @Override
    public void callElevator(Device device, int channel) {
        getV().showLoading();
        getM().callElevator(device.getCid(), channel, getSimpleLoadListener(code -> getV().showResult(code)));
    }

    /**
     * status 1 switches the light on, 0 off.
     */
    @Override
    public void setLightStatus(Device device, int status) {
        getV().showLoading();
        // Any status other than 1 is shown as off: status 0 and status 2 both show the light off.
        getM().setLightStatus(device.getCid(), status, getSuccessSimpleLoadListener(code -> getV().showSetLightSuccess(status == 1)));
    }

    @Override
    public void setAlarmStatus(Device device, int channel, String status) {
        getV().showLoading();
        getM().setAlarmStatus(device.getCid(), channel, status, getSimpleLoadListener(code -> getV().showResult(code)));
    }

    @Override
    public void setShareStatus(Device device, boolean share) {
        getV().showLoading();
        // After the change the whole list is reloaded, so an accepted share moves from the pending
        // list into the shown one.
        getM().setShareStatus(device, share, getSuccessSimpleLoadListener(code -> getDeviceList()));
    }

    /**
     * Without a stored unlock password (and no password-free unlock) the user is asked for one.
     */
    @Override
    public void deviceUnlock(Device device, int unlockType, int channel) {
        String password = device.getUnlockPassword();
        // With quick unlock on, an empty stored password is sent as it is.
        if (TextUtils.isEmpty(password) && !device.isQuickUnlock()) {
            getV().showEnterUnlockPassword(device, unlockType, channel);
            return;
        }
        deviceUnlock(device, unlockType, channel, password);
    }

    /**
     * A password that opened the lock is kept for the next unlock.
     */
    @Override
    public void deviceUnlock(Device device, int unlockType, int channel, String password) {
        getV().showLoading();
        getM().deviceUnlock(device.getCid(), unlockType, channel, password, getSuccessSimpleLoadListener(code -> {
            // Skips the write when the password is empty or already stored, so device.update runs
            // only on a change.
            if (!TextUtils.isEmpty(password) && !password.equals(device.getUnlockPassword())) {
                device.setUnlockPassword(password);
                device.update();
            }
            getV().showMessage(R.string.key_unlock_success);
        }));
    }

    @Override
    public void checkBindStatus(Device device, DeviceHelper.OnAuthBindCallBack callBack) {
        // The view's activity is cast to BaseActivity, so the view must be hosted in one.
        DeviceHelper.getInstance().checkBindState((BaseActivity) getV().getActivity(), device, callBack);
    }

    @Override
    public void onBatterInfoChange(String cid) {
        // Battery changes for devices not in the list are ignored.
        if (DeviceList.getDevice(cid) != null) {
            getV().showDeviceListChange();
        }
    }
}
