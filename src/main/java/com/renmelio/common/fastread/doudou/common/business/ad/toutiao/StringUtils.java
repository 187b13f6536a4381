package com.renmelio.common.fastread.doudou.common.business.ad.toutiao;

import com.renmelio.common.fastread.doudou.app.Xutils;

/**
 * String helpers: app strings by resource id, and the span between two times.
 */
public class StringUtils {

    public static String getString(int resId, Object... formatArgs) {
        return Xutils.getContext().getString(resId, formatArgs);
    }

    /** Whole minutes from start to end, both in milliseconds. */
    public static long getDistanceTime(long start, long end) {
        return (end - start) / 60000;
    }
}
