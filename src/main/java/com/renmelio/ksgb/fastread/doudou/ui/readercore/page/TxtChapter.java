package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

/**
 * One chapter as the page loader lays it out: its book, its position in the book (1 is the
 * first chapter), the content id the server knows it by, and the titles shown on its pages.
 */
public class TxtChapter {
    public String bookId;
    public String bookTitle;
    public int chapterIndex;
    public String content_id;
    public String title;

    public TxtChapter(String bookId, String bookTitle, int chapterIndex, String content_id, String title) {
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.chapterIndex = chapterIndex;
        this.content_id = content_id;
        this.title = title;
    }

    @Override
    public String toString() {
        return "TxtChapter{bookId='" + bookId + "', chapterIndex=" + chapterIndex + ", content_id='" + content_id + "', title='" + title + "'}";
    }
}
