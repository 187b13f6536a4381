/*
 * Persists an ad exposure time for each book and chapter pair in an MMKV store.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import com.tencent.mmkv.MMKV;

public class AdExploreTimeUtils {

    private static MMKV    sMMKV;

    /**
     * Opens the store lazily, and every public method calls it first.
     */
    private static void initIfNeed() {
        if (sMMKV != null) return;
        sMMKV = MMKV.mmkvWithID("config_read_progress");
    }

    public static void saveAdExposureTime(String bookId, String chapterId, int time) {
        initIfNeed();
        sMMKV.edit().putInt(spliceToString(bookId, chapterId), time).apply();
    }

    public static int getAdExposureTime(String bookId, String chapterId) {
        initIfNeed();
        // Returns 0 when nothing has been saved for the pair.
        return sMMKV.getInt(spliceToString(bookId, chapterId), 0);
    }

    private static String spliceToString(String bookId, String chapterId) {
        // For example, book "12" with chapter "7" gives the key "exposure127".
        return "exposure" + bookId + chapterId;
    }
}
