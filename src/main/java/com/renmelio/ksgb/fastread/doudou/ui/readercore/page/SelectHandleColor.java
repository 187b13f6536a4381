/*
 * Supplies the selection handle color on demand as a Callable, reading the current page style's
 * selectTextColor on each call and forcing it fully opaque.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import kotlin.Metadata;

import java.util.concurrent.Callable;

@Metadata
final class SelectHandleColor<V> implements Callable {
    public static final SelectHandleColor INSTANCE = new SelectHandleColor();

    public final int colorValue() {
        // OR-ing in 0xff000000 sets the alpha byte, so 0x3366cc becomes 0xff3366cc whatever alpha
        // the style stored.
        return 0xff000000 | PageStyles.getCurrentPageStyle().selectTextColor;
    }

    @Override
    public Object call() {
        return colorValue();
    }
}
