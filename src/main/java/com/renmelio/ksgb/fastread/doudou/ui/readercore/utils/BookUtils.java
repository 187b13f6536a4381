/*
 * Static text helpers for book screens: reading and generic percentages, server and local time
 * formatting, large-count abbreviation, category label and writing-status strings, ranking numbers
 * and hex color checks. Each method stands alone and keeps no state.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BookUtils {
    /**
     * Empty strings count as 0, and a zero on either side returns "0%", which also avoids dividing
     * by zero. read is clamped to total, so the result never exceeds 100.00%. Example: "30" of
     * "120" gives 25.00%. Text that is not a number makes parseInt throw NumberFormatException.
     */
    public static String getReadProgress(String readNum, String totalNum) {
        int read = !TextUtils.isEmpty(readNum) ? Integer.parseInt(readNum) : 0;
        int total = !TextUtils.isEmpty(totalNum) ? Integer.parseInt(totalNum) : 0;
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        if (!(total == 0 || read == 0)) {
            if (read > total) {
                read = total;
            }
            return decimalFormat.format(read * 100.0f / total) + "%";
        }
        return "0%";
    }

    /**
     * The server value is in seconds, so it is scaled to milliseconds for Date; formatting uses
     * the default locale and time zone.
     */
    public static String formatServerTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static void processJump(Context context, int jumpType, String book_id) {
        if (jumpType == 1) {
            new ReaderInputParams().book_id = book_id;
        }
    }

    /**
     * Values up to 10000 come back unchanged. Larger values are divided by 10000, shown with one
     * decimal and given the suffix; "123456" gives 12.3 with the suffix. Text that is not a number
     * makes parseLong throw NumberFormatException.
     */
    public static String formatNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        long parsed = Long.parseLong(num);
        if (parsed <= 10000) {
            return num;
        }
        return decimalFormat.format(((float) parsed) / 10000.0f) + "\u4e07";
    }

    /**
     * Same rule as the String form, applied to an int.
     */
    public static String formatNum(int num) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        long parsed = Long.parseLong(String.valueOf(num));
        if (parsed <= 10000) {
            return String.valueOf(num);
        }
        return decimalFormat.format(((float) parsed) / 10000.0f) + "\u4e07";
    }

    /**
     * Prefers the second-level category name when it is non-empty and falls back to the
     * first-level name, which may itself be null or empty.
     */
    public static String getBookLabel(BookInfo bookInfo) {
        if (bookInfo == null) {
            return "";
        }
        if (bookInfo.category_id_2 != null && !TextUtils.isEmpty(bookInfo.category_id_2.name)) {
            return bookInfo.category_id_2.name;
        }
        if (bookInfo.category_id_1 != null) {
            return bookInfo.category_id_1.name;
        }
        return "";
    }

    public static String getSimpleBookLabel(BookInfo bookInfo) {
        if (bookInfo == null) {
            return "";
        }
        if (bookInfo.category_id_2 != null && !TextUtils.isEmpty(bookInfo.category_id_2.short_name)) {
            return bookInfo.category_id_2.short_name;
        }
        if (bookInfo.category_id_1 != null) {
            return bookInfo.category_id_1.short_name;
        }
        return "";
    }

    /**
     * A null book or writing_process "0" gives the first status string; any other value gives the
     * second.
     */
    public static String getBookStatus(BookInfo bookInfo) {
        if (bookInfo == null) {
            return "\u8fde\u8f7d\u4e2d";
        }
        if ("0".equals(bookInfo.writing_process)) {
            return "\u8fde\u8f7d\u4e2d";
        }
        return "\u5df2\u5b8c\u7ed3";
    }

    public static String getSimpleBookStatus(BookInfo bookInfo) {
        if (bookInfo == null) {
            return "\u8fde\u8f7d";
        }
        if ("0".equals(bookInfo.writing_process)) {
            return "\u8fde\u8f7d";
        }
        return "\u5b8c\u7ed3";
    }

    /**
     * Turns a zero-based index into a two-digit rank: 0 gives "01", 9 gives "10".
     */
    public static String getRankingNum(int index) {
        if (index < 9) {
            return "0" + (index + 1);
        }
        return "" + (index + 1);
    }

    /**
     * Whole-number percent, clamped to 100%, with "0%" for a zero part or total. DecimalFormat
     * rounds half-even, so 1 of 3 gives 33% and 2 of 3 gives 67%.
     */
    public static String getPercentStr(int part, int total) {
        DecimalFormat decimalFormat = new DecimalFormat("#0");
        if (!(total == 0 || part == 0)) {
            if (part > total) {
                part = total;
            }
            return decimalFormat.format(part * 100.0f / total) + "%";
        }
        return "0%";
    }

    /**
     * The color is applied only when it starts with # and is 7 characters (#RRGGBB) or 9
     * characters (#AARRGGBB) long. Color.parseColor still throws IllegalArgumentException if the
     * digits are not hex.
     */
    public static void parseColor(TextView textView, String color) {
        if (!TextUtils.isEmpty(color)) {
            int startsWithHash = 0;
            if (textView != null && (color.length() == 7 || color.length() == 9)) {
                if (color.startsWith("#")) {
                    startsWithHash = 1;
                }
                if (startsWithHash != 0) {
                    textView.setTextColor(Color.parseColor(color));
                }
            }
        }
    }

    /**
     * A null or empty array gives false. Every entry must start with # and be 7 or 9 characters
     * long; only the form is checked, not the hex digits.
     */
    public static boolean verifyColor(@Nullable String... colors) {
        if (colors == null || colors.length <= 0) {
            return false;
        }
        for (String color : colors) {
            if (!color.startsWith("#")) {
                return false;
            }
            if (color.length() != 7 && color.length() != 9) {
                return false;
            }
        }
        return true;
    }
}
