package com.taltalia.qvlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"unused", "unchecked"})
public class QvTimeUtils {

    // One formatter per thread, because SimpleDateFormat is not thread-safe and shared use from
    // several threads could garble results.
    private final static ThreadLocal<SimpleDateFormat> SDF_THREAD_LOCAL = new ThreadLocal<>();

    private QvTimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * date类型转换为毫秒
     *
     * @param date date类型的时间
     * @return 毫秒
     */
    public static long date2Milliseconds(final Date date) {
        return date.getTime();
    }

    /**
     * date转换为系统默认格式的字符串
     *
     * @param date date类型的时间
     * @return 系统默认日期格式
     */
    public static String date2String(final Date date) {
        return date2String(date, getDefaultFormat());
    }

    /**
     * 根据Date构建一份Calendar
     *
     * @return Calendar
     */
    public static Calendar getCalendarByDate(final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 获取当前时刻的date
     *
     * @return date类型时间
     */
    public static Date getCurTimeDate() {
        return new Date();
    }

    /**
     * 获取当前时刻的毫秒数
     *
     * @return 毫秒
     */
    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时刻的date 字符串类型
     *
     * @return 系统默认日期格式
     */
    public static String getCurTimeString() {
        return date2String(new Date());
    }

    /**
     * 返回默认的日期格式
     *
     * @return SimpleDateFormat 日期格式
     */
    private static SimpleDateFormat getDefaultFormat() {
        SimpleDateFormat simpleDateFormat = SDF_THREAD_LOCAL.get();
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SDF_THREAD_LOCAL.set(simpleDateFormat);
        }
        return simpleDateFormat;
    }

    /**
     * 获取当前时间和指定时间的差值
     * <p>默认系统时间格式</p>
     *
     * @param timeString 指定时间
     * @param timeUnit   单位
     * @return 转换的数值
     */
    public static long getIntervalByNow(String timeString, QvConstUtils.TimeUnit timeUnit) {
        return getIntervalByNow(timeString, timeUnit, getDefaultFormat());
    }

    /**
     * 获取两个指定日期的差值
     * <p>默认系统日期格式</p>
     *
     * @param timeString1 指定时间
     * @param timeString2 指定时间
     * @param timeUnit    单位
     * @return 转换的数值
     */
    public static long getIntervalTime(String timeString1, String timeString2, QvConstUtils.TimeUnit timeUnit) {
        return getIntervalTime(timeString1, timeString2, timeUnit, getDefaultFormat());
    }

    /**
     * 根据日期时间获取当前星期
     *
     * @param dateString 指定时间
     * @return 当前时间星期
     */
    public static String getWeek(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
        return sdf.format(string2Date(dateString));
    }

    /**
     * 根据日期时间获取当前星期 枚举
     *
     * @param dateString 指定时间
     * @return 当前时间星期枚举值
     */
    public static int getWeekIndex(String dateString) {
        return getWeekIndex(string2Date(dateString));
    }

    /**
     * 根据日期时间获取当前为月中第几周
     *
     * @param dateString 指定时间
     * @return 当前时间为月中第几周
     */
    public static int getWeekOfMonth(String dateString) {
        return getWeekOfMonth(string2Date(dateString));
    }

    /**
     * 根据日期时间获取当前为年中第几周
     *
     * @param dateString 指定时间
     * @return 当前时间为年中第几周
     */
    public static int getWeekOfYear(String dateString) {
        return getWeekOfYear(string2Date(dateString));
    }

    // Pads a single digit with a leading zero, so 5 becomes "05". Values of three or more
    // characters, or negative values of two or more characters, return "".
    public static String int2TwoDigits(int time) {
        String reTime =  "";
        String temp = String.valueOf(time);
        if (temp.length() == 1) {
            reTime = "0"+temp;
        } else if (temp.length() == 2){
            reTime = temp;
        }
        return reTime;
    }

    /**
     * 根据给定的年份判断是否是闰年
     *
     * @param year 指定年份
     * @return 给定年份 是否是闰年
     */
    public static boolean isLeapYear(final int year) {
        // Gregorian rule: 2000 and 2024 are leap years, 1900 is not.
        return (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * 将毫秒值转换成时间类型
     *
     * @param milliseconds 待转换的时间戳
     * @return Date类型时间
     */
    public static Date milliseconds2Date(final long milliseconds) {
        return new Date(milliseconds);
    }

    /**
     * 将毫秒值转换成系统默认格式 字符串
     *
     * @param milliseconds 待转换的时间戳
     * @return 系统默认格式 字符串
     */
    public static String milliseconds2String(long milliseconds) {
        return milliseconds2String(milliseconds, getDefaultFormat());
    }

    /**
     * 将毫秒值转换成指定时间单位的数值
     *
     * @param milliseconds 待转换的时间戳
     * @param unit         单位
     * @return 转换的时间单位数值
     */
    private static long milliseconds2Unit(long milliseconds, QvConstUtils.TimeUnit unit) {
        // Integer division truncates, so 119999 ms is 1 minute. Any other unit returns -1.
        switch (unit) {
            case MSEC:
                return milliseconds / 1L;
            case SEC:
                return milliseconds / 1000L;
            case MIN:
                return milliseconds / 60000L;
            case HOUR:
                return milliseconds / 3600000L;
            case DAY:
                return milliseconds / 86400000L;
        }
        return -1;
    }

    /**
     * 将秒数转换为 时:分:秒 格式
     *
     * @param seconds 秒数
     * @return 时:分:秒 字符串
     */
    public static String secondDuration2time(long seconds) {
        long hour = seconds / 3600;
        long modeHour = seconds % 3600;
        long min = modeHour / 60;
        long sec = modeHour % 60;
        return int2TwoDigits((int)hour) + ":" + int2TwoDigits((int)min) + ":" + int2TwoDigits((int)sec);
    }

    /**
     * 将字符串转换为date并解析成系统默认格式
     *
     * @param dateString 待转换的字符串日期
     * @return Date类型日期
     */
    public static Date string2Date(final String dateString) {
        return string2Date(dateString, getDefaultFormat());
    }

    /**
     * 将字符串转换为毫秒值
     * <p>默认系统时间格式</p>
     *
     * @param milliseconds 待转换的字符串日期
     * @return 毫秒数
     */
    public static long string2Milliseconds(String milliseconds) {
        return string2Milliseconds(milliseconds, getDefaultFormat());
    }

    /**
     * 将date转换为指定格式的字符串
     *
     * @param date   待转换的日期
     * @param format 转换的格式 例如:"yyyy/MM/dd"
     * @return 指定格式 字符串
     */
    public static String date2String(final Date date, final String format) {
        return date2String(date, new SimpleDateFormat(format, Locale.getDefault()));
    }

    /**
     * 获取当前时刻的date 字符串类型
     *
     * @param sdf 格式化工具
     * @return 指定格式 字符串
     */
    public static String getCurTimeString(final SimpleDateFormat sdf) {
        return date2String(new Date(), sdf);
    }

    /**
     * 获取当前时刻和指定时间的时间差
     * <p>时差取绝对值</p>
     *
     * @param timeString 指定时间 例如:"2017-1-2"
     * @param unit       单位
     * @param sdf        格式化工具
     * @return 转换的时间单位数值
     */
    public static long getIntervalByNow(String timeString, QvConstUtils.TimeUnit unit, SimpleDateFormat sdf) {
        // The current time is first formatted with sdf, so it is cut down to the pattern's
        // precision before the difference is taken.
        return getIntervalTime(getCurTimeString(sdf), timeString, unit, sdf);
    }

    /**
     * 获取两个时间的时间差
     * <p>时差取绝对值</p>
     *
     * @param timeString1 指定时间1 例如:"2017-1-2"
     * @param timeString2 指定时间2 例如:"2017-1-2"
     * @param unit        单位
     * @param sdf         格式化工具
     * @return 转换的时间单位数值
     */
    public static long getIntervalTime(String timeString1, String timeString2, QvConstUtils.TimeUnit unit, SimpleDateFormat sdf) {
        // A parse failure yields -1 ms, so a bad string gives a large difference measured from the
        // epoch rather than an error.
        long time1 = string2Milliseconds(timeString1, sdf);
        long time2 = string2Milliseconds(timeString2, sdf);
        return milliseconds2Unit(Math.abs(time1 - time2), unit);
    }

    public static String getWeek(String dateString, SimpleDateFormat sdf) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        return simpleDateFormat.format(string2Date(dateString, sdf));
    }

    /**
     * 将毫秒值转换成指定格式 字符串
     *
     * @param milliseconds 待转换的时间戳
     * @param sdf          格式化工具
     * @return 指定格式 字符串
     */
    public static String milliseconds2String(long milliseconds, SimpleDateFormat sdf) {
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 将字符串转换为date并解析成指定格式
     *
     * @param dateString 待转换的字符串日期
     * @param format     转换的格式 例如:"yyyy/MM/dd"
     * @return Date类型日期
     */
    public static Date string2Date(final String dateString, final String format) {
        return string2Date(dateString, new SimpleDateFormat(format, Locale.getDefault()));
    }

    /**
     * 将字符串转换为毫秒值
     *
     * @param milliseconds 待转换的字符串日期
     * @param sdf          格式化工具
     * @return 毫秒数
     */
    public static long string2Milliseconds(String milliseconds, SimpleDateFormat sdf) {
        // A ParseException is logged and -1 is returned, which string2Date turns into one
        // millisecond before the epoch.
        try {
            return sdf.parse(milliseconds).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * date转换为指定格式的字符串
     *
     * @param date 待转换的日期
     * @param sdf  格式化工具
     * @return 指定格式 字符串
     */
    public static String date2String(final Date date, final SimpleDateFormat sdf) {
        return sdf.format(date);
    }

    /**
     * 获取当前时刻date和指定时刻date的时间差
     * <p>时差取绝对值</p>
     *
     * @param date 指定时刻date类型
     * @param unit 单位 {@link QvConstUtils.TimeUnit}
     * @return 指定单位的时间差值
     */
    public static long getIntervalByNow(final Date date, final QvConstUtils.TimeUnit unit) {
        return getIntervalTime(getCurTimeDate(), date, unit);
    }

    /**
     * 根据日期时间获取星期
     *
     * @param date 指定时间
     * @return 指定时间为星期几
     */
    public static String getWeek(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 根据日期时间获取当前星期 枚举
     *
     * @param date 指定时间
     * @return 指定时间为星期几
     */
    public static int getWeekIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbering: Sunday is 1 and Saturday is 7.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 根据日期时间获取当前为月中第几周
     *
     * @param date 指定时间
     * @return 当前时间为月中第几周
     */
    public static int getWeekOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * 根据日期时间获取当前为年中第几周
     *
     * @param date 指定时间
     * @return 当前时间为年中第几周
     */
    public static int getWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 将字符串转换为date并解析成指定格式
     *
     * @param dateString 待转换的字符串日期
     * @param sdf        格式化工具
     * @return Date类型日期
     */
    public static Date string2Date(String dateString, SimpleDateFormat sdf) {
        return new Date(string2Milliseconds(dateString, sdf));
    }

    /**
     * 获取两个日期的时间差
     * <p>时差取绝对值</p>
     *
     * @param date1 指定date类型时间1
     * @param date2 指定date类型时间2
     * @param unit  单位
     * @return 指定单位的时间差值
     */
    public static long getIntervalTime(final Date date1, final Date date2, QvConstUtils.TimeUnit unit) {
        long time1 = date2Milliseconds(date1);
        long time2 = date2Milliseconds(date2);
        return milliseconds2Unit(Math.abs(time2 - time1), unit);
    }
}
