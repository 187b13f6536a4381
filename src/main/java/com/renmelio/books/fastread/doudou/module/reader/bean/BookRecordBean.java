package com.renmelio.books.fastread.doudou.module.reader.bean;

import java.io.Serializable;

/** Where the user stopped reading a book: the chapter (1 is the first), the page in it and the text offset of that page. */
public class BookRecordBean implements Serializable {
    public String bookId;
    private int chapter;
    private int pagePos;
    private int startPos;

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
