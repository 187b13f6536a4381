/*
 * Fills a vertical book card with title, intro, author, status, an optional label and a cover, and
 * makes the whole row clickable. A click first reports a "weekzhuda_card" tracking event through
 * AdPresenter and then opens the book through ARouterUtils. Positions sent to both calls are
 * one-based. The data list is not passed in the constructor, so it reaches the base adapter by
 * other means.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.constants.RecommendConstants;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

public final class SelectedBzzdAdapter extends BaseQuickAdapter<BookInfo> {

    public SelectedBzzdAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Kept here so the click listener can open the book page from this context.
     */
    private final Context context;

    public final Context getContext() {
        return context;
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.item_book_city_vertical_book;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // A null item or null field becomes an empty string, so the card shows blank text instead
        // of failing.
        holder.setText(R.id.book_title_zhongbang, item == null || item.book_title == null ? "" : item.book_title);
        holder.setText(R.id.book_intro, item == null || item.book_intro == null ? "" : item.book_intro);
        ((TextView) holder.getView(R.id.book_author)).setText(item == null || item.author_name == null ? "" : item.author_name);

        ((TextView) holder.getView(R.id.book_status)).setText(BookUtils.getBookStatus(item));

        String bookLabel = BookUtils.getBookLabel(item);
        TextView labelView = holder.getView(R.id.book_label);
        labelView.setText(bookLabel);
        // Hidden with GONE rather than INVISIBLE, so an empty label takes no space in the row. The
        // visibility is reset on every bind because holders are reused.
        if (TextUtils.isEmpty(bookLabel)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
        }

        ImageView coverView = holder.getView(R.id.cover_zhongbang);
        // A null item passes a null URL to the loader instead of reading from the null item.
        GlideImageLoader.load(item == null ? null : item.cover_url, coverView);

        // The listener is attached to the whole row and replaced on each bind, so it always
        // captures the current item and position.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Log.e("qxm", "jingxuan - weekzhuda_card");
                // The position is made one-based, so the first row reports pos "1". A missing book
                // id is sent as an empty ext value.
                AdPresenter.Companion.touTiaoEvent("weekzhuda_card", "where", "shuchengym", "pos", String.valueOf(position + 1), "act", "click", "ext", item == null || item.book_id == null ? "" : item.book_id);
                ARouterUtils.toBookActivity(getContext(), item, position + 1, "bzzd_card", RecommendConstants.BZZD_CARD_SOURCE, "jingxuan");
            }
        });
    }
}
