/*
 * Holds the criteria of one record search. The constructor sets everything except subCode, which
 * has no setter here and is carried over only by newInstance. Setters let a caller change the
 * media type, stream, channel and times on a copy made by newInstance while the original stays as
 * it was. Record type can only be read once constructed.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

/**
 * What a record search asks the device for: media type (1 video, 2 picture), a record type mask
 * (0xff all), stream type (1 main, 2 sub, -1 both), channel and time range.
 */
public class QvSearchParam implements Serializable {
    private int mediaType;
    private int recordType;
    private int streamType;
    private int chNo;
    private QvDateTime startTime;
    private QvDateTime endTime;
    private String subCode;

    public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime startTime, QvDateTime endTime) {
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.streamType = streamType;
        this.chNo = chNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * A copy that can be changed without touching this one; the times are shared, as they are
     * never changed in place.
     */
    public QvSearchParam newInstance() {
        // Passing the six fields through the constructor copies everything but subCode, which is
        // assigned right after so the copy matches in full.
        QvSearchParam param = new QvSearchParam(mediaType, recordType, streamType, chNo, startTime, endTime);
        param.subCode = subCode;
        return param;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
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

    public String getSubCode() {
        return subCode;
    }

    @Override
    public String toString() {
        // A null time prints as "null" instead of throwing; set times print in their "yyyy-MM-dd
        // HH:mm:ss" form.
        return "QvSearchParam{mediaType=" + mediaType + ", recordType=" + recordType + ", streamType=" + streamType
                + ", chNo=" + chNo + ", startTime=" + (startTime == null ? null : startTime.parseXml())
                + ", endTime=" + (endTime == null ? null : endTime.parseXml()) + ", subCode=" + subCode + "}";
    }
}
