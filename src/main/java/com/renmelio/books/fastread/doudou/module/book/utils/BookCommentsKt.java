/*
 * Sets a comment bean's view type according to whether it has a first parent id.
 */
package com.renmelio.books.fastread.doudou.module.book.utils;



import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;

import java.util.List;

public final class BookCommentsKt {
    public static final void insert(List<? extends BookCommentBean> list, BookCommentBean anchor, BookCommentBean bean) {
        // The view type depends on whether the comment has a first parent id
        CharSequence first_parent_id = bean.first_parent_id;
        // A null or empty first_parent_id marks a top-level comment (LV1), and any other value
        // marks a reply (LV2).
        if (first_parent_id == null || first_parent_id.length() == 0) {
            bean.viewType = BookCommentBean.VIEW_TYPE_COMMENT_LV1;
        } else {
            bean.viewType = BookCommentBean.VIEW_TYPE_COMMENT_LV2;
        }
        list.indexOf(anchor);
    }
}
