package com.renmelio.books.fastread.doudou.module.reader.utils;

import kotlin.Metadata;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

import sjj.alog.Log;

@Metadata(d1 = {"\u0000\"\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\u000e\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0004J\u0006\u0010\u000e\u001a\u00020\u000fR$\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0004@FX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u000e\u0010\n\u001a\u00020\u0004X\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006\u0010"}, d2 = {"Lcom/renmelio/books/fastread/doudou/module/reader/utils/RecommendedBookChapterCount;", "", "()V", "value", "", "firstChapter", "getFirstChapter", "()I", "setFirstChapter", "(I)V", "lastShowChapter", "isShouldShowBook", "", "chapter", "reset", "", "module_book_release"})
public final class RecommendedBookChapterCount {
    private int firstChapter = -1;
    private int lastShowChapter = -1;
    
    public RecommendedBookChapterCount() {
        super();
    }
    
    public final int getFirstChapter() {
        return firstChapter;
    }
    
    public final void setFirstChapter(int value) {
        // only the first value sticks until it is reset with -1
        if (firstChapter == -1 || value == -1) {
            firstChapter = value;
        }
    }
    
    public final boolean isShouldShowBook(int chapter) {
        int readPageRecommendedBookNum = MMKVDefaultManager.getInstance().getReadPageRecommendedBookNum();
        Log.d("\u63a8\u8350\u4e66\u7c4d\u7ae0\u8282\u6570\u914d\u7f6e " + readPageRecommendedBookNum + " chapter:"
                + chapter + " firstChapter:" + firstChapter);
        if (readPageRecommendedBookNum <= 0) {
            lastShowChapter = chapter;
            return false;
        }
        if (lastShowChapter == -1) {
            if (Math.abs(chapter - firstChapter) >= readPageRecommendedBookNum - 1) {
                lastShowChapter = chapter;
                return true;
            }
        } else if (Math.abs(chapter - lastShowChapter) >= readPageRecommendedBookNum) {
            lastShowChapter = chapter;
            return true;
        }
        return lastShowChapter == chapter;
    }
    
    public final void reset() {
        Log.d("\u63a8\u8350\u4e66\u7c4d\u7ae0\u8282\u6570\u91cd\u7f6e");
        lastShowChapter = -1;
        setFirstChapter(-1);
    }
}
