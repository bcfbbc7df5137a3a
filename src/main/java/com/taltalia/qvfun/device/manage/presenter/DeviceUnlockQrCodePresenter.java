/*
 * Loads the unlock QR code list. The view shows a refreshing indicator while the model fetches.
 * The callback then either shows the nonzero result code or the list of codes. If the view has
 * detached, the callback returns before touching it.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockQrCodeContract;

public class DeviceUnlockQrCodePresenter extends BaseDevicePresenter<DeviceUnlockQrCodeContract.Model, DeviceUnlockQrCodeContract.View> implements DeviceUnlockQrCodeContract.Presenter {

    public DeviceUnlockQrCodePresenter(DeviceUnlockQrCodeContract.Model m, DeviceUnlockQrCodeContract.View v) {
        super(m, v);
    }

    @Override
    public void getUnlockQrCode() {
        getV().showRefresh(true);
        getM().getUnlockQrCode(result -> {
            if (!isViewAttached()) {
                return;
            }
            getV().showRefresh(false);
            // Any nonzero code is passed to the view as is; only code 0 reads the result body.
            if (result.getCode() != 0) {
                getV().showResult(result.getCode());
            } else {
                getV().showQrCodeList(result.getResult().getQrCodeList());
            }
        });
    }
}
