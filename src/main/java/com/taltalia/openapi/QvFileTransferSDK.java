/*
 * Singleton factory for configured file transfers. The list and varargs overloads build a
 * QvDeviceFileDownloader for files already known. The search overloads build a
 * QvDeviceVideoDownloader that queries the device for the record before downloading. Every
 * downloader it builds has merge video turned on, and nothing runs until the caller calls start().
 */
package com.taltalia.openapi;

import com.taltalia.file.trans.api.IQvFileTransfer;
import com.taltalia.file.trans.qv.QvDeviceFileDownloader;
import com.taltalia.file.trans.qv.QvDeviceVideoDownloader;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QvFileTransferSDK {

    private QvFileTransferSDK() {

    }

    /**
     * The holder class is initialised only on the first getInstance(), and JVM class
     * initialisation makes that creation happen once.
     */
    public static QvFileTransferSDK getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvFileTransferSDK instance = new QvFileTransferSDK();
    }

    public IQvFileTransfer createDeviceFileUploader() {

        return null;
    }

    /**
     * 基于qv的下载器
     *
     * @return IQvFileTransfer
     */
    public IQvFileTransfer createDeviceFileDownloader(String uid, String filePath, List<QvMediaFile> mediaFiles) {
        QvDeviceFileDownloader fileDownloader = new QvDeviceFileDownloader();
        fileDownloader.setUid(uid);
        fileDownloader.setFilePath(filePath);
        // The list is stored by reference, so changes the caller makes before start() show up in
        // the download.
        fileDownloader.setFile(mediaFiles);
        fileDownloader.setMergeVideo(true);
        return fileDownloader;
    }

    /**
     * 基于qv的下载器
     *
     * @return IQvFileTransfer
     */
    public IQvFileTransfer createDeviceFileDownloader(String uid, String filePath, QvMediaFile... mediaFiles) {
        return createDeviceFileDownloader(uid, filePath, new ArrayList<>(Arrays.asList(mediaFiles)));
    }

    /**
     * 基于qv的下载器, 从发起请求开始一直到文件下载结束
     *
     * @return IQvFileTransfer
     */
    public IQvFileTransfer createDeviceFileDownloader(String uid, String filePath, QvSearchParam searchParam) {
        // An empty file name makes the downloader derive the saved name from the record's start
        // time.
        return createDeviceFileDownloader(uid, filePath, "", searchParam);
    }

    /**
     * 基于qv的下载器, 从发起请求开始一直到文件下载结束
     *
     * @return IQvFileTransfer
     */
    public IQvFileTransfer createDeviceFileDownloader(String uid, String filePath, String fileName, QvSearchParam searchParam) {
        QvDeviceVideoDownloader videoDownloader = new QvDeviceVideoDownloader();
        videoDownloader.setUid(uid);
        videoDownloader.setFilePath(filePath);
        videoDownloader.setFileName(fileName);
        videoDownloader.setSearchParam(searchParam);
        videoDownloader.setMergeVideo(true);
        return videoDownloader;
    }
}
