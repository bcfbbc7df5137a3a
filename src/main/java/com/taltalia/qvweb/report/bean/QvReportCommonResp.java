/*
 * Generic wrapper of report replies; each call names its data type, such as GetReportStatus or
 * Object.
 */
package com.taltalia.qvweb.report.bean;

/**
 * Common JSON reply of the report service: code 0 for success and the data of the call.
 */
public class QvReportCommonResp<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
