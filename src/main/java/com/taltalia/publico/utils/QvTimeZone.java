/*
 * Both forms read the default TimeZone on every call and share one formatter that turns a
 * millisecond offset into sign, hours and minutes.
 */
package com.taltalia.publico.utils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The phone's time zone in the form devices take it, "GMT+08:00".
 */
public class QvTimeZone {

    /**
     * The offset in force now, daylight saving included.
     */
    public static String getCurrentTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        return format(zone.getOffset(System.currentTimeMillis()));
    }

    /**
     * The standard offset, for devices that are told about daylight saving apart.
     */
    public static String getCurrentTimeZoneEx() {
        return format(TimeZone.getDefault().getRawOffset());
    }

    public static boolean isCurrentDayLight() {
        return TimeZone.getDefault().inDaylightTime(new Date());
    }

    private static String format(int offsetMillis) {
        // Whole minutes of the absolute offset, e.g. -19800000 ms gives 330, printed "GMT-05:30";
        // zero gives "GMT+00:00", and Locale.ENGLISH keeps the digits ASCII.
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.ENGLISH, "GMT%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}
