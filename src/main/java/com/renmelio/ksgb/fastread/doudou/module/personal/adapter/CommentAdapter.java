/*
 * Binds each CommentBean to a row of item_comment_layout, putting fixed labels before the book
 * title and the comment and showing the time as given. The base adapter holds the list and calls
 * convert for each position.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentBean> {

    public CommentAdapter(Context context) {
        super(context);
    }

    public CommentAdapter(Context context, List<CommentBean> listData) {
        super(context, listData);
    }

    @Override protected int attachLayoutRes() {
        return R.layout.item_comment_layout;
    }

    @Override protected void convert(BaseViewHolder helpler, CommentBean item, int position) {
        // String concatenation turns a null title or comment into the text "null" inside the
        // labels.
        helpler.setText(R.id.book_title, "书名:《" + item.book_title + "》")
                .setText(R.id.comment, "评论:" + item.comment_content)
                .setText(R.id.date, item.comment_time);
    }
}
