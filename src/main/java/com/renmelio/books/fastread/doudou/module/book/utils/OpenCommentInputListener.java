/*
 * Single-method callback interface; implementers receive a BookCommentBean through open.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

public interface OpenCommentInputListener
{
    void open(BookCommentBean bookCommentBean);
}
