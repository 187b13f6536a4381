/*
 * Single-method callback that receives the comment bean to expand.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

public interface ExpandAllCommentListener {
    void expand(BookCommentBean bookCommentBean);
}
