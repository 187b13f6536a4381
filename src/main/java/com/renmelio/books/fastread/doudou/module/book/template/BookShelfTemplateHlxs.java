/*
 * Hosts a horizontal strip of shelf recommendations inside a sticky navigation layout whose "more"
 * text is hidden. All setup happens in the constructor. It creates the nested adapter with null
 * data, attaches it to the horizontal list, and wires the layout's start-activity callback to open
 * the home page. Both refresh and the reporting hook are empty, so this holder binds no data and
 * records no exposure itself. The holder tags its own item view so code holding only the view can
 * reach it.
 */
package com.renmelio.books.fastread.doudou.module.book.template;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfGoodPresentAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.view.CYStickyNavLayouts;

public final class BookShelfTemplateHlxs extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private final BookShelfGoodPresentAdapter adapter;

    public BookShelfTemplateHlxs(ViewGroup parent) {
        super(parent, R.layout.layout_book_shelf_hlxs);
        this.adapter = new BookShelfGoodPresentAdapter(parent.getContext(), null);
        // Load-more is turned off so this strip does not page.
        this.adapter.enableLoadMore(false);
        RecyclerViewHelper.initRecyclerViewH(this.itemView.getContext(),
                (RecyclerView) this.itemView.findViewById(R.id.recycler_view), this.adapter);
        RecyclerView recyclerView = (RecyclerView) this.itemView.findViewById(R.id.recycler_view);
        // With nested scrolling off, the inner horizontal list does not take part in the outer
        // shelf list's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        ((CYStickyNavLayouts) this.itemView.findViewById(R.id.base_refresh)).hideMoreText();
        ((CYStickyNavLayouts) this.itemView.findViewById(R.id.base_refresh)).setOnStartActivity(new CYStickyNavLayouts.OnStartActivityListener() {
            @Override
            public final void onStart() {
                // The callback first records a page-view statistic for the more action, then
                // routes to "/home/page" with a source page and tab index 1. LinkedHashMap keeps
                // those two extras in insertion order.
                AdPresenter.Companion.pvuvStatics(R.string.TOPFUNCTION_FXGENGDUO);
                Map<String, String> map = new LinkedHashMap<>();
                map.put("UM_Key_SourcePage", "shujiaym");
                map.put("tab_index", String.valueOf(1));
                ARouterUtils.toActivity("/home/page", map);
            }
        });
        // Storing the holder as the view's tag lets code that has only the item view find this
        // holder again.
        this.itemView.setTag(this);
    }

    @Override
    public void refresh(Object data, int position, int type, boolean isShow) {
    }

    @Override
    public void upLoadteaPoint() {
    }
}
