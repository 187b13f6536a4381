/*
 * Supplies the selected-text color on demand as a Callable, reading the current page style's
 * selectTextColor on each call. Unlike the handle color, any alpha is kept.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import kotlin.Metadata;

import java.util.concurrent.Callable;

@Metadata
final class SelectedTextColor<V> implements Callable {
    public static final SelectedTextColor INSTANCE = new SelectedTextColor();

    public final int colorValue() {
        return PageStyles.getCurrentPageStyle().selectTextColor;
    }

    @Override
    public Object call() {
        return colorValue();
    }
}
