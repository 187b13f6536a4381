/*
 * Single-method callback that receives the comment bean to open.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

public interface ExpandCommentListener {
    void open(BookCommentBean bookCommentBean);
}
