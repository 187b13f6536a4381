/*
 * Decides, from time windows sent by the server, whether listening is allowed and whether an
 * ad-removal entitlement has lapsed. Both checks estimate the current time as the server timestamp
 * cur_time plus the time elapsed since this object was built, then compare that estimate with the
 * end of the ad window or the listen window. Times arrive as strings of seconds and are multiplied
 * by 1000 to get milliseconds, and an unparseable value makes both methods return false.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.bean;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ListenAdInfo {
    @Nullable public Ad ad;
    @Nullable public Listen listen;
    @Nullable public String cur_time;
    /**
     * Taken at construction from a monotonic clock, so changes to the device clock do not skew the
     * estimate.
     */
    private final long localTime = SystemClock.elapsedRealtime();

    @Override
    public String toString() {
        return "ListenAdInfo{" +
                "ad=" + ad +
                ", listen=" + listen +
                ", cur_time='" + cur_time + '\'' +
                ", localTime=" + localTime +
                '}';
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing ListenAdInfo.
     */
    public class Listen {
        public String ad_status;
        public String ad_start_time;
        public String ad_end_time;
        public String vip; // 非必要字段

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

    public class Ad {
        public String ad_status;
        public String ad_start_time;
        public String ad_end_time;
        public String vip; // 非必要字段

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
     * 听书的是否有权限
     */
    public boolean hasListenPermission() {
        Date date = null;
        long curTime = 0;
        try {
            // A missing or non-numeric cur_time denies permission outright.
            curTime = Long.parseLong(cur_time);
        } catch (NumberFormatException e) {
            return false;
        }
        // For example, cur_time "100" read 2500 ms after construction gives 100 * 1000 + 2500 =
        // 102500 ms.
        long passTime = SystemClock.elapsedRealtime() - localTime;
        curTime = curTime * 1000 + passTime;

        date = new Date(curTime);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        LogUtils.logi("当前时间 ：" + sdf1.format(date) + " " + cur_time);

        try {
            // The ad window grants access only while MMKVUserManager reports a VIP user and the
            // window's end lies after now; otherwise the listen window is tried next.
            if (ad != null) {
                // A malformed start time throws here and jumps to the catch, which returns false.
                Date startDate = new Date(Long.parseLong(ad.ad_start_time) * 1000);
                if (MMKVUserManager.getInstance().getIsVip()) {
                    Date endDate = new Date(Long.parseLong(ad.ad_end_time) * 1000);
                    LogUtils.logi("结束时间 ：" + sdf1.format(endDate) + " " + ad.ad_end_time);
                    if (endDate.after(date)) {
                        return true;
                    }
                }
            }
            if (listen != null) {
                Date startDate = new Date(Long.parseLong(listen.ad_start_time) * 1000);
                // The listen window grants access when ad_status is "1" and its end is strictly
                // after now, so an end equal to now denies access.
                if ("1".equals(listen.ad_status)) {
                    Date endDate = new Date(Long.parseLong(listen.ad_end_time) * 1000);
                    LogUtils.logi("结束时间 ：" + sdf1.format(endDate) + " " + listen.ad_end_time);
                    if (endDate.after(date)) {
                        return true;
                    }
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.logi("error time " + e.getMessage(), e);
            return false;
        }

        return false;
    }

    /**
     * 去广告是否失效
     *
     * @return true 判断失效
     */
    public boolean expired() {
        Date date = null;
        long curTime = 0;
        try {
            curTime = Long.parseLong(cur_time);
        } catch (NumberFormatException e) {
            // An unreadable cur_time is reported as not expired.
            return false;
        }
        long passTime = SystemClock.elapsedRealtime() - localTime;
        curTime = curTime * 1000 + passTime;

        date = new Date(curTime);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        LogUtils.logi("当前时间 ：" + sdf1.format(date) + " " + cur_time);

        try {
            // Unlike hasListenPermission, the ad branch checks ad.vip instead of the VIP manager,
            // and once ad.vip is "1" it decides alone without looking at listen.
            if (ad != null) {
                Date startDate = new Date(Long.parseLong(ad.ad_start_time) * 1000);
                if ("1".equals(ad.vip)) {
                    Date endDate = new Date(Long.parseLong(ad.ad_end_time) * 1000);
                    LogUtils.logi("结束时间 ：" + sdf1.format(endDate) + " " + ad.ad_end_time);
                    // True when the end falls at or before now.
                    return !endDate.after(date);
                }
            }
            if (listen != null) {
                Date startDate = new Date(Long.parseLong(listen.ad_start_time) * 1000);
                if ("1".equals(listen.ad_status)) {
                    Date endDate = new Date(Long.parseLong(listen.ad_end_time) * 1000);
                    LogUtils.logi("结束时间 ：" + sdf1.format(endDate) + " " + listen.ad_end_time);
                    return !endDate.after(date);
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.logi("error time " + e.getMessage(), e);
            return false;
        }

        // When no window applies, nothing is reported as expired.
        return false;
    }
}
