package com.renmelio.books.fastread.doudou.module.book.utils;



import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

import java.util.List;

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
