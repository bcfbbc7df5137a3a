/*
 * Lists a device's voice files together with the selected file id and the play mode. All values
 * come in through setters.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * The voice messages of a device; mode 0 plays automatically, 1 manually.
 */
public class QvDeviceVoiceInfo {
    private int currentFileId;
    private int mode;
    /**
     * This field starts null and is set only through setFileList, so getFileList returns null
     * until then.
     */
    private List<File> fileList;

    public void setCurrentFileId(int currentFileId) {
        this.currentFileId = currentFileId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<File> getFileList() {
        return fileList;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }

    /**
     * Inside this class, the name File means this nested type and not java.io.File.
     */
    public static class File {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
