/*
 * Groups the outcome of one record search: the list in use, optional per-stream lists, a
 * caller-set count, and the param that produced the search. The per-stream counts come from the
 * lists themselves, and isHaveMultipleStreams needs both to be non-empty. count is stored on its
 * own and never recomputed from any list, so it changes only through setCount.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a record search: the files to show or play, and the files of each stream when
 * the search covered both.
 */
public class QvSearchMedia implements Serializable {
    private List<QvMediaFile> fileList;
    private List<QvMediaFile> mainStreamFileList;
    private List<QvMediaFile> subStreamFileList;
    private int count;
    private QvSearchParam searchParam;
    private String uid;

    public List<QvMediaFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<QvMediaFile> fileList) {
        this.fileList = fileList;
    }

    public List<QvMediaFile> getMainStreamFileList() {
        return mainStreamFileList;
    }

    public void setMainStreamFileList(List<QvMediaFile> mainStreamFileList) {
        this.mainStreamFileList = mainStreamFileList;
    }

    public List<QvMediaFile> getSubStreamFileList() {
        return subStreamFileList;
    }

    public void setSubStreamFileList(List<QvMediaFile> subStreamFileList) {
        this.subStreamFileList = subStreamFileList;
    }

    public int getMainStreamCount() {
        // A null list counts as 0, so these counts never throw, even before the lists are set.
        return mainStreamFileList == null ? 0 : mainStreamFileList.size();
    }

    public int getSubStreamCount() {
        return subStreamFileList == null ? 0 : subStreamFileList.size();
    }

    /**
     * True when both streams gave files, so a stream switch can swap the file list.
     */
    public boolean isHaveMultipleStreams() {
        return getMainStreamCount() > 0 && getSubStreamCount() > 0;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public QvSearchParam getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(QvSearchParam searchParam) {
        this.searchParam = searchParam;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
