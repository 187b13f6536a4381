/*
 * Carries a comment bean and two flags, isParagraph and isDelete, all final and set once in the
 * constructor.
 */
package com.renmelio.books.fastread.doudou.module.book.event;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;


import kotlin.jvm.internal.Intrinsics;

public final class BookCommentEvent {
    private final BookCommentBean bean;
    private final boolean isDelete;
    private final boolean isParagraph;

    /**
     * isParagraph comes before isDelete here, and both are booleans, so swapping them at a call
     * site still compiles.
     */
    public BookCommentEvent(boolean isParagraph, boolean isDelete, BookCommentBean bookCommentBean) {
        // A null bean throws at once, so getBean never returns null.
        Intrinsics.checkParameterIsNotNull(bookCommentBean, "bean");
        this.isParagraph = isParagraph;
        this.isDelete = isDelete;
        this.bean = bookCommentBean;
    }

    public final BookCommentBean getBean() {
        return this.bean;
    }

    public final boolean isDelete() {
        return this.isDelete;
    }

    public final boolean isParagraph() {
        return this.isParagraph;
    }
}
