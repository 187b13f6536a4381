package com.renmelio.ksgb.fastread.doudou.adapter.booknest;

import androidx.annotation.LayoutRes;

import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;

import java.util.List;

/**
 * The book nest's hot comments: message-board rows of every book.
 */
public class BookNestCommentQuickAdapter extends BookNestLeaveCommentQuickAdapter {
    public BookNestCommentQuickAdapter(@LayoutRes int layoutResId, List<BookNestDynamicListBean.RowsBean> data,
                                       HomeContract.CommentReplyView view) {
        super(layoutResId, data, view, "-1");
    }
}
