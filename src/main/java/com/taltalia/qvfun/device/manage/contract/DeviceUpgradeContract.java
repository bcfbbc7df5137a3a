/*
 * Declares the view, presenter and model roles of the device upgrade screen, each built on the
 * shared device base types. The presenter reads the version and upgrade status through the model.
 * It starts a new upgrade, or follows one already running, through model calls that report
 * progress. It then pushes version, status, progress and outcome to the view.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public interface DeviceUpgradeContract {
    interface View extends IDeviceView {
        void showDeviceVersion(String deviceVersion);

        void showStatus(int status);

        void showUpgradeFail();

        /**
         * Asks the user to confirm before the upgrade starts.
         */
        void showUpgradeHint();

        void showUpgradeProcess(int process);

        void showUpgradeSuccess();
    }

    interface Presenter extends IDevicePresenter {
        void queryDeviceInfo();

        void upgrade();
    }

    interface Model extends IDeviceModel {
        /**
         * Follows an upgrade already running; stopping the returned observable ends the reports.
         */
        QvObservable getUpgradeProcess(QvProgressCallBack callBack);

        void getUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> listener);

        /**
         * Starts a new upgrade and returns the observable that carries its progress to the
         * callback.
         */
        QvObservable setDeviceUpgrade(QvProgressCallBack callBack);
    }
}
