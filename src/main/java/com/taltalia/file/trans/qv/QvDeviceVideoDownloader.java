/*
 * Downloads a recording chosen by search criteria. It looks up the device, checks the "3"
 * permission on shared devices, queries the device's records, names the first match and then runs
 * the inherited list download. Without search criteria it is the plain list download. Each start()
 * gets a QvObservable token that stop() and any later start() stop, and every asynchronous
 * callback returns early once its token is stopped.
 */
package com.taltalia.file.trans.qv;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.List;

public class QvDeviceVideoDownloader extends QvDeviceFileDownloader {
    private QvSearchParam searchParam;
    private String fileName;
    private QvObservable qvObservableStart;

    public String getFileName() {
        return fileName;
    }

    public QvSearchParam getSearchParam() {
        return searchParam;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSearchParam(QvSearchParam searchParam) {
        this.searchParam = searchParam;
    }

    @Override
    public void start() {
        if (qvObservableStart != null) {
            qvObservableStart.stop();
        }

        callStart();

        // With no search criteria, the uid and file list that were set directly are used, as in
        // the parent.
        if (searchParam == null) {
            super.start();
            return;
        }

        QvObservable qvObservable = new QvObservable();
        qvObservableStart = qvObservable;

        QvVariates.getDevice(uid, result -> {
            if (qvObservable.isStop()) {
                return;
            }

            // This lookup failure and the permission failures below happen before the parent
            // start() has set isStart. So, unless an earlier run is still started, setFail reports
            // them at once without retrying.
            if (!result.retSuccess()) {
                setFail(result.getCode());
                return;
            }
            QvDevice qvDevice = result.getResult();
            if (qvDevice.isShareDevice()) {
                // With SUB_DEVICE_ALL and a sub code, permission is read from that sub-device; an
                // unknown sub code fails with -10006.
                if (SDKConfig.SUB_DEVICE_ALL && !TextUtils.isEmpty(searchParam.getSubCode())) {
                    QvDeviceAttachmentInfo.SubDevice subDevice = qvDevice.getSubDevice(searchParam.getSubCode());
                    if (subDevice == null) {
                        setFail(-10006);
                        return;
                    }
                    boolean permission = subDevice.getQvDevicePermission().getPermission("3");
                    if (!permission) {
                        setFail(-45);
                        return;
                    }
                } else {
                    if (!qvDevice.getQvDevicePermission().getPermission("3")) {
                        setFail(-45);
                        return;
                    }
                }
            }

            start(qvObservable);
        });
    }

    @Override
    public void stop() {
        callStop();

        if (qvObservableStart != null) {
            qvObservableStart.stop();
            qvObservableStart = null;
        }

        super.stop();
    }

    private void start(QvObservable qvObservable) {
        QvDeviceSDK.getInstance().getRecord(uid, searchParam, result -> {
            if (qvObservable.isStop()) {
                LogUtil.i("stop");
                return;
            }
            if (result.retSuccess()) {
                List<QvMediaFile> mediaFiles = result.getResult().getFileList();
                if (mediaFiles.isEmpty()) {
                    setFail(-10033);
                    return;
                }
                // Only the first file gets a save name, yet the whole list is handed to setFile.
                QvMediaFile mediaFile = mediaFiles.get(0);
                if (!TextUtils.isEmpty(fileName)) {
                    mediaFile.setSaveFileName(fileName);
                } else {
                    // Media type 1 is saved as .mp4 and anything else as .jpg; the name is the
                    // start time as 17 digits, yyyyMMddHHmmssSSS, followed by the extension.
                    boolean isVideo = mediaFile.getMediaType() == 1;
                    mediaFile.setSaveFileName(QvDateUtil.dateToStr(mediaFile.getStartTime().parseTime(), "yyyyMMddHHmmssSSS") + (isVideo ? ".mp4" : ".jpg"));
                }

                setFile(result.getResult().getFileList());
                // The qualified super call runs the parent start() rather than this override,
                // which would look up the device and query records again.
                QvDeviceVideoDownloader.super.start();
            } else {
                // The CGI error is converted first, so the no-retry list in setFail is checked
                // against the converted code.
                setFail(QvNetDeviceCoreHelper.convertCgiError(result.getCode()));
            }
        });
    }
}
