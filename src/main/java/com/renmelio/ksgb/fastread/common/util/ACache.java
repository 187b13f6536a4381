package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;

import java.io.File;

/**
 * The app's small file cache, one file a key under the cache folder "ACache".
 */
public class ACache {
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /** Removes every entry. */
    public void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
