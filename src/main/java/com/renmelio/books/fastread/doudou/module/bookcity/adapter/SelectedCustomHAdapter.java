/*
 * Binds title-and-cover book cells whose tracking event name and routing section both come from
 * the mutable type. A row click sends a "click" event and opens the book. upLoadteaPoint walks the
 * whole data list to send matching "show" events. Both paths offset the position by five when
 * navigating or reporting show, so the two sets of numbers line up.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import kotlin.text.StringsKt;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

public final class SelectedCustomHAdapter extends BaseQuickAdapter<BookInfo> {

    public SelectedCustomHAdapter(Context context, String type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    private final Context context;
    /**
     * Read at click time and in upLoadteaPoint, so setType changes the event name for rows that
     * are already bound.
     */
    private String type;

    public final Context getContext() {
        return context;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.item_book_city_book;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        holder.setText(R.id.book_title, item == null || item.book_title == null ? "" : item.book_title);
        ImageView coverView = holder.getView(R.id.cover);
        GlideImageLoader.load(item == null ? null : item.cover_url, coverView);

        // The whole row is the click target, and the listener is rebuilt on each bind.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Log.e("qxm", "jingxuan - " + getType());
                // The click event reports a one-based pos, so the first row reports "1".
                AdPresenter.Companion.touTiaoEvent(getType(), "where", "shuchengym", "pos", String.valueOf(position + 1), "act", "click", "ext", item == null || item.book_id == null ? "" : item.book_id);
                // The section is the type with "self_three" and "self_four" rewritten, plus
                // "_card". For example, "self_three" becomes "selfthree_card", and its last
                // argument is "jingxuan" because the type contains "self". A type without "self"
                // is passed unchanged as the last argument.
                ARouterUtils.toBookActivity(getContext(), item, position + 5, StringsKt.replace(StringsKt.replace(getType(), "self_three", "selfthree", false), "self_four", "selffour", false) + "_card", "", StringsKt.contains(getType(), "self", false) ? "jingxuan" : getType());
            }
        });
    }

    // Reports a "show" event for every book in the list.
    public final void upLoadteaPoint() {
        // mData is the base adapter's list. An empty list sends no events.
        Iterable iterable = mData;
        // i is the zero-based index. It advances once per element, null entries included.
        int i = 0;
        for (Object item : iterable) {
            int i2 = i + 1;
            BookInfo bookInfo = (BookInfo) item;

            Log.e("qxm", "jingxuan - " + type);
            // Reads the type field directly. The index is offset by five, so the first book
            // reports pos "5", which matches the offset used for navigation.
            AdPresenter.Companion.touTiaoEvent(type, "where", "shuchengym", "pos", String.valueOf(i + 5), "act", "show", "ext", bookInfo == null || bookInfo.book_id == null ? "" : bookInfo.book_id);
            i = i2;
        }


    }
}
