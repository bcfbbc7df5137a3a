/*
 * TF card screen. The presenter reads the card state from the device info and shows it either as
 * used and total space or as an error text. It can also start a format.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

public interface DeviceTfCardConfigContract {
    interface View extends IDeviceView {
        /**
         * Used and total space, each already formatted with its unit.
         */
        void showTfNormalState(String used, String total);

        /**
         * The card can't be used; the text says why.
         */
        void showTfErrorState(String state);

        /**
         * Formatting was refused with -10017.
         */
        void showTfFormatError();
    }

    interface Presenter extends IDevicePresenter {
        void queryState();

        void setTfCardFormat();
    }

    interface Model extends IDeviceModel {
        /**
         * Hands back the whole QvDeviceAllInfo, so the caller picks out the card fields.
         */
        void getSdCardState(OnAllInfoQueryListener onAllInfoQueryListener);

        /**
         * Reports through a QvProgressCallBack rather than a load listener.
         */
        void setTfCardFormat(QvProgressCallBack back);
    }

    /**
     * Called only when the device info was read.
     */
    interface OnAllInfoQueryListener {
        void onQuery(QvDeviceAllInfo info);
    }
}
