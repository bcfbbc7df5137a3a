/*
 * Lists a device's unlock QR codes. The presenter loads QvDeviceUnlockQrCodeInfo through the model
 * and gives the view its QrCode list and a refresh state.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import java.util.List;
import com.taltalia.publico.common.LoadListener;

public interface DeviceUnlockQrCodeContract {
    interface View extends IDeviceView {
        void showQrCodeList(List<QvDeviceUnlockQrCodeInfo.QrCode> qrCodeList);

        void showRefresh(boolean isRefresh);
    }

    interface Presenter extends IDevicePresenter {
        void getUnlockQrCode();
    }

    interface Model extends IDeviceModel {
        /**
         * The listener gets the whole info, while the view takes only its QrCode list.
         */
        void getUnlockQrCode(LoadListener<QvDeviceUnlockQrCodeInfo> listener);
    }
}
