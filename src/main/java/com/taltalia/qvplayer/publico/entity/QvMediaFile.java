/*
 * Carries the metadata of one device file together with its access url, through plain getters and
 * setters. The only logic edits the url's authority, which is the text between "://" and the next
 * '/'. setPort and resetConnectInfo build a new authority, and setAuthority puts it in place of
 * the one getAuthority finds. Both do nothing when the url is null or has no "://".
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

/**
 * One record or picture file found on a device. {@code url} addresses it on the device
 * ("quii://user:pwd@ip:port/mode=file&..."); the player and the downloader open that url.
 */
public class QvMediaFile implements Serializable {
    private int chNo;
    private short mediaType;
    private int recordType;
    private short streamType;
    private int videoFrameRate;
    private QvDateTime startTime;
    private QvDateTime endTime;
    private String name;
    private String fileName;
    private String saveFileName;
    private long fileSize;
    private String describe;
    private String url;
    private String timeZone;

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    /**
     * 1 video, 2 picture.
     */
    public short getMediaType() {
        return mediaType;
    }

    public void setMediaType(short mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Only the value 1 counts as video; 2 and any other value return false.
     */
    public boolean isVideo() {
        return mediaType == 1;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public short getStreamType() {
        return streamType;
    }

    public void setStreamType(short streamType) {
        this.streamType = streamType;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(QvDateTime startTime) {
        this.startTime = startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(QvDateTime endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Points the url at another port of the same host, e.g. the local port of a P2P mapping.
     */
    public void setPort(int port) {
        String authority = getAuthority();
        if (authority != null) {
            int colon = authority.lastIndexOf(':');
            setAuthority((colon > authority.lastIndexOf('@') ? authority.substring(0, colon) : authority) + ":" + port);
        }
    }

    /**
     * Points the url at another connection: "user[:password]@ip:port", the password's '@' doubled
     * as in every quii url.
     */
    public void resetConnectInfo(String username, String password, String ip, int port) {
        boolean noPassword = password == null || password.isEmpty();
        setAuthority(username + (noPassword ? "" : ":" + password.replace("@", "@@")) + "@" + ip + ":" + port);
    }

    private String getAuthority() {
        int start = url == null ? -1 : url.indexOf("://");
        if (start < 0) {
            return null;
        }
        // The authority ends at the first '/' after "://", or runs to the end of the url when no
        // path follows.
        int end = url.indexOf('/', start + 3);
        return url.substring(start + 3, end < 0 ? url.length() : end);
    }

    private void setAuthority(String authority) {
        String old = getAuthority();
        if (old != null) {
            int start = url.indexOf("://") + 3;
            // Exactly old.length() characters after "://" are replaced, so the path and query stay
            // unchanged. Both this method and getAuthority locate the start with the same
            // indexOf("://").
            url = url.substring(0, start) + authority + url.substring(start + old.length());
        }
    }
}
