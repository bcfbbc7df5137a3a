/*
 * MVP contract for sending feedback. The model supplies a device list and builds the log file
 * asynchronously. The view shows the devices and receives a finished send intent, and the
 * presenter loads the list first and builds the message later.
 */
package com.taltalia.qvfun.me.contract;

import android.content.Intent;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * Contract for the feedback screen: a title, a text, an optional device and the app's log, sent by
 * mail.
 */
public interface AppReportContract {
    interface Model extends IModel {
        List<Device> getDeviceList();
        /**
         * Packs the app's logs into a report zip and emits that file.
         */
        Observable<File> generateReportFile();
    }

    interface View extends IView {
        void showDeviceList(List<Device> deviceList);
        void showSendEmail(Intent intent);
    }

    interface Presenter extends IPresenter {
        void init();
        /**
         * isSendLog decides whether the generated report file is attached to the message.
         */
        void sendLog(String title, String content, Device device, boolean isSendLog);
    }
}
