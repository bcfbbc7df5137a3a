/*
 * A no-op listener that QvBaseTransmission falls back to, so its listener field is never null. One
 * shared instance is handed out by getInstance, and every callback ignores its arguments.
 */
package com.taltalia.file.trans.base;

import com.taltalia.file.trans.api.QvFileTransListener;

/**
 * @Description: 文件传输监听默认实现
 */
class QvDefaultFileTransListener implements QvFileTransListener {

    /**
     * The holder class is initialized only on the first getInstance call. JVM class initialization
     * makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final QvDefaultFileTransListener instance = new QvDefaultFileTransListener();
    }

    public static QvDefaultFileTransListener getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A private constructor keeps the holder's instance the only one.
     */
    private QvDefaultFileTransListener() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onTransBitrate(int bitrateVal) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(int error) {
    }

    @Override
    public void onProgress(int current, int total) {
    }

}
