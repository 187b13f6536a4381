/*
 * Reuses the comment row binding unchanged for the listening page; only its constructor differs.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.booknest;

import androidx.annotation.LayoutRes;

import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;

import java.util.List;

/**
 * The listening page's message board: the same rows as the book's board.
 */
public class BookNestListenCommentQuickAdapter extends BookNestLeaveCommentQuickAdapter {
    public BookNestListenCommentQuickAdapter(@LayoutRes int layoutResId, List<BookNestDynamicListBean.RowsBean> data,
                                             HomeContract.CommentReplyView view, String bookId) {
        // The book id passes through as given, unlike the hot-comment adapter, which always sends
        // "-1".
        super(layoutResId, data, view, bookId);
    }
}
