/*
 * Callback that receives a comment bean together with the view it relates to.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;

import android.view.View;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

public interface BookCommentShowDeleteListener {
    void show(BookCommentBean bookCommentBean, View view);
}
