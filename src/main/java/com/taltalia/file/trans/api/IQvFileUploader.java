package com.taltalia.file.trans.api;

/**
 * @Description: 上传文件
 */
public interface IQvFileUploader extends IQvFileTransfer {
}
