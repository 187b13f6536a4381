package com.renmelio.ksgb.fastread.doudou.module.book.manager;

import com.renmelio.ksgb.fastread.doudou.app.Xutils;

/**
 * The app's cache folders.
 */
public class CacheManager {
    private static CacheManager manager;

    public static synchronized CacheManager getInstance() {
        if (manager == null) {
            manager = new CacheManager();
        }
        return manager;
    }

    /**
     * Chapter text folder; the free version keeps its chapters apart.
     */
    public String getPathDataTxt() {
        String folder = SettingManager.getInstance().isFreeVersion() == 1 ? "/book_free/" : "/book/";
        return Xutils.getContext().getCacheDir().getAbsolutePath() + "/cache" + folder;
    }
}
