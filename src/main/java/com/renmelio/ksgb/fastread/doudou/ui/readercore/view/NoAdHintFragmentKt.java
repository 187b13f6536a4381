/*
 * Two private string constants, visible only inside this class.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

public final class NoAdHintFragmentKt {
    private static final String AUTO_WATCH_VIDEO = "autoWatchVideo";
    private static final String SHOW_VIEW_AD = "show_view_ad";
}
