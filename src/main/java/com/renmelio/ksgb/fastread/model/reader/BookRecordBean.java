package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;

/**
 * Where a book was left: its chapter (from 1), the page in that chapter and the text offset of
 * that page.
 */
public class BookRecordBean implements Serializable {
    public String bookId;
    public int chapter;
    public int pagePos;
    public int startPos;

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }
}
