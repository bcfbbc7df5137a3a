/*
 * Shortcut settings for a device's SubDevice entries. The view shows the attachment info, and the
 * presenter renames a sub-device or flips whether it is shown.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

public interface DeviceShortcutSettingContract {
    interface View extends IDeviceView {
        void showAttachmentInfo(DeviceAttachmentInfo attachmentInfo);

        void showDataChange();

        void showEncodeNotSupport();

        void showModifySuccess();

        void showEnableLimit();
    }

    interface Presenter extends IDevicePresenter {
        void initData();

        void modifyName(SubDevice subDevice, String name);

        /**
         * Takes only the sub-device, but the model's call needs an explicit isShow flag, so the
         * presenter has to work out the new value.
         */
        void switchVisibility(SubDevice subDevice);
    }

    interface Model extends IDeviceModel {
        /**
         * Sends the rename for one sub-device and reports through a SimpleLoadListener.
         */
        void modifyName(SubDevice subDevice, String name, SimpleLoadListener listener);

        void setSubDeviceVisibility(SubDevice subDevice, boolean isShow, SimpleLoadListener listener);
    }
}
