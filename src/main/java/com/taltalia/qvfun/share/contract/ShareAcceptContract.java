/*
 * Splits accepting a share into three parts. The Presenter is given the DeviceShareInfo first and
 * then bindDevice with the chosen name. The Model has two listener-based calls, one to bind a
 * device from the share info and one to accept a Device share. The View shows the share's details
 * before binding and success after it.
 */
package com.taltalia.qvfun.share.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

/**
 * Contract for accepting a device shared by a code, link or QR code.
 */
public interface ShareAcceptContract {
    interface Model extends IModel {
        void bindDevice(DeviceShareInfo deviceShareInfo, SimpleLoadListener listener);
        void acceptDeviceShare(Device device, SimpleLoadListener listener);
    }

    interface View extends IView {
        void showReAcceptInfo(int account);
        /**
         * Without login: the share code and a default name to accept it under.
         */
        void showBindInfo(String uid, String code, String deviceName);
        /**
         * Logged in: the owner the share comes from.
         */
        void showBindInfo(String uid, String account);
        void showBindSuccess();
    }

    interface Presenter extends IPresenter {
        /**
         * bindDevice receives only a name, so the share info must be set here first.
         */
        void setShareInfo(DeviceShareInfo deviceShareInfo);
        void bindDevice(String name);
    }
}
