/*
 * Page loader that reads chapter text from files kept by CacheManager. After the base PageLoader
 * parses the previous, current or next chapter, it asks the page change listener to fetch the
 * current chapter when the page status is 1. Status 2 triggers no request.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;



import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import sjj.alog.Log;

public final class NetPageLoader extends PageLoader {
    @Override
    public boolean hasChapterData(String bookId, int chapterIndex) {
        // Counts data as present whenever CacheManager returns a non-null File for the book and
        // index; whether that file exists on disk is checked only in getChapterReader.
        File localChapterFile = CacheManager.getInstance().getChapterFile(bookId, chapterIndex);
        if (localChapterFile != null) {
            return true;
        }
        return false;
    }

    @Override
    public BufferedReader getChapterReader(TxtChapter chapter) throws Exception {
        File file = CacheManager.getInstance().getChapterFile(chapter.bookId, chapter.chapterIndex);
        // A missing cached file yields null instead of a reader.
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
        // The base parse runs first so the page status checked below reflects its outcome.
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
        // With no listener registered nothing is requested.
        if (getOnPageChangeListener() != null) {
            // Only positions strictly above mChapterCount are skipped: with 10 chapters, position
            // 10 is still requested, while 11 is logged and dropped.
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
