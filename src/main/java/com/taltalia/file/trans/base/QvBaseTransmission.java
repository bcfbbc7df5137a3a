/*
 * Holds the state shared by file transfers: a listener, a file path, a start flag and a timeout.
 * Subclasses report events through callFail, callStart and callStop. These post each listener call
 * to the main thread.
 */
package com.taltalia.file.trans.base;

import com.taltalia.file.trans.api.IQvFileTransfer;
import com.taltalia.file.trans.api.QvFileTransListener;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

/**
 * @Description: 文件传输基类
 */
public abstract class QvBaseTransmission implements IQvFileTransfer {
    /**
     * Never null, because the setter swaps null for the no-op default, so event posting needs no
     * null check.
     */
    protected QvFileTransListener qvFileTransListener = QvDefaultFileTransListener.getInstance();
    protected String filePath;
    protected boolean isStart;
    /**
     * Default of 30. It is only stored and returned here.
     */
    protected int timeout = 30;

    /**
     * The lambda reads the field when the posted task runs, so a listener set in between is the
     * one that receives the event.
     */
    protected void callFail(final int errorCode) {
        RxJavaUtils.RunOnMainThread(() -> qvFileTransListener.onFail(errorCode));
    }

    protected void callStart() {
        RxJavaUtils.RunOnMainThread(() -> qvFileTransListener.onStart());
    }

    protected void callStop() {
        RxJavaUtils.RunOnMainThread(() -> qvFileTransListener.onStop());
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void setFileTransListener(QvFileTransListener qvFileTransListener) {
        // Null restores the shared no-op listener instead of clearing the field.
        if (qvFileTransListener != null) {
            this.qvFileTransListener = qvFileTransListener;
        } else {
            this.qvFileTransListener = QvDefaultFileTransListener.getInstance();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public QvFileTransListener getFileTransListener() {
        return qvFileTransListener;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
