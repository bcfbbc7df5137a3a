/*
 * Creates, renames and deletes unlock QR codes for a device. The presenter turns the view's plain
 * arguments into the request entities the model sends. The view gets each outcome through its show
 * methods.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.model.bean.AddUnlockQrCodeChannelBean;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import java.util.List;

public interface DeviceAddUnlockQrCodeContract {
    interface View extends IDeviceView {
        void showCreateSuccess(QvDeviceUnlockQrCodeInfo.QrCode qrCodeInfo, String qrCodeStr);

        void showData(List<AddUnlockQrCodeChannelBean> list);

        void showDeleteSuccess();

        void showModifySuccess();
    }

    interface Presenter extends IDevicePresenter {
        /**
         * Takes a name, a use count, an hour limit and the chosen channels. The model instead
         * takes a single QvDeviceCreateUnlockQrCodeInfo built from them.
         */
        void createQrCode(String qrCodeName, int useNum, int useHourTime, List<AddUnlockQrCodeChannelBean> addUnlockQrCodeChannelBeans);

        /**
         * Takes one string, while the model's delete takes a list of ids.
         */
        void deleteUnlockQrCode(String qrCodeInfo);

        void initData();

        /**
         * Takes the QrCode and the new name, while the model takes a single
         * QvDeviceModifyUnlockQrCodeName.
         */
        void modifyUnlockQrCodeName(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String name);

        void setData(QvDeviceUnlockQrCodeInfo.QrCode qrCode);
    }

    interface Model extends IDeviceModel {
        void createQrCode(QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener);

        void deleteUnlockQrCode(List<String> ids, SimpleLoadListener listener);

        /**
         * The only read in this contract. showData takes a list of channel beans rather than the
         * attachment info itself.
         */
        void getAttachmentInfo(LoadListener<QvDeviceAttachmentInfo> listener);

        void modifyUnlockQrCodeName(QvDeviceModifyUnlockQrCodeName modifyUnlockQrCodeName, SimpleLoadListener listener);
    }
}
