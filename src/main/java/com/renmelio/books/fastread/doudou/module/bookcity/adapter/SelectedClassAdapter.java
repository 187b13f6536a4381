/*
 * Binds a compact book cell with only a title and a cover, and makes the cell's book_click view
 * open the book. A click reports a tracking event named by the fixed type, then navigates using
 * the current section and CLASS_CARD_SOURCE. Because section can change through setSection, its
 * value is read at click time, not at bind time.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.constants.RecommendConstants;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

public final class SelectedClassAdapter extends BaseQuickAdapter<BookInfo> {

    public SelectedClassAdapter(Context context, String type, String section) {
        super(context);
        this.context = context;
        // The event name is fixed for the life of the adapter, while section can be replaced
        // later.
        this.type = type;
        this.section = section;
    }

    private final Context context;
    private final String type;
    private String section;

    public final Context getContext() {
        return context;
    }

    public final String getType() {
        return type;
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

        // Only the book_click view is clickable, not the whole row.
        holder.getView(R.id.book_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("qxm", getType());
                // Positions are offset by two, so the first cell reports pos "2". This event has
                // no ext field.
                AdPresenter.Companion.touTiaoEvent(getType(),
                        "where", "shuchengym",
                        "pos", String.valueOf(position + 2),
                        "act", "click");
                // Reads the field when the click happens, so a setSection call made after binding
                // still changes where already bound cells navigate.
                ARouterUtils.toBookActivity(getContext(), item, position + 2, section, RecommendConstants.CLASS_CARD_SOURCE, "jingxuan");
            }
        });
    }
}
