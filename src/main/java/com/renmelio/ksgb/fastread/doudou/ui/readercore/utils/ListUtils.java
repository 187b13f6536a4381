package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import java.util.Collection;

/** Small checks on lists the reader's views use. */
public final class ListUtils {
    private ListUtils() {
    }

    /** True for a null or empty list. */
    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
