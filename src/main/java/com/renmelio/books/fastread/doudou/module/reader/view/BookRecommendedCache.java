/*
 * Holds one prebuilt BookView for the current book and chapter, so a recommendation view is ready
 * when a page has room. Any change to the book id or chapter position discards the held view and
 * builds a new one. Each handout replaces the held view with a fresh one, so no view is handed out
 * twice. Requests are refused with null when the available height is below a minimum taken from a
 * dimension resource.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import androidx.lifecycle.LifecycleObserver;
import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;


import com.renmelio.books.fastread.doudou.R;

import sjj.alog.Log;

public final class BookRecommendedCache implements LifecycleObserver {
    private BookView bookView;
    private final Context context;
    private String bookId;
    private int chapterPos;
    private final int minHeight;

    public BookRecommendedCache(Context context, String book_id) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(book_id, "book_id");
        this.context = context;
        bookId = book_id;
        chapterPos = 1;
        // chapterPos must be assigned before this call, because the setter builds the first view
        // and copies chapterPos into it.
        setBookId(this.bookId);
        minHeight = this.context.getResources().getDimensionPixelSize(R.dimen.px_496);
    }

    public final String getBookId() {
        return this.bookId;
    }

    public final void setBookId(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Log.i("book id " + value);
        bookId = value;
        bookView = createView();
    }

    public final int getChapterPos() {
        return chapterPos;
    }

    public final void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
        // The held view is rebuilt so that the next handout carries the new chapter position.
        bookView = createView();
    }

    public final int getMinHeight() {
        return minHeight;
    }

    public final View getBookRecommendedView(int availableHeight) {
        // A height equal to minHeight passes. One pixel less returns null and keeps the held view
        // for a later request.
        if (availableHeight < minHeight) {
            Log.i("推荐书籍可用高度不足");
            return (View) null;
        }
        View result = bookView;
        // The held view is swapped out before returning, so the caller owns the returned instance
        // and the next call gets a new one.
        bookView = createView();
        return result;
    }

    private final BookView createView() {
        BookView view = new BookView(context);
        // Each new view receives the chapter position before the book id.
        view.setChapterPos(chapterPos);
        view.setBookId(bookId);
        return view;
    }
}
