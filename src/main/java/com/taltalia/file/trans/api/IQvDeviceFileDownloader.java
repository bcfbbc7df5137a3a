package com.taltalia.file.trans.api;

import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.List;

/**
 * @Description: 设备文件下载接口
 */
public interface IQvDeviceFileDownloader extends IQvFileDownloader {

    /**
     * 设置帐号ID
     */
    void setUid(String uid);

    /**
     * 设置需要下载的视频文件
     */
    void setFile(List<QvMediaFile> mediaFiles);

    /**
     * 设置需要下载的视频文件
     */
    void setFile(QvMediaFile... mediaFile);

}
