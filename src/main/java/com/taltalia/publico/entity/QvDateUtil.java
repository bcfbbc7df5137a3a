/*
 * Converts between millisecond timestamps and text in the yyyy-MM-dd HH:mm:ss pattern, in either
 * the device's default zone or UTC, and can also format with a pattern the caller gives. Each call
 * builds its own SimpleDateFormat, so no instance of that non-thread-safe class is shared. Parsing
 * methods return 0 for empty or unparsable text. The Long formatters return an empty string for
 * null or 0.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class QvDateUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按指定格式把时间戳格式化为字符串
     * @param date Long类型数字
     * @param format 时间格式，例如 yyyy-MM-dd HH:mm:ss 或 HH:mm:ss
     * @return 格式化后的字符串，失败时为空串
     */
    public static String dateToStr(long date, String format) {
        String timeStr;
        // The pattern is built before the try block. Locale.ENGLISH keeps month names, day names
        // and digits the same whatever the device locale is.
        SimpleDateFormat mFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        try {
            timeStr = mFormat.format(new Date(date));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            timeStr = "";
        }
        return timeStr;
    }

    public static String getCurrentDate() {
        Date date = new Date();
        return getSimpleDateFormat().format(date);
    }

    public static String getCurrentUtcDate() {
        Date date = new Date();
        return getSimpleUtcDateFormat().format(date);
    }

    public static String getDateToString(Long dateMills) {
        // 0 is treated like null, so the epoch instant itself formats as an empty string, matching
        // the 0 that getStringToDate returns on failure.
        if(dateMills==null || dateMills == 0 ){
            return "";
        }
        Date date = new Date(dateMills);
        return getSimpleDateFormat().format(date);
    }

    private static SimpleDateFormat getSimpleDateFormat() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
    }

    private static SimpleDateFormat getSimpleUtcDateFormat() {
        SimpleDateFormat simpleDateFormat = getSimpleDateFormat();
        // Only the zone changes, so the UTC variant keeps the same pattern and locale.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat;
    }

    public static long getStringToDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return 0;
        }
        Date date = null;
        try {
            // parse reads from the start of the text and ignores trailing characters once the
            // pattern is matched. A ParseException is logged and the result falls back to 0.
            date = getSimpleDateFormat().parse(dateString);
        } catch (ParseException e) {
            LogUtil.printStackTrace(e);
        }
        return date != null ? date.getTime() : 0;
    }

    public static long getStringToUtcDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return 0;
        }
        Date date = null;
        try {
            // The text is read as UTC, so whenever the device zone is not UTC the same string
            // gives a different value than getStringToDate.
            date = getSimpleUtcDateFormat().parse(dateString);
        } catch (ParseException e) {
            LogUtil.printStackTrace(e);
        }
        return date != null ? date.getTime() : 0;
    }

    public static String getUtcDateToString(Long dateMills) {
        if(dateMills==null || dateMills == 0 ){
            return "";
        }
        Date date = new Date(dateMills);
        return getSimpleUtcDateFormat().format(date);
    }
}
