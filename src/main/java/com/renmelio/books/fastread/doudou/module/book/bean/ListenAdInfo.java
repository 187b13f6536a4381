/*
 * Answers hasListenPermission and expired from a timestamp plus the optional ad and listen
 * records. cur_time holds epoch seconds as text, and localTime records the elapsed-realtime clock
 * at construction, so both methods take now as cur_time plus the milliseconds since construction.
 * Each method checks ad before listen, and an unparsable cur_time or timestamp makes either return
 * false.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

import android.os.SystemClock;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sjj.alog.Log;

public class ListenAdInfo {
    @Nullable public Ad ad;
    @Nullable public Listen listen;
    @Nullable public String cur_time;
    /**
     * elapsedRealtime is monotonic, so the interval added to cur_time is unaffected by the user
     * changing the device clock.
     */
    private final long localTime = SystemClock.elapsedRealtime();
    /**
     * Non-static inner class, so an instance needs an enclosing ListenAdInfo; its time strings are
     * epoch seconds.
     */
    public class Ad {
        public String ad_status;
        public String ad_start_time;
        public String ad_end_time;
        public String vip;

        @Override
        public String toString() {
            return "Ad{" +
                    "ad_status='" + ad_status + '\'' +
                    ", ad_start_time='" + ad_start_time + '\'' +
                    ", ad_end_time='" + ad_end_time + '\'' +
                    ", vip='" + vip + '\'' +
                    '}';
        }
    }
    /**
     * Same fields as Ad, but only ad_status is consulted, and only for the value "1".
     */
    public class Listen {
        public String ad_status;
        public String ad_start_time;
        public String ad_end_time;
        public String vip;

        @Override
        public String toString() {
            return "Listen{" +
                    "ad_status='" + ad_status + '\'' +
                    ", ad_start_time='" + ad_start_time + '\'' +
                    ", ad_end_time='" + ad_end_time + '\'' +
                    ", vip='" + vip + '\'' +
                    '}';
        }
    }

    /**
     * True when ad has vip 1 to 4 and an end after now, or else when listen has ad_status 1 and an
     * end after now. A passed ad end falls through to listen, but an ad parse failure returns
     * false at once.
     */
    public boolean hasListenPermission() {
        long curTime;
        try {
            curTime = Long.parseLong(cur_time);
        } catch (NumberFormatException e) {
            return false;
        }
        long interval = SystemClock.elapsedRealtime() - localTime;
        // Example: cur_time "1000" read 3,000 ms after construction gives now = 1,000,000 + 3,000
        // = 1,003,000 ms.
        final Date nowDate = new Date(curTime * 1000 + interval);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Log.i("当前时间 ：" + format.format(nowDate) + " " +cur_time);


        if (ad != null) {
            try {
                // The start time must parse or the method returns false; the same Date object is
                // then set to the end time, so only the end is compared.
                Date startDate = new Date(Long.parseLong(ad.ad_start_time) * 1000);
                if ("1".equals(ad.vip) || "2".equals(ad.vip)||"3".equals(ad.vip)||"4".equals(ad.vip)) {
                    Date endDate = startDate;
                    endDate.setTime(Long.parseLong(ad.ad_end_time) * 1000);
                    Log.i("结束时间 ：" + format.format(endDate) + " " +ad.ad_end_time);
                    if (endDate.after(nowDate)) {
                        return true;
                    }
                }
            } catch (NumberFormatException e) {
                Log.i("error time "+ e.getMessage(), e);
                return false;
            }
        }

        if (listen != null) {
            try {
                Date startDate = new Date(Long.parseLong(listen.ad_start_time) * 1000);
                if ("1".equals(listen.ad_status)) {
                    Date endDate = startDate;
                    endDate.setTime(Long.parseLong(listen.ad_end_time) * 1000);
                    Log.i("结束时间 ：" + format.format(endDate) + " " +listen.ad_end_time);
                    // Unlike the ad branch, a listen record with ad_status 1 settles the result
                    // either way.
                    return endDate.after(nowDate);
                }
            } catch (NumberFormatException e) {
                Log.i("error time "+ e.getMessage(), e);
                return false;
            }
        }
        return false;
    }

    /**
     * True only when the first applicable record ends at or before now: ad applies only with vip
     * 1, listen only with ad_status 1; otherwise, or on any parse failure, the result is false.
     */
    public boolean expired() {
        long curTime;
        try {
            curTime = Long.parseLong(cur_time);
        } catch (NumberFormatException e) {
            return false;
        }
        long interval = SystemClock.elapsedRealtime() - localTime;
        final Date nowDate = new Date(curTime * 1000 + interval);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Log.i("当前时间 ：" + format.format(nowDate) + " " +cur_time);


        if (ad != null) {
            try {
                Date startDate = new Date(Long.parseLong(ad.ad_start_time) * 1000);
                if ("1".equals(ad.vip) ) {
                    Date endDate = startDate;
                    endDate.setTime(Long.parseLong(ad.ad_end_time) * 1000);
                    Log.i("结束时间 ：" + format.format(endDate) + " " +ad.ad_end_time);
                    // An end equal to now counts as expired; for example, end "1003" against now
                    // 1,003,000 ms gives true.
                    return !endDate.after(nowDate);
                }
            } catch (NumberFormatException e) {
                Log.i("error time "+e.getMessage(),e);
                return false;
            }
        }

        if (listen != null) {
            try {
                Date startDate = new Date(Long.parseLong(listen.ad_start_time) * 1000);
                if ("1".equals(listen.ad_status)) {
                    Date endDate = startDate;
                    endDate.setTime(Long.parseLong(listen.ad_end_time) * 1000);
                    Log.i("结束时间 ：" + format.format(endDate) + " " +listen.ad_end_time);
                    return !endDate.after(nowDate);
                }
            } catch (NumberFormatException e) {
                Log.i("error time "+ e.getMessage(), e);
                return false;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "ListenAdInfo{" +
                "ad=" + ad +
                ", listen=" + listen +
                ", cur_time='" + cur_time + '\'' +
                ", localTime=" + localTime +
                '}';
    }
}
