/*
 * Holds the voice message answer: the selected mode, the id of the current file, and the list of
 * files with their ids and names.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

/**
 * Answer of get.voice.message; mode is "auto" or "manul". The key of the current file keeps the
 * device's spelling.
 */
public class GetVoiceInfoContent {
    private Integer currenrVoiceFileid;
    private String mode;
    /**
     * Unlike the lists in the other answers, filelist has no initial value, so it is null when the
     * reply has no filelist.
     */
    private List<FilelistBean> filelist;

    public Integer getCurrenrVoiceFileid() {
        return currenrVoiceFileid;
    }

    public String getMode() {
        return mode;
    }

    public List<FilelistBean> getFilelist() {
        return filelist;
    }

    public static class FilelistBean {
        private Integer fileid;
        private String name;

        public Integer getFileid() {
            return fileid;
        }

        public String getName() {
            return name;
        }
    }
}
