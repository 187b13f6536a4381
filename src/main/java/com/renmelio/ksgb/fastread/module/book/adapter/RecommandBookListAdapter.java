/*
 * Binds recommended books into the same layout as the ranked list, mapping book_name and img_url
 * onto title and cover. The rank badge is always hidden, and there is no header offset or keyword
 * highlighting.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.bean.RecommandBookInfo;

import java.util.List;

public class RecommandBookListAdapter extends BaseQuickAdapter<RecommandBookInfo> {

    public RecommandBookListAdapter(Context context) {
        super(context);
    }

    public RecommandBookListAdapter(Context context, List<RecommandBookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_comm_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommandBookInfo item, int position) {
        // Rank text uses position + 1 with no header offset, but the badge is hidden below anyway.
        holder.setText(R.id.book_title, item.book_name)
                .setText(R.id.book_intro, item.book_intro)
                .setText(R.id.writor, item.author_name)
                .setText(R.id.rank, String.valueOf(position + 1));

        TextView tv = (TextView) holder.getView(R.id.category_label);

        // The label needs both category_info and its first-level entry; otherwise it is removed
        // from the layout.
        if (item.category_info != null && item.category_info.category_1 != null) {
            tv.setText(item.category_info.category_1.short_name);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        // Hidden on every bind, so the rank text set above never shows.
        holder.getView(R.id.rank).setVisibility(View.GONE);

        ImageView imageView = (ImageView) holder.getView(R.id.cover);
        GlideImageLoader.load(item.img_url, imageView);
    }
}
