package com.jalmeto.weijuchuangxiang.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Timestamps are the server's: whole seconds since 1970, as decimal text.
 */
public class DateUtil {

    /**
     * The current time as a timestamp in seconds, e.g. "1546300800". Token expiry times are
     * compared against this.
     */
    public static String getNowTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Formats a timestamp in seconds with the pattern, e.g. ("1546300800", "yyyy.MM.dd") gives
     * "2019.01.01" when the device time zone is UTC+8. A null or empty timestamp gives "".
     */
    public static String TimeStamp2Date(String timestampString, String formats) {
        if (TextUtils.isEmpty(timestampString)) {
            return "";
        }
        long timestamp = Long.parseLong(timestampString.trim()) * 1000;
        return new SimpleDateFormat(formats, Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Same conversion as TimeStamp2Date: a timestamp in seconds formatted with the pattern.
     */
    public static String stampToDate(String stamp, String pattern) {
        return TimeStamp2Date(stamp, pattern);
    }

    public static String DateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses text with the pattern; text that does not match gives null.
     */
    public static Date StringtoDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses "yyyy-MM-dd" text, e.g. "1995-03-07".
     */
    public static Date strToDate(String text) {
        return StringtoDate(text, "yyyy-MM-dd");
    }

    /** Today formatted with the pattern. */
    public static String getToday(String pattern) {
        return DateToString(new Date(), pattern);
    }

    public static String getYear(Date date) {
        return DateToString(date, "yyyy");
    }

    /** Month of the year, 1 to 12, without a leading zero. */
    public static String getMonth(Date date) {
        return DateToString(date, "M");
    }

    /** Day of the month, 1 to 31, without a leading zero. */
    public static String getDay(Date date) {
        return DateToString(date, "d");
    }

    /**
     * Whole days from start to end: positive when end is later, e.g. from now to a date 10 days
     * ahead gives 9 or 10 depending on the time of day now.
     */
    public static long dayDiff(Date start, Date end) {
        return (end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000);
    }

    public static Date nextDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date nextMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date nextYear(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    public static Date getFirstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static Date getFirstDayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    public static Date getLastDayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        return calendar.getTime();
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
