/*
 * Guards click handlers against rapid repeats by keeping timestamps in tags on the view itself.
 * isFast and throttleFirst use a single wall-clock time under R.id.click_tag. clickCount keeps a
 * long[] of the last count uptime stamps under R.id.click_count_tag to detect multi-taps.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.os.SystemClock;
import android.view.View;

import com.renmelio.ksgb.fastread.doudou.R;

import java.util.Arrays;

public class FastClick {

    public static void throttleFirst(View view, Runnable run) {
        throttleFirst(view, 1000, run);
    }

    public static void throttleFirst(View view, long interval, Runnable run) {
        boolean fast = isFast(view, interval);
        if (!fast) {
            try {
                run.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isFast(View view, long interval) {
        Object lastTime = view.getTag(R.id.click_tag);
        long cur = System.currentTimeMillis();
        // The time is stored even on a rejected tap, so with a 1000 ms interval and taps at 0, 600
        // and 1200 ms, only the first passes.
        view.setTag(R.id.click_tag, cur);
        if (lastTime != null) {
            return cur - (long)lastTime < interval;
        }
        return false;
    }

    public static boolean isFast(View view) {
        return isFast(view, 1000);
    }

    public static boolean clickCount(View view, int count, int mills) {
        long[] lastTime = (long[]) view.getTag(R.id.click_count_tag);
        if (lastTime == null) {
            // The array length is fixed by the first count used on this view.
            lastTime = new long[count];
            view.setTag(R.id.click_count_tag, lastTime);
        }
        // Shifts out the oldest stamp before the new one is added. For example, count 2 gives
        // mills 500, and taps at 1000 and 1300 ms leave [1000, 1300], which is true since 1000 >=
        // 800.
        System.arraycopy(lastTime, 1, lastTime, 0, lastTime.length - 1);
        //把当前点击事件的开机时间放到数组的最后一位
        lastTime[lastTime.length - 1] = SystemClock.uptimeMillis();

        //第一个元素和最后一个元素的时间差小于mills时 为连续count个点击事件
        return lastTime[0] >= (SystemClock.uptimeMillis() - mills);
    }

    public static boolean clickCount(View view, int count) {
        return clickCount(view, count, count * 250);
    }

    public static boolean isDoubleClick(View view) {
        return clickCount(view, 2);
    }

    public static void resetClickCount(View view) {
        long[] click_count_tag = (long[]) view.getTag(R.id.click_count_tag);
        if (click_count_tag != null) {
            Arrays.fill(click_count_tag, 0);
        }
    }
}
