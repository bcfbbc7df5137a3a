/*
 * The snake_case names match the keys; a token the reply leaves out stays null.
 */
package com.taltalia.qvweb.oauth.bean.response;

/**
 * Reply of the OAuth token service; field names are the JSON keys.
 */
public class GetTokenResp {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
