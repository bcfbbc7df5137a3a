/*
 * Maps a record XML element through Simple XML, with seven optional string children: id, filetype,
 * occurtype, channel, starttime, endtime and stream. strict=false makes reading skip child
 * elements that have no field here, and required=false on each lets any child be missing, leaving
 * its field null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "record", strict = false)
public class Record {
    @Element(required = false, name = "id")
    private String id;
    @Element(required = false, name = "filetype")
    private String fileType;
    @Element(required = false, name = "occurtype")
    private String occurType;
    /**
     * The element is named channel while the field and accessors say channels; the name attribute
     * fixes the element name, so renaming the field leaves the XML unchanged. It is kept as a
     * String, so no number parsing happens here.
     */
    @Element(required = false, name = "channel")
    private String channels;
    @Element(required = false, name = "starttime")
    private String startTime;
    @Element(required = false, name = "endtime")
    private String endTime;
    @Element(required = false, name = "stream")
    private String stream;

    public Record() {
    }

    public String getChannels() {
        return channels;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public String getOccurType() {
        return occurType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStream() {
        return stream;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOccurType(String occurType) {
        this.occurType = occurType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     * Arguments follow field order: id, fileType, occurType, channels, startTime, endTime, stream;
     * all are Strings, so swapped arguments still compile.
     */
    public Record(String id, String fileType, String occurType, String channels, String startTime, String endTime, String stream) {
        this.id = id;
        this.fileType = fileType;
        this.occurType = occurType;
        this.channels = channels;
        this.startTime = startTime;
        this.endTime = endTime;
        this.stream = stream;
    }
}
