/*
 * The field names filelist and fileid become the JSON keys; with no getters, the class is only
 * ever built and sent.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Content of set.voice.message.clear: the voice files to delete.
 */
public class DeleteVoiceInfoContent {
    private List<FilelistBean> filelist;

    public void setFilelist(List<FilelistBean> filelist) {
        this.filelist = filelist;
    }

    public static class FilelistBean {
        private int fileid;

        public FilelistBean(int fileid) {
            this.fileid = fileid;
        }
    }
}
