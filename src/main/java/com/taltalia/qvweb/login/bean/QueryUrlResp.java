/*
 * Mutable bean holding a URL, auth_type and grant_type strings and an integer result, read and
 * written only through getters and setters.
 */
package com.taltalia.qvweb.login.bean;

public class QueryUrlResp {
    private String url;
    private String auth_type;
    private String grant_type;
    /**
     * Defaults to -1, so an instance whose result is never set reports -1 rather than 0.
     */
    private int result = -1;

    public String getAuth_type() {
        return auth_type;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public int getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
