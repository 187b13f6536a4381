package com.renmelio.books.fastread.doudou.module.book.utils;

import c.l_2;

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

import java.util.List;

@l_2(a = "\0\u0012\n\0\n\u0002\u0010\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\u001a \u0010\0\u001a\u00020\u0001*\b\u0012\u0004\u0012\u00020\u00030\u00022\u0006\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0003\u00a8\u0006\u0006", b = {"insert", "", "", "Lcom/renmelio/books/fastread/doudou/module/book/bean/BookCommentBean;", "anchor", "bean", "module_book_release"})
public final class BookCommentsKt {
    public static final void insert(List<? extends BookCommentBean> list, BookCommentBean anchor, BookCommentBean bean) {
        // The view type depends on whether the comment has a first parent id
        CharSequence first_parent_id = bean.first_parent_id;
        if (first_parent_id == null || first_parent_id.length() == 0) {
            bean.viewType = 127;
        } else {
            bean.viewType = 128;
        }
        list.indexOf(anchor);
    }
}
