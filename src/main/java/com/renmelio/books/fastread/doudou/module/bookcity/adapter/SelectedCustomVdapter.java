/*
 * Shows each book as a vertical row with title, author, intro and cover. On a tap it logs a click
 * event and opens the book page under the type given by the caller.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

/** Vertical list of a custom book city card; the type names the card in the statistics. */
public final class SelectedCustomVdapter extends BaseQuickAdapter<BookInfo> {
    /**
     * Read through getType() when a row is clicked, so setType also changes rows already bound. A
     * null type logs under a null name and gives the entry "null_card".
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SelectedCustomVdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_vertical_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        holder.setText(R.id.book_title, item.book_title == null ? "" : item.book_title)
                .setText(R.id.author, item.author_name == null ? "" : item.author_name)
                .setText(R.id.book_desc, item.book_intro == null ? "" : item.book_intro);
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.cover));
        holder.convertView.setOnClickListener(view -> {
            // pos is 1-based; ext is the book id, or empty when it is null.
            AdPresenter.Companion.touTiaoEvent(getType(), "where", "shuchengym", "pos", String.valueOf(position + 1), "act", "click", "ext", item.book_id == null ? "" : item.book_id);
            // The entry name is the type plus "_card": type "abc" gives "abc_card".
            ARouterUtils.toBookActivity(mContext, item, position + 1, getType() + "_card", "", getType());
        });
    }
}
