/*
 * Converts between epoch milliseconds and "yyyy-MM-dd HH:mm:ss" text, in the device zone or in
 * UTC, and shifts or formats dates by whole days. Formatting and parsing always go through a fresh
 * SimpleDateFormat with Locale.ENGLISH, and parse returns 0 to mark text that is missing or
 * unreadable.
 */
package com.taltalia.qvlib.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as "yyyy-MM-dd HH:mm:ss" strings and whole-day helpers. Each call builds its own
 * SimpleDateFormat, since that class is not thread-safe.
 */
public class QvDateUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentUtcDate() {
        // The current instant written as UTC wall-clock time.
        return getSimpleUtcDateFormat().format(new Date());
    }

    /**
     * Null and 0 give an empty string; any other value is formatted in the device time zone.
     */
    public static String getDateToString(Long dateMills) {
        // 0 is treated as "no date", so an epoch-zero time also prints as "".
        if (dateMills == null || dateMills == 0) {
            return "";
        }
        return getSimpleDateFormat().format(new Date(dateMills));
    }

    /**
     * Empty or unparseable text gives 0. The text is read in the device time zone.
     */
    public static long getStringToDate(String dateString) {
        return parse(getSimpleDateFormat(), dateString);
    }

    /**
     * Same as getStringToDate, but the text is read as UTC.
     */
    public static long getStringToUtcDate(String dateString) {
        return parse(getSimpleUtcDateFormat(), dateString);
    }

    /**
     * The first second of the date's day, e.g. "2021-03-04T00:00:00".
     */
    public static String converToXmlStartTime(Date date) {
        // Only the date part comes from the date, read in the device zone; the time part is
        // literal text in the pattern.
        return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.ENGLISH).format(date);
    }

    /**
     * The last second of the date's day, e.g. "2021-03-04T23:59:59".
     */
    public static String converToXmlEndTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'23:59:59", Locale.ENGLISH).format(date);
    }

    public static String converToYearMonthAndDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }

    public static Calendar getCalendarByDate(Date date) {
        // Uses the device's default zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * The same time of day one calendar day earlier.
     */
    public static Date getSpecifiedDayBefore(Date date) {
        Calendar calendar = getCalendarByDate(date);
        // Calendar carries across months and years, so March 1 becomes the last day of February,
        // and the wall-clock time stays the same across a DST change.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    public static Date getSpecifiedDayAfter(Date date) {
        Calendar calendar = getCalendarByDate(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    private static long parse(SimpleDateFormat format, String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return 0;
        }
        try {
            // SimpleDateFormat is lenient by default and ignores text after the match, so
            // "2021-02-30 00:00:00" rolls over into March.
            return format.parse(dateString).getTime();
        } catch (ParseException e) {
            LogUtil.printStackTrace(e);
            return 0;
        }
    }

    private static SimpleDateFormat getSimpleDateFormat() {
        // Locale.ENGLISH keeps digits ASCII, so text written on one device parses on another.
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
    }

    private static SimpleDateFormat getSimpleUtcDateFormat() {
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat();
        // Only the zone changes; the pattern stays the same as the device-zone format.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat;
    }
}
