/*
 * Reply data of the status call. Nothing here sets the fields, so a field the reply leaves out
 * stays null.
 */
package com.taltalia.qvweb.report.bean;

/**
 * Log recording state of this client on the report service: status 1 means recording, and
 * logDemandId names the upload that is wanted.
 */
public class GetReportStatus {
    private String logDemandId;
    private Integer status;

    public String getLogDemandId() {
        return logDemandId;
    }

    public Integer getStatus() {
        return status;
    }
}
