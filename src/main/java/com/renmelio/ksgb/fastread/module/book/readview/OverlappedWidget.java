package com.renmelio.ksgb.fastread.module.book.readview;

import android.content.Context;

/**
 * The reader's page view whose turn shows the next page sliding over the current one.
 */
public class OverlappedWidget extends BaseReadView {
    public OverlappedWidget(Context context, String bookId, int chapterSize, OnReadStateChangeListener listener) {
        super(context, bookId, chapterSize, listener);
    }
}
