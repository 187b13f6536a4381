package com.renmelio.ksgb.fastread.doudou.ui.user.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the backend (unix seconds, or already a date text) as the screens show them.
 */
public class DateUtil {

    /** "yyyy-MM-dd", from a number of seconds or from a "yyyy-MM-dd HH:mm:ss" text. */
    public static String StringToDate(String time) throws ParseException {
        if (!TextUtils.isEmpty(time) && !TextUtils.isDigitsOnly(time)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        }
        return format(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String StringToTime(String time) throws ParseException {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** How long ago: minutes within the hour, hours within the day, else the date. */
    public static String dateFormat(String time) throws ParseException {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return time == null ? "" : time;
        }
        long seconds = System.currentTimeMillis() / 1000 - Long.parseLong(time);
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return format(time, "yyyy-MM-dd");
    }

    private static String format(String time, String pattern) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time) * 1000));
    }
}
