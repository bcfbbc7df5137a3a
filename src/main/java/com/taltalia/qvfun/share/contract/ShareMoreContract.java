/*
 * The Presenter receives a device uid, a URL and the share info, and the View shows that URL as a
 * QR code and as text, plus two time hints; the Model declares nothing.
 */
package com.taltalia.qvfun.share.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

/**
 * Contract for showing a share as a QR code and a link.
 */
public interface ShareMoreContract {
    interface Model extends IModel {
    }

    interface View extends IView {
        void showQRCode(String url);
        void showTextUrl(String url);
        void showTimeHint(boolean show, String time);
        void showTimeoutHint(boolean show, String time);
    }

    interface Presenter extends IPresenter {
        void copy(String text);
        void setShareInfo(String uid, String url, DeviceShareInfo shareInfo);
    }
}
