/*
 * Holds book_id and content_id, both final with no setters, so each request needs a new instance
 * built with both values.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;



public final class ChapterCommentPraiseHighestParams {
    private final String book_id;
    private final String content_id;

    public ChapterCommentPraiseHighestParams(String book_id, String content_id) {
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
