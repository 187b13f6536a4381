package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.R;

/**
 * Keeps one BookView prepared for the current book, so a request gets a view without building it
 * then.
 */
public final class BookRecommendedCache implements LifecycleObserver {
    private BookView bookView;
    private String bookId;
    private int chapterPos;
    private final Context context;
    private final int minHeight;

    public final int getMinHeight() {
        return this.minHeight;
    }

    public final String getBookId() {
        return this.bookId;
    }

    /**
     * Rebuilds the prepared view, so it never shows the previous book.
     */
    public final void setBookId(String value) {
        LogUtils.Companion.logi("book id " + value);
        this.bookId = value;
        this.bookView = create();
    }

    public final int getChapterPos() {
        return this.chapterPos;
    }

    /**
     * Rebuilds the prepared view, so it never asks for the previous chapter.
     */
    public final void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
        this.bookView = create();
    }

    public BookRecommendedCache(Context context, String bookId) {
        this.context = context;
        this.bookId = bookId;
        this.chapterPos = 1;
        setBookId(bookId);
        this.minHeight = this.context.getResources().getDimensionPixelSize(R.dimen.px_496);
    }

    private final BookView create() {
        BookView view = new BookView(this.context, null, 0);
        view.setChapterPos(this.chapterPos);
        view.setBookId(this.bookId);
        return view;
    }

    /**
     * availableHeight is in pixels. Below minHeight it returns null and keeps the prepared view for
     * later.
     */
    public final View getBookRecommendedView(int availableHeight) {
        if (availableHeight < this.minHeight) {
            LogUtils.Companion.logi("推荐书籍可用高度不足");
            return null;
        }
        // Hand out the prepared view and prepare a fresh one for the next request
        BookView current = this.bookView;
        this.bookView = create();
        return current;
    }
}
