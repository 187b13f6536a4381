/*
 * Binds comment records to rows of a list: attachLayoutRes names the row layout, and convert fills
 * one row per item with the book title, the comment text and the time.
 */
package com.renmelio.ksgb.fastread.module.personal.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean> {
    public CommentAdapter(Context context) {
        super(context);
    }

    public CommentAdapter(Context context, List<CommentBean> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_comment_layout_a;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CommentBean item, int position) {
        // The title and the comment get fixed Chinese labels. String concatenation turns a null
        // field into the text null instead of failing.
        holder
                .setText(R.id.book_title, "书名:《" + item.book_title + "》")
                .setText(R.id.comment, "评论:" + item.comment_content)
                .setText(R.id.date, item.comment_time);
    }
}
