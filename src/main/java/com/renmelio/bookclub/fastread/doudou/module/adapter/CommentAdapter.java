/*
 * Renders each comment row of a list on top of BaseQuickAdapter. The base class inflates the
 * layout from attachLayoutRes and calls convert for each item. convert casts the item to
 * CommentBean and hands it to bindComment. The numeric original_type on each bean drives three
 * choices together: the type label, the left icon on that label, and the route the book title
 * opens.
 */
package com.renmelio.bookclub.fastread.doudou.module.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.bean.CommentBean;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter {
    @Override
    @SuppressLint("CheckResult")
    protected void convert(BaseViewHolder viewHolder, Object item, int position) {
        // Every element of the data list must be a CommentBean, or this cast throws
        // ClassCastException.
        bindComment(viewHolder, (CommentBean) item, position);
    }


    public CommentAdapter(Context context, List data) {
        super(context, data);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.item_comment_layout;
    }


    @SuppressLint("CheckResult")
    protected  void bindComment(BaseViewHolder holder, CommentBean data, int position){
        // A null or empty paragraph blanks the quote text and shows the paragraph_empty view in
        // its place. A non-empty one gets the quote prefix and hides paragraph_empty.
        holder.setText(R.id.paragraph_txt, !TextUtils.isEmpty(data.paragraph) ? "原文："+ data.paragraph : "").
                setVisible(R.id.paragraph_empty, TextUtils.isEmpty(data.paragraph)).
                setText(R.id.contents_txt, data.content).
                setText(R.id.book_title, data.book_title).
                setText(R.id.book_type, data.original_type == 1 ? "主播推书" : (data.original_type == 2 ? "电子书" : "有声小说")).
                setText(R.id.createtime, Utils.formatTime(data.createtime)).setOnClickListener(R.id.book_title, view -> openBookFromComment(data, view));
        // Any original_type other than 1 or 2 falls to the third label and the ic_hotuser_ys icon,
        // the same as the label choice above.
        TextView book_type = holder.getView(R.id.book_type);
        book_type.setCompoundDrawablesWithIntrinsicBounds(data.original_type == 1 ? R.mipmap.ic_hotuser_zb : (data.original_type == 2 ? R.mipmap.ic_hotuser_dzs : R.mipmap.ic_hotuser_ys), 0, 0, 0);
    }


    /**
     * Types 1, 2 and 3 each open a different route. Type 1 passes audio_id and the other two pass
     * book_id. Any other value makes the tap do nothing.
     */
    private static void openBookFromComment(CommentBean data, View view) {
        switch (data.original_type) {
            case 1:
                ARouterUtils.toActivity("/book/book_audio_player_details", "audio_id", data.audio_id);
                break;
            case 2:
                ARouterUtils.toActivity("/book/detail", "book_id", data.book_id);
                break;
            case 3:
                ARouterUtils.toActivity("/book/book_audio_activity", "book_id", data.book_id);
                break;
        }
    }

}
