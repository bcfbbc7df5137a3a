/*
 * Each entry pairs a file id with its new name. The field names are the JSON keys, and with no
 * getters the class is only built and sent.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Content of set.voice.message.name: new names of voice files.
 */
public class ModifyVoiceInfoNameContent {
    private List<FilelistBean> filelist;

    public void setFilelist(List<FilelistBean> filelist) {
        this.filelist = filelist;
    }

    public static class FilelistBean {
        private int fileid;
        private String name;

        public FilelistBean(int fileid, String name) {
            this.fileid = fileid;
            this.name = name;
        }
    }
}
