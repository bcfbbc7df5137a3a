/*
 * Stores each account's access and refresh tokens in the "oauth" preferences file, through the
 * encrypted helpers of QvSpUtil. The key of each value is a prefix plus the account id, so tokens
 * of different accounts never share a key. The holder idiom creates the single instance lazily,
 * and class loading makes that creation thread-safe.
 */
package com.taltalia.qvweb.oauth;

import com.taltalia.qvweb.publico.utils.QvSpUtil;

/**
 * OAuth tokens kept per account id, encrypted. The login credentials passed along are not stored:
 * a new password login takes them from the logged-in user.
 */
public class QvOAuthSpUtil extends QvSpUtil {
    /**
     * Prefixes are joined to the id, for example "oat_" + "42" gives the key "oat_42". A null id
     * becomes "oat_null".
     */
    private static final String ACCESS_TOKEN = "oat_";
    private static final String REFRESH_TOKEN = "ort_";

    private QvOAuthSpUtil() {
    }

    private static class SingletonHolder {
        private static final QvOAuthSpUtil instance = new QvOAuthSpUtil();
    }

    public static QvOAuthSpUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Writes the access token before the refresh token. Each write is a separate call.
     */
    public void setAccountInfo(String id, String user, String pwd, String accessToken, String refreshToken) {
        setEncryptValue(ACCESS_TOKEN + id, accessToken);
        setEncryptValue(REFRESH_TOKEN + id, refreshToken);
    }

    public String getAuthAccessToken(String id) {
        return getEncryptValue(ACCESS_TOKEN + id);
    }

    public String getAuthRefreshToken(String id) {
        return getEncryptValue(REFRESH_TOKEN + id);
    }

    /**
     * Removes both keys, so a later read of either token for this id finds no stored value.
     */
    public void clearAccountInfo(String id) {
        remove(ACCESS_TOKEN + id);
        remove(REFRESH_TOKEN + id);
    }

    /**
     * Gives the base class the preferences file name, which keeps these keys apart from other
     * QvSpUtil subclasses.
     */
    @Override
    protected String getSharePreferencesName() {
        return "oauth";
    }
}
