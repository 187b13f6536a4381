package com.renmelio.ksgb.fastread.module.book.readview;

import android.content.Context;

/**
 * The reader's page view whose turn shows a page turned over like paper.
 */
public class PageWidget extends BaseReadView {
    public PageWidget(Context context, String bookId, int chapterSize, OnReadStateChangeListener listener) {
        super(context, bookId, chapterSize, listener);
    }
}
