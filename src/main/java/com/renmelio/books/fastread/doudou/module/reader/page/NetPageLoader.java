package com.renmelio.books.fastread.doudou.module.reader.page;

import c.l_2;

import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import sjj.alog.Log;

@l_2(a = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\t\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005¢\u0006\u0002\u0010\u0006J\u0012\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\nH\u0016J\u0018\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u0010H\u0002J\u0015\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\fH\u0010¢\u0006\u0002\b\u0013J\u0015\u0010\u0014\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\fH\u0010¢\u0006\u0002\b\u0015J\u0015\u0010\u0016\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\fH\u0010¢\u0006\u0002\b\u0017J\b\u0010\u0018\u001a\u00020\u0010H\u0016¨\u0006\u0019", b = {"Lcom/renmelio/books/fastread/doudou/module/reader/page/NetPageLoader;", "Lcom/renmelio/books/fastread/doudou/module/reader/page/PageLoader;", "pageView", "Lcom/renmelio/books/fastread/doudou/module/reader/page/PageView;", "bookId", "", "(Lcom/renmelio/books/fastread/doudou/module/reader/page/PageView;Ljava/lang/String;)V", "getChapterReader", "Ljava/io/BufferedReader;", "chapter", "Lcom/renmelio/books/fastread/doudou/module/reader/page/TxtChapter;", "hasChapterData", "", "chapterIndex", "", "loadCurrentChapter", "", "parseCurChapter", "fromUserFlipPage", "parseCurChapter$module_book_release", "parseNextChapter", "parseNextChapter$module_book_release", "parsePrevChapter", "parsePrevChapter$module_book_release", "refreshChapterList", "module_book_release"})
public final class NetPageLoader extends PageLoader {
    @Override
    public boolean hasChapterData(String bookId, int chapterIndex) {
        File localChapterFile = CacheManager.getInstance().getChapterFile(bookId, chapterIndex);
        if (localChapterFile != null) {
            return true;
        }
        return false;
    }

    @Override
    public BufferedReader getChapterReader(TxtChapter chapter) throws Exception {
        File file = CacheManager.getInstance().getChapterFile(chapter.bookId, chapter.chapterIndex);
        if (!file.exists()) {
            return null;
        }
        return new BufferedReader((Reader) new FileReader(file));
    }

    @Override
    public void refreshChapterList() {
    }

    @Override
    public boolean parsePrevChapter$module_book_release(boolean fromUserFlipPage) {
        boolean isPre = super.parsePrevChapter$module_book_release(fromUserFlipPage);
        if (getPageStatus() == 2) {
            return isPre;
        }
        if (getPageStatus() == 1) {
            loadCurrentChapter();
        }
        return isPre;
    }

    @Override
    public boolean parseCurChapter$module_book_release(boolean fromUserFlipPage) {
        boolean isPre = super.parseCurChapter$module_book_release(fromUserFlipPage);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("是否需要加载当前章节 loading: ");
        boolean loading = true;
        if (getPageStatus() != 1) {
            loading = false;
        }
        Log.d(stringBuilder.append(loading).toString());
        if (getPageStatus() == 1) {
            loadCurrentChapter();
        }
        return isPre;
    }

    @Override
    public boolean parseNextChapter$module_book_release(boolean fromUserFlipPage) {
        boolean isPre = super.parseNextChapter$module_book_release(fromUserFlipPage);
        if (getPageStatus() == 2) {
            Log.i("当前章节已加载，加载下2章");
        } else if (getPageStatus() == 1) {
            Log.i("当前当前章节");
            loadCurrentChapter();
        }
        return isPre;
    }

    // Asks the page change listener to fetch the chapter at the current position
    private final void loadCurrentChapter() {
        if (getOnPageChangeListener() != null) {
            if (getChapterPos() > getMChapterCount()) {
                Log.d("当前章节超过章节总数 chapterPos:" + getChapterPos() + " mChapterCount:" + getMChapterCount());
                return;
            }
            OnPageChangeListener onPageChangeListener = getOnPageChangeListener();
            onPageChangeListener.requestChapter(getChapterPos());
        }
    }

    public NetPageLoader(PageView pageView, String bookId) {
        super(pageView, bookId);
    }
}
