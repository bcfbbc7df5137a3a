/*
 * Formats a pattern with one integer using the device's default locale, so the digits follow the
 * user's locale settings.
 */
package com.taltalia.qvfun.publico.widget.XRefreshView.utils;

import java.util.Locale;

public class Utils {

    /**
     * Fills a "%d" pattern, e.g. format("Updated %d minutes ago", 5).
     */
    public static String format(String pattern, int value) {
        return String.format(Locale.getDefault(), pattern, value);
    }
}
