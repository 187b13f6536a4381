package com.renmelio.books.fastread.doudou.module.book.fragment;

import kotlin.Metadata;

@Metadata(d1 = {"\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0003"}, d2 = {"AUTO_WATCH_VIDEO", "", "SHOW_VIEW_AD", "module_book_release"})
public final class NoAdHintFragmentKt {
    static final String SHOW_VIEW_AD = "show_view_ad";
    static final String AUTO_WATCH_VIDEO = "autoWatchVideo";
}
