/*
 * Two static helpers: the date one passes straight to QvDateUtil, and the callback one spares
 * callers their own null check on the listener.
 */
package com.taltalia.publico.utils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvResult;

public class QvUtils {

    /**
     * UTC "yyyy-MM-dd HH:mm:ss" of a time in milliseconds; 0 gives an empty string.
     */
    public static String getUtcDateToString(long dateMills) {
        return QvDateUtil.getUtcDateToString(dateMills);
    }

    /**
     * Hands the result to the listener, if there is one.
     */
    public static <T> void dealWithCallback(LoadListener<T> listener, QvResult<T> result) {
        // With no listener the result is dropped and no error is raised.
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
