/*
 * Returns the fallback when the given value is null.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ktutils;

public final class NullsKt {
    public static final <T> T ifNull(T value, T def) {
        return value == null ? def : value;
    }
}
