/*
 * Single-method contract for views that render themselves from a BookCommentBean.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import kotlin.Metadata;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

public interface BookCommentView {
    void setData(BookCommentBean bean);
}
