/*
 * Groups constants shared by the library's utilities.
 */
package com.taltalia.qvlib.util;

public class QvConstUtils {
    /**
     * Units of the time differences of QvTimeUtils.
     */
    public enum TimeUnit {
        MSEC, SEC, MIN, HOUR, DAY
    }
}
