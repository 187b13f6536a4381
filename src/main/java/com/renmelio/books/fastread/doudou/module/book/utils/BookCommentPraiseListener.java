/*
 * Callback invoked with the comment bean that was clicked.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

public interface BookCommentPraiseListener {
    void onClick(BookCommentBean bookCommentBean);
}
