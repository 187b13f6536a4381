/*
 * Binds title-and-cover book cells and opens the tapped book through ARouterUtils. Each click logs
 * a fixed "guess_card" event without a position, then navigates with the current section. The last
 * routing argument is derived from the section text. Both routing arguments are read when the
 * click happens, so setSection takes effect on cells already shown.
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

public final class SelectedCnxhAdapter extends BaseQuickAdapter<BookInfo> {

    public SelectedCnxhAdapter(Context context, String section) {
        super(context);
        this.context = context;
        this.section = section;
    }

    private final Context context;


    /**
     * Mutable, and read at click time by the listener below.
     */
    private String section;

    public final Context getContext() {
        return context;
    }

    public final String getSection() {
        return section;
    }

    public final void setSection(String section) {
        this.section = section;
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

        // The click target is the book_click view, and the listener is replaced on each bind.
        holder.getView(R.id.book_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("qxm", "guess_card");
                // Unlike the other adapters, this event carries no pos or ext value.
                AdPresenter.Companion.touTiaoEvent("guess_card",
                        "where", "shuchengym",
                        "act", "click"
                );
                // The position is made one-based and the source is passed as an empty string. The
                // last argument is "jingxuan" when the section contains "guess_card"
                // (case-sensitive), for example "guess_card". Any other section is passed through
                // as is.
                ARouterUtils.toBookActivity(getContext(), item, position + 1, section, "", StringsKt.contains(getSection(), "guess_card", false) ? "jingxuan" : getSection());
            }
        });
    }
}
