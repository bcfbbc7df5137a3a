/*
 * Maps numeric result codes to string resource ids. Several codes share one text, and unknown
 * codes give 0, which callers must treat as "no resource".
 */
package com.taltalia.qvfun.publico.util;

import com.taltalia.qvfun.R;

/**
 * Texts for the result codes of device and server replies; 0 means the code has no text of its
 * own.
 */
public class ErrorCode {
    /**
     * For example, both 401 and -10010 return the auth-incorrect text. Any code not listed,
     * including positive ones other than 401, falls to default and returns 0.
     */
    public static int getStrId(int result) {
        switch (result) {
            case 401:
            case -10010:
                return R.string.key_ret_auth_device_auth_incorrect;
            case -10008:
            case -10024:
                return R.string.key_ret_device_offline;
            case -10011:
            case -10012:
                return R.string.key_connect_timeout;
            case -10007:
                return R.string.key_ret_connect_device_fail;
            default:
                return 0;
        }
    }

    /**
     * Codes passed through from a third-party device (result 100108000): the app has no text per
     * code, so every one shows the third-party error text.
     */
    public static int getStrDeLiId(int extCode) {
        return R.string.key_sdk_third_error;
    }

    /**
     * cmd is ignored, so the result depends on neither argument.
     */
    public static int getStrDeLiId(String cmd, int extCode) {
        return getStrDeLiId(extCode);
    }
}
