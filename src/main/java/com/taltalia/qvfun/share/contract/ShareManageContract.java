/*
 * Lays out the share-code management screen. The Presenter is given a device and a list of share
 * infos, then lists, generates, creates, renames and deletes share codes. Each Model call reports
 * through a listener: create returns the created DeviceShareInfo and listing returns the list for
 * a device uid. The View shows the refresh state, a detail form, a QR code, the list and the
 * create entry.
 */
package com.taltalia.qvfun.share.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import java.util.List;

/**
 * Contract for the share codes of one device that work without login.
 */
public interface ShareManageContract {
    interface Model extends IModel {
        void deleteShareInfo(DeviceShareInfo deviceShareInfo, SimpleLoadListener listener);
        void createShareInfo(DeviceShareInfo deviceShareInfo, LoadListener<DeviceShareInfo> listener);
        void getShareInfoList(String uid, LoadListener<List<DeviceShareInfo>> listener);
        /**
         * Edits take the share's id with the new name and powers as text rather than a whole
         * DeviceShareInfo.
         */
        void modifyShareInfo(String shareInfoId, String name, String powers, SimpleLoadListener listener);
    }

    interface View extends IView {
        void setRefresh(boolean isRefresh);
        /**
         * The same detail view serves a new share and an existing one, told apart by isCreate.
         */
        void showDetail(boolean isCreate, DeviceShareInfo deviceShareInfo);
        void showQrCode(DeviceShareInfo deviceShareInfo);
        void showShareInfo();
        void showShareInfoCreate();
    }

    interface Presenter extends IPresenter {
        void setDevice(Device device, List<DeviceShareInfo> deviceShareInfoList);
        void getShareInfo();
        void generateShareInfo();
        void createShareInfo(DeviceShareInfo shareInfo);
        /**
         * Given both the current share info and the edited one, so the presenter can send the id
         * of the first with the values of the second.
         */
        void modifyShareInfo(DeviceShareInfo shareInfo, DeviceShareInfo newShareInfo);
        void deleteShareInfo(DeviceShareInfo info);
    }
}
