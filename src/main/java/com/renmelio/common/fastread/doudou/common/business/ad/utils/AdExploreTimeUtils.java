/*
 * Keeps a count of how many times each ad position and ad type pair has been shown, in an MMKV
 * store that is opened on first use. The caller writes the whole count each time, and a pair that
 * was never saved reads back as 0.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils;

import com.tencent.mmkv.MMKV;

/**
 * Local exposure count of each ad position and ad type.
 */
public class AdExploreTimeUtils {

    private static MMKV sMMKV;

    private static void initIfNeed() {
        if (sMMKV != null) return;
        sMMKV = MMKV.mmkvWithID("config_read_progress");
    }

    public static void saveAdExposureTime(String adPosition, String adType, int time) {
        initIfNeed();
        sMMKV.edit().putInt(spliceToString(adPosition, adType), time).apply();
    }

    public static int getAdExposureTime(String adPosition, String adType) {
        initIfNeed();
        return sMMKV.getInt(spliceToString(adPosition, adType), 0);
    }

    private static String spliceToString(String adPosition, String adType) {
        return "exposure" + adPosition + adType;
    }
}
