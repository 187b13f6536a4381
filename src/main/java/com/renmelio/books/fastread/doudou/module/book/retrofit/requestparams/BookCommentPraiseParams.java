/*
 * Holds a single comment_id, set by the constructor and changeable afterwards through
 * setComment_id; null is stored as given.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

public final class BookCommentPraiseParams {
    private String comment_id;

    public BookCommentPraiseParams(String comment_id) {
        this.comment_id = comment_id;
    }


    public final String getComment_id() {
        return this.comment_id;
    }

    public final void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

}
