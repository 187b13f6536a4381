/*
 * Invokes the supplied function once and returns its result unchanged.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import kotlin.jvm.functions.Function0;

public final class TimingUtilsKt {
    public static final <T> T time(Function0<? extends T> function0) {
        return function0.invoke();
    }
}
