package com.renmelio.common.fastread.doudou.common.business.utils;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values that hold for one day: the key is stored together with the day it was set on, so a value
 * of an earlier day reads as the default.
 */
public class DateDataUtils {

    private static String day(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
    }

    public static String getData(MMKV mmkv, Date date, String key, String defValue) {
        if (!day(date).equals(mmkv.getString(key + "_day", null))) {
            return defValue;
        }
        return mmkv.getString(key, defValue);
    }

    public static void setData(MMKV mmkv, Date date, String key, String value) {
        mmkv.putString(key + "_day", day(date));
        mmkv.putString(key, value);
    }
}
