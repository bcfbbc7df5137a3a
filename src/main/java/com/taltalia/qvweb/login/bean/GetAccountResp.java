/*
 * JSON-mapped reply with getters only, so all values come from deserialization.
 */
package com.taltalia.qvweb.login.bean;

/**
 * Account the third-party login page hands back; field names match the JSON keys.
 */
public class GetAccountResp {
    /**
     * account and password have no default and stay null if the reply leaves them out.
     */
    private String account;
    private String password;
    /**
     * Defaults to -1 so a response that omits result is not mistaken for success (0).
     */
    private int result = -1;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public int getResult() {
        return result;
    }
}
