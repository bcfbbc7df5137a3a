/*
 * Callbacks through which a transfer reports start, stop, bitrate, progress, success and failure
 * codes.
 */
package com.taltalia.file.trans.api;

/**
 * @Description: 文件传输监听器
 */
public interface QvFileTransListener {

    void onStart();

    void onStop();

    void onTransBitrate(int bitrateVal);

    void onSuccess();

    void onFail(int error);

    void onProgress(int progressVal, int totalVal);

}
