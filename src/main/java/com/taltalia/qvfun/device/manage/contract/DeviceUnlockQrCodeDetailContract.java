/*
 * Saves or shares a QR code image. The presenter takes a Bitmap, the model saves files by path,
 * and the view gets a share Intent or a save result.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import android.content.Intent;
import android.graphics.Bitmap;
import io.reactivex.Observable;
import java.util.List;

public interface DeviceUnlockQrCodeDetailContract {
    interface View extends IDeviceView {
        void shareQrCode(Intent intent);

        void showSaveFileResult(boolean isSuccess);
    }

    interface Presenter extends IDevicePresenter {
        void saveQrCode(Bitmap bitmap);

        void shareQrCode(Bitmap bitmap);
    }

    interface Model extends IDeviceModel {
        /**
         * Works on file paths rather than the Bitmap, and emits a Boolean result.
         */
        Observable<Boolean> saveFiles(List<String> filePaths);
    }
}
