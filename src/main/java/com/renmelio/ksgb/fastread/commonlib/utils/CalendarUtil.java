package com.renmelio.ksgb.fastread.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {

    /** The date as "yyyy-MM-dd HH:mm:ss", to the second. */
    public static String getTimeToSecond(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
