/*
 * Stores six calendar fields with no zone, built from text, from epoch milliseconds or from a
 * Calendar. It turns them back into epoch time or into two text forms. Conversion to and from
 * milliseconds goes through the phone's default zone. The exception is formatTimeZone, which reads
 * the fields in one named zone and expresses the same instant in another. The output of both
 * parseXml and format is accepted again by the text constructor.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A wall-clock date and time as the device reports it (no zone of its own). Text is read from the
 * first six numbers found, so "2021-03-04 05:06:07", "2021-03-04T05:06:07" and the file name
 * form "2021-03-04-05-06-07" all read the same.
 */
public class QvDateTime implements Serializable {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    /**
     * Splits the text on runs of non-digits and keeps the first six numbers. Year, month and day
     * must be present, and missing time parts stay 0. For example, "2021/3/4" gives 2021-03-04
     * 00:00:00, while "2021-03" throws. A digit run too long for an int makes Integer.parseInt
     * throw NumberFormatException.
     */
    public QvDateTime(String time) {
        int[] v = new int[6];
        int n = 0;
        if (time != null) {
            for (String part : time.trim().split("[^0-9]+")) {
                // A leading non-digit makes split return an empty first part, which is skipped.
                // Numbers after the sixth are ignored.
                if (!part.isEmpty() && n < v.length) {
                    v[n++] = Integer.parseInt(part);
                }
            }
        }
        if (n < 3) {
            throw new IllegalArgumentException("not a date time: " + time);
        }
        year = v[0];
        month = v[1];
        day = v[2];
        hour = v[3];
        minute = v[4];
        second = v[5];
    }

    public QvDateTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        setCalendar(calendar);
    }

    public QvDateTime(Calendar calendar) {
        setCalendar(calendar);
    }

    private void setCalendar(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added here and toCalendar subtracts it again.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    public static QvDateTime parse(String time) {
        return new QvDateTime(time);
    }

    /**
     * The phone's time zone id, e.g. "Asia/Shanghai".
     */
    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public Calendar toCalendar() {
        return toCalendar(TimeZone.getDefault());
    }

    private Calendar toCalendar(TimeZone zone) {
        Calendar calendar = Calendar.getInstance(zone);
        // clear() zeroes the milliseconds and any leftover fields, so parseTime returns whole
        // seconds and equal times compare as equal.
        calendar.clear();
        // The fields are not range-checked. A lenient Calendar rolls overflow forward, so month 13
        // becomes January of the next year.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }

    /**
     * Milliseconds since the epoch, reading the fields in the phone's time zone.
     */
    public long parseTime() {
        return toCalendar().getTimeInMillis();
    }

    /**
     * The form used in device requests and replies: "yyyy-MM-dd HH:mm:ss".
     */
    public String parseXml() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    /**
     * The form used in file names: "yyyy-MM-dd-HH-mm-ss".
     */
    public String format() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d-%02d-%02d-%02d", year, month, day, hour, minute, second);
    }

    /**
     * Moves a time read in the zone {@code fromZone} to the same instant in {@code toZone}. Without
     * the setting enabled the time is returned unchanged (a copy).
     */
    public QvDateTime formatTimeZone(Boolean enable, String toZone, String fromZone) {
        if (enable == null || !enable || toZone == null || fromZone == null) {
            return new QvDateTime(parseXml());
        }
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone(toZone));
        // The fields are read as an instant in fromZone and then viewed in toZone. For example,
        // 2021-03-04 08:00:00 read as "UTC" becomes 16:00:00 in "Asia/Shanghai".
        target.setTimeInMillis(toCalendar(TimeZone.getTimeZone(fromZone)).getTimeInMillis());
        // The text round trip only creates a new object; setCalendar then overwrites all six
        // fields with the target zone's values.
        QvDateTime result = new QvDateTime(parseXml());
        result.setCalendar(target);
        return result;
    }

    /**
     * Negative, zero or positive as this time is before, equal to or after {@code other}.
     */
    public int compare(QvDateTime other) {
        // Both times go through default-zone milliseconds, so the result has whole-second
        // precision.
        return Long.compare(parseTime(), other.parseTime());
    }
}
