/*
 * Chapter request fields kept as public mutable fields. auto_buy starts at 1 and is_cache at
 * UN_CACHED (0), with CACHED (1) the other value; toString leaves out local_chapter_index.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

public class ChapterRequestParams {
    public static final int CACHED = 1;
    public static final int UN_CACHED = 0;
    public int auto_buy = 1;
    public String book_id;
    public String content_id;
    public int is_cache = 0;
    public String local_chapter_index;

    @Override
    public String toString() {
        return "ChapterRequestParams{book_id='" + this.book_id + '\'' + ", content_id='" + this.content_id + '\'' + ", auto_buy=" + this.auto_buy + ", is_cache=" + this.is_cache + '}';
    }
}
