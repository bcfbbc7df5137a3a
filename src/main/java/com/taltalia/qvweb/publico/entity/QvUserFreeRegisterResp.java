/*
 * Extends the bind result with the name of the account the cloud created. Every inherited value
 * stays final.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * What a no-login registration returns: the account the cloud created, and the bound device's
 * dynamic password, keys, model, type and channel count.
 */
public class QvUserFreeRegisterResp extends QvDevBindResp {
    private final String accountName;

    /**
     * accountName comes first, and the remaining ten arguments follow QvDevBindResp's order
     * exactly, so they pass straight to super.
     */
    public QvUserFreeRegisterResp(String accountName, String dynamicPassword, String passwordExpired,
                                  String dataEncodeKey, String transparentBasedata, int isDefaultOutAuthcode,
                                  String defaultOutAuthCode, String authCode, String model, String type,
                                  int channelNum) {
        // Java requires the super call before any field assignment, so the parent's fields are set
        // before accountName.
        super(dynamicPassword, passwordExpired, dataEncodeKey, transparentBasedata, isDefaultOutAuthcode,
                defaultOutAuthCode, authCode, model, type, channelNum);
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
