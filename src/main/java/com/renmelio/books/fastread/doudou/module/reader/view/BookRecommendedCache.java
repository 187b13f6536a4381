package com.renmelio.books.fastread.doudou.module.reader.view;

import androidx.lifecycle.LifecycleObserver;
import android.content.Context;
import android.view.View;

import c.f.b.k;
import c.l_2;

import com.renmelio.books.fastread.doudou.R;

import sjj.alog.Log;

@l_2(a = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0017\u001a\u00020\u000eH\u0002J\u0010\u0010\u0018\u001a\u0004\u0018\u00010\u00192\u0006\u0010\u001a\u001a\u00020\u0010R$\u0010\b\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\u0005@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u000f\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0015\u001a\u00020\u0010\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0012\u00a8\u0006\u001b", b = {"Lcom/renmelio/books/fastread/doudou/module/reader/view/BookRecommendedCache;", "Landroid/arch/lifecycle/LifecycleObserver;", "context", "Landroid/content/Context;", "book_id", "", "(Landroid/content/Context;Ljava/lang/String;)V", "value", "bookId", "getBookId", "()Ljava/lang/String;", "setBookId", "(Ljava/lang/String;)V", "bookView", "Lcom/renmelio/books/fastread/doudou/module/reader/view/BookView;", "chapterPos", "", "getChapterPos", "()I", "setChapterPos", "(I)V", "minHeight", "getMinHeight", "createView", "getBookRecommendedView", "Landroid/view/View;", "availableHeight", "module_book_release"})
public final class BookRecommendedCache implements LifecycleObserver {
    private BookView bookView;
    private final Context context;
    private String bookId;
    private int chapterPos;
    private final int minHeight;

    public BookRecommendedCache(Context context, String book_id) {
        k.b(context, "context");
        k.b(book_id, "book_id");
        this.context = context;
        bookId = book_id;
        setBookId(this.bookId);
        chapterPos = 1;
        minHeight = this.context.getResources().getDimensionPixelSize(R.dimen.px_496);
    }

    public final String getBookId() {
        return this.bookId;
    }

    public final void setBookId(String value) {
        k.b(value, "value");
        Log.i("book id " + value);
        bookId = value;
        bookView = createView();
    }

    public final int getChapterPos() {
        return chapterPos;
    }

    public final void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public final int getMinHeight() {
        return minHeight;
    }

    public final View getBookRecommendedView(int availableHeight) {
        if (availableHeight < minHeight) {
            Log.i("推荐书籍可用高度不足");
            return (View) null;
        }
        View result = (View) bookView;
        bookView = createView();
        return result;
    }

    private final BookView createView() {
        BookView view = new BookView(context, null, 0, 6, null);
        view.setChapterPos(chapterPos);
        view.setBookId(bookId);
        return view;
    }
}
