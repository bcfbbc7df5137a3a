package com.taltalia.file.trans.api;

/**
 * @Description: 文件传输
 */
public interface IQvFileTransfer {

    /**
     * 开启文件传输
     */
    void start();

    /**
     * 停止文件传输
     */
    void stop();

    /**
     * 恢复文件传输
     */
    void resume();

    /**
     * 暂停文件传输
     */
    void pause();

    /**
     * 设置文件路径
     */
    void setFilePath(String filePath);

    /**
     * 设置文件传输监听
     */
    void setFileTransListener(QvFileTransListener qvFileTransListener);

}
