/*
 * Fills the device detail screen with its id, model, IP address, battery and firmware version, and
 * keeps the version row current while an upgrade runs. queryCurrentState reloads all device info
 * and draws it. When the upgrade status is 1, it hands over to queryUpgradeStatus, which polls the
 * status with a wait between calls until it changes or the poll limit is reached. The loading
 * indicator stays up across the whole polling chain and is hidden by whichever step ends it.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceDetailContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

public class DeviceDetailPresenter extends BaseDevicePresenter<DeviceDetailContract.Model, DeviceDetailContract.View> implements DeviceDetailContract.Presenter {

    /**
     * Polling starts at count 1, so with a limit of 2 the status is requested at most twice. A
     * call with count 3 redraws and stops.
     */
    private static final int VERSION_QUERY_COUNTS = 2;

    public DeviceDetailPresenter(DeviceDetailContract.Model model, DeviceDetailContract.View view) {
        super(model, view);
    }

    @Override
    public void showDeviceInfo() {
        Device device = getDevice();
        // In local mode the LAN id is shown instead of the cloud cid.
        getV().showUid(device.isLocalMode() ? device.getLanModeId() : device.getCid());
        if (TextUtils.isEmpty(device.getDeviceType())) {
            getV().showOrHideView(0, false);
        } else {
            getV().showOrHideView(0, true);
            getV().showModelInfo(device.getDeviceType());
        }
        final QvNetworkConfigInfo networkInfo = getDevice().getNetworkConfigInfo();
        if (networkInfo != null && !TextUtils.isEmpty(networkInfo.getIp())) {
            getV().showOrHideView(1, true);
            // The IP can be edited only when the device supports a static IP and is not shared.
            getV().showIpAddressInfo(getDevice().getDeviceAbility().isSupportStaticIp() && !device.isShareDevice(), networkInfo.getIp());
        } else {
            getV().showOrHideView(1, false);
        }
        setBatterStatus();
        if (device.isShareDevice() || !device.isBindDevice()) {
            getV().showOrHideView(2, false);
        } else {
            getV().showOrHideView(2, true);
            // The second argument is true for upgrade status 4, 2 or 7.
            getV().showVersionInfo(device.getUpgradeStatus(),
                    device.getUpgradeStatus() == 4
                            || device.getUpgradeStatus() == 2
                            || device.getUpgradeStatus() == 7, device.getCurrentVersion());
        }
    }

    private void setBatterStatus() {
        Device device = getDevice();
        if(!device.isBatterDevice()) {
            getV().showOrHideView(3, false);
        } else {
            Integer temp = DeviceHelper.getInstance().getBatterIconRes(device);
            // A battery device with no icon resource also hides the row.
            if (temp != null) {
                getV().showOrHideView(3, true);
                getV().showBatterInfo(temp, device.getBatterInfo().getPower());
            } else {
                getV().showOrHideView(3, false);
            }
        }
    }

    @Override
    public void queryCurrentState() {
        getV().showLoading();
        getM().getDeviceAllInfo(ret -> {
            if (!isViewAttached()) {
                return;
            }
            showDeviceInfo();
            if (getDevice().getUpgradeStatus() != 1) {
                getV().hideLoading();
            } else {
                queryUpgradeStatus(1);
            }
        });
    }

    // 升级中时每隔1秒重新查询升级状态，最多查询VERSION_QUERY_COUNTS次
    private void queryUpgradeStatus(int count) {
        if (count > VERSION_QUERY_COUNTS) {
            showDeviceInfo();
            getV().hideLoading();
            return;
        }
        RxJavaUtils.Wait(1, () -> {
            if (!isViewAttached()) {
                return;
            }
            getM().getUpgradeStatus(result -> {
                if (!isViewAttached()) {
                    return;
                }
                if (!result.retSuccess()) {
                    getV().hideLoading();
                    getV().showResult(result.getCode());
                    return;
                }
                // The decision reads the status from the Device, not from the result object. A
                // failed request ends polling and shows the error code without redrawing.
                if (getDevice().getUpgradeStatus() == 1) {
                    queryUpgradeStatus(count + 1);
                } else {
                    showDeviceInfo();
                    getV().hideLoading();
                }
            });
        });
    }
}
