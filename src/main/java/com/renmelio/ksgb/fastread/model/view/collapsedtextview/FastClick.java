package com.renmelio.ksgb.fastread.model.view.collapsedtextview;

import android.view.View;

/** Drops a second tap on the same view within half a second. */
public final class FastClick {
    private static final int KEY = 0x7f0f0002;

    private FastClick() {
    }

    public static boolean isFast(View view) {
        long now = System.currentTimeMillis();
        Object last = view.getTag(KEY);
        view.setTag(KEY, now);
        return last instanceof Long && now - (Long) last < 500;
    }
}
