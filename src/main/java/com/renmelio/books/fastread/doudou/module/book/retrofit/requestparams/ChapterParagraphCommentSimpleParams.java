/*
 * A pair of final strings, book_id and content_id, fixed by the constructor and afterwards read
 * only through getters.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;



public final class ChapterParagraphCommentSimpleParams {
    private final String book_id;
    private final String content_id;

    public ChapterParagraphCommentSimpleParams(String book_id, String content_id) {
        this.book_id = book_id;
        this.content_id = content_id;
    }

    public final String getBook_id() {
        return this.book_id;
    }

    public final String getContent_id() {
        return this.content_id;
    }
}
