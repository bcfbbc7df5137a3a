/*
 * Declares the view, presenter and model roles for unlock settings. These are quick unlock,
 * password check and change, an unlock QR code and biological unlock. The TYPE_ constants 0 to 3
 * are the type keys for View.showOrHideView. The model checks a password through a LoadListener of
 * Boolean, while its two status setters take no callback.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceView;

public interface DeviceUnlockConfigContract {
    int TYPE_QUICK_UNLOCK = 0;
    int TYPE_MODIFY_UNLOCK = 1;
    int TYPE_UNLOCK_QR_CODE = 2;
    int TYPE_BIOLOGICAL_UNLOCK = 3;

    interface View extends IDeviceView {
        void showQuickUnlockStatus(boolean open);

        void showPasswordError();

        void showModifyPassword();

        /**
         * type is one of the TYPE_ constants above.
         */
        void showOrHideView(int type, boolean visible);

        void showBiologicalStatus(boolean open);
    }

    interface Presenter extends IDevicePresenter {
        void checkPassword(String password);

        void modifyPassword();

         void onPasswordCheck();

         void queryCurrentState();

         void switchQuickUnlockStatus();

         void switchBiologicalUnlockStatus();
    }

    interface Model extends IDeviceModel {
        /**
         * The Boolean result of the check arrives through the callback.
         */
        void checkUnlockPassword(String newPassword, LoadListener<Boolean> callback);

        /**
         * Returns nothing and takes no listener, so callers get no completion signal from it.
         */
        void setQuickUnlockStatus(boolean open);

        void setBiologicalUnlockStatus(boolean open);
    }

}
