/*
 * Immutable request body carrying one comment id, fixed at construction with no setter.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit;

public final class BookCommentDetailsParams {
    private final String comment_id;

    public final String getComment_id() {
        return this.comment_id;
    }

    public BookCommentDetailsParams(String comment_id) {
        super();
        this.comment_id = comment_id;
    }
}
