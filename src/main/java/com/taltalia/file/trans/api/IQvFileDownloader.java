package com.taltalia.file.trans.api;

/**
 * @Description: 下载文件
 */
public interface IQvFileDownloader extends IQvFileTransfer {
}
