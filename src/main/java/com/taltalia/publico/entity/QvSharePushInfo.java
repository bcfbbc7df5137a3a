/*
 * Read-only bean with getters only: no setter or constructor here fills it. Unset strings read
 * null and unset ints 0.
 */
package com.taltalia.publico.entity;

/**
 * A share push message, filled from the push payload: who shares which device with whom, the kind
 * of request and when.
 */
public class QvSharePushInfo {
    private String destName;
    private String srcAccountId;
    private String srcName;
    /**
     * Kind of request as an int code, which this class does not interpret.
     */
    private int requestType;
    /**
     * Device details as a single string, left unparsed.
     */
    private String devInfo;
    private int notReadCount;
    private String additionalInfo;
    private String requestTime;

    public String getDestName() {
        return destName;
    }

    public String getSrcAccountId() {
        return srcAccountId;
    }

    public String getSrcName() {
        return srcName;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getDevInfo() {
        return devInfo;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getRequestTime() {
        return requestTime;
    }
}
