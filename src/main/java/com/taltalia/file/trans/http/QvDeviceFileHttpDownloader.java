/*
 * start() tells the inherited transmission listener that a transfer began and does nothing more;
 * the uid and file setters keep no state, and pause, resume and stop have no effect.
 */
package com.taltalia.file.trans.http;

import com.taltalia.file.trans.api.IQvDeviceFileDownloader;
import com.taltalia.file.trans.base.QvBaseTransmission;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.List;

public class QvDeviceFileHttpDownloader extends QvBaseTransmission implements IQvDeviceFileDownloader {

    @Override
    public void setUid(String uid) {

    }

    @Override
    public void setFile(List<QvMediaFile> files) {

    }

    @Override
    public void setFile(QvMediaFile... files) {
    }

    @Override
    public void start() {
        qvFileTransListener.onStart();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
