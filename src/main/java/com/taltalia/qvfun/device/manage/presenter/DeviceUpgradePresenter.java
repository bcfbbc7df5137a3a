/*
 * Drives the device firmware upgrade screen. queryDeviceInfo and upgrade both fetch the upgrade
 * status from the model and branch on its value. Statuses 2 and 7 resume progress polling in both
 * methods. Status 4 does nothing in queryDeviceInfo but starts the upgrade in upgrade, and any
 * other status shows view status 2. The presenter is itself the QvProgressCallBack passed to the
 * model, so progress, success and failure return through onProgress, onSuccess and onFail. One
 * QvObservable is kept at a time.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceUpgradeContract;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * 设备固件升级
 */
public class DeviceUpgradePresenter extends BaseDevicePresenter<DeviceUpgradeContract.Model, DeviceUpgradeContract.View>
        implements DeviceUpgradeContract.Presenter, QvProgressCallBack {

    private QvObservable qvObservable;
    /**
     * Last reported progress, kept so that restarting polling shows it at once instead of 0.
     */
    private int currentProcess;

    public DeviceUpgradePresenter(DeviceUpgradeContract.Model m, DeviceUpgradeContract.View view) {
        super(m, view);
        currentProcess = 0;
    }

    @Override
    public void queryDeviceInfo() {
        getV().showStatus(0);
        final Device device = getDevice();
        getV().showDeviceVersion(device.getLatestVersion());
        // A cached status of 4 ends the query without a network call, leaving view status 0 shown.
        if (device.getUpgradeStatus() == 4) {
            return;
        }
        getV().showLoading();
        getM().getUpgradeStatus(result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (!result.retSuccess()) {
                getV().showResult(result.getCode());
                return;
            }
            getV().showDeviceVersion(device.getLatestVersion());
            switch (result.getResult().getStatus()) {
                case 4:
                    return;
                case 2:
                case 7:
                    startQueryUpgrade();
                    break;
                default:
                    getV().showStatus(2);
            }
        });
    }

    @Override
    public void upgrade() {
        getV().showLoading();
        getM().getUpgradeStatus(result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (!result.retSuccess()) {
                getV().showResult(result.getCode());
                return;
            }
            getV().showDeviceVersion(getDevice().getLatestVersion());
            switch (result.getResult().getStatus()) {
                case 4:
                    startUpgrade();
                    break;
                case 2:
                case 7:
                    startQueryUpgrade();
                    break;
                default:
                    getV().showStatus(2);
            }
        });
    }

    private void startQueryUpgrade() {
        LogUtil.i("startQueryUpgrade");
        getV().showStatus(1);
        getV().showUpgradeProcess(currentProcess);
        // Any running observable is stopped before a new one is assigned, so two callbacks do not
        // feed this presenter at once.
        this.stop();
        qvObservable = getM().getUpgradeProcess(this);
    }

    private void startUpgrade() {
        LogUtil.i("startUpgrade");
        getV().showStatus(1);
        getV().showUpgradeProcess(currentProcess);
        this.stop();
        qvObservable = getM().setDeviceUpgrade(this);
    }

    private void stop() {
        if (null != this.qvObservable) {
            if (!this.qvObservable.isStop()) {
                this.qvObservable.stop();
                this.qvObservable = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the running progress or upgrade observable so it does not keep calling back after
        // the screen is gone.
        stop();
    }

    @Override
    public void onSuccess() {
        Device device = getDevice();
        // Copies the latest version and release time into the current fields and sets the cached
        // status to 5, so later reads of the device reflect the finished upgrade.
        device.setCurrentVersionReleaseTime(device.getLatestVersionReleaseTime());
        device.setCurrentVersion(device.getLatestVersion());
        device.setUpgradeStatus(5);
        getV().showStatus(2);
        getV().showUpgradeSuccess();
    }

    @Override
    public void onFail(int errorCode) {
        getV().showUpgradeFail();
        getV().showStatus(0);
    }

    @Override
    public void onProgress(int process) {
        // The progress is stored before the attach check, so it is kept for the next
        // startQueryUpgrade even when no view is attached.
        currentProcess = process;
        if (!isViewAttached()) return;
        getV().hideLoading();
        getV().showUpgradeProcess(process);
        // Marks the cached device with status 2 while progress reports keep arriving.
        getDevice().setUpgradeStatus(2);
    }
}
