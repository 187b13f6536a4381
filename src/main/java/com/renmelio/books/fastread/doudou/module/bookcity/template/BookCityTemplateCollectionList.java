/*
 * Shows a card with three switchable ranking tabs, each backed by its own book list in the bound
 * bean, laid out as a two-column grid. The constructor attaches one adapter and a grid layout to
 * the card's recycler view. refresh binds a bean, fills the tab titles, installs click handlers
 * and then calls showList. Each tab click writes its index into the bean's tab_choose and calls
 * showList, which restyles the tabs and refills the shared adapter from the matching list. The
 * "more" handler builds a route whose darkhorse value comes from getDarkhorse, which reads the
 * same tab_choose.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedHmbAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

/**
 * 黑马榜
 */
public final class BookCityTemplateCollectionList extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    /**
     * Null until refresh receives a BookCityBean; its tab_choose field is the single source of the
     * selected tab for the click handlers, showList and getDarkhorse.
     */
    private BookCityBean mData;
    /**
     * One adapter instance serves all three tabs; showList replaces its data list in place instead
     * of creating a new adapter per tab.
     */
    private final SelectedHmbAdapter adapter;
    private final ViewGroup parent;
    /**
     * Number of grid columns, fixed at 2.
     */
    private final int mSpanCount;

    public BookCityTemplateCollectionList(@NotNull ViewGroup parent) {
        super(parent, R.layout.layout_book_city_selected_collection_list);
        this.parent = parent;
        this.adapter = new SelectedHmbAdapter(this.parent.getContext(), "blackrank_card", false);
        this.mSpanCount = 2;
        RecyclerView recyclerView = (RecyclerView) this.itemView.findViewById(R.id.ranking_recycler_view);

        recyclerView.setAdapter(this.adapter);
        // Load-more is switched off, so the grid shows only the items that showList puts in the
        // adapter.
        this.adapter.enableLoadMore(false);
        recyclerView = (RecyclerView) this.itemView.findViewById(R.id.ranking_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this.parent.getContext(), this.mSpanCount));
        recyclerView = (RecyclerView) this.itemView.findViewById(R.id.ranking_recycler_view);
        // With nested scrolling disabled, the grid does not take part in nested scrolling with the
        // list that contains this card.
        recyclerView.setNestedScrollingEnabled(false);
        // Storing the holder in the view's tag lets code that only has the item view get this
        // holder back.
        this.itemView.setTag(this);
    }

    @NotNull
    public final ViewGroup getParent() {
        return this.parent;
    }

    /**
     * Any data that is not a BookCityBean is ignored, and position and type are not used; isShow
     * is passed to the adapter on every bind.
     */
    public void refresh(@NotNull Object data, int position, int type, boolean isShow) {
        if (data instanceof BookCityBean) {
            this.adapter.setShow(isShow);
            RecyclerView recyclerView = (RecyclerView) this.itemView.findViewById(R.id.ranking_recycler_view);
            // The adapter is attached to the recycler view again on every bind, not only in the
            // constructor.
            recyclerView.setAdapter(this.adapter);
            this.mData = (BookCityBean) data;
            recyclerView = (RecyclerView) this.itemView.findViewById(R.id.ranking_recycler_view);
            recyclerView.setNestedScrollingEnabled(false);
            TextView titleView = (TextView) this.itemView.findViewById(R.id.ranking_title_one);
            // Titles map to tabs in order: title to the first, title1 to the second, title2 to the
            // third.
            BookCityBean bean = (BookCityBean) data;
            titleView.setText(bean.title);
            titleView = (TextView) this.itemView.findViewById(R.id.ranking_title_two);
            titleView.setText(bean.title1);
            titleView = (TextView) this.itemView.findViewById(R.id.ranking_title_three);
            titleView.setText(bean.title2);
            ((TextView) this.itemView.findViewById(R.id.ranking_title_one)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // The null check keeps a click from failing when no bean is bound; showList
                    // still runs and then treats the card as tab 0 with no data.
                    if (BookCityTemplateCollectionList.this.mData != null) {
                        BookCityTemplateCollectionList.this.mData.tab_choose = 0;
                    }

                    BookCityTemplateCollectionList.this.showList();
                }
            });
            ((TextView) this.itemView.findViewById(R.id.ranking_title_two)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    if (BookCityTemplateCollectionList.this.mData != null) {
                        BookCityTemplateCollectionList.this.mData.tab_choose = 1;
                    }

                    BookCityTemplateCollectionList.this.showList();
                }
            });
            ((TextView) this.itemView.findViewById(R.id.ranking_title_three)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    if (BookCityTemplateCollectionList.this.mData != null) {
                        BookCityTemplateCollectionList.this.mData.tab_choose = 2;
                    }

                    BookCityTemplateCollectionList.this.showList();
                }
            });
            ((TextView) this.itemView.findViewById(R.id.ranking_more)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    Log.e("qxm", "jingxuan - blackrank_card_more");
                    // Sends a click event with the pairs where=shuchengym and act=click.
                    AdPresenter.Companion.touTiaoEvent("blackrank_card_more",
                            new String[]{"where", "shuchengym",
                            "act", "click"});
                    // The sub-tab digit is appended to this path. For example, tab_choose 1 with
                    // login read sex "2" gives
                    // "/book/find_ranking_list?darkhorse=hsb&sub_tab_index=1".
                    String subTabPath = "/book/find_ranking_list?darkhorse=" + getDarkhorse()
                            + "&sub_tab_index=";
                    MMKVUserManager userManager = MMKVUserManager.getInstance();
                    // Only the exact string "2" selects sub-tab 1; any other value, including null
                    // (which TextUtils.equals accepts), selects 0.
                    String readingType = userManager.getLoginReadSex();
                    Pair[] params = new Pair[]{TuplesKt.to("tab_index", String.valueOf(1)),
                            TuplesKt.to("sub_tab_index", subTabPath + (TextUtils.equals("2", readingType) ? "1" : "0")),
                            TuplesKt.to("UM_Key_SourcePage", "shuchengym")};
                    // Opens the home page on tab index "1", passing the nested ranking path and
                    // the source page key.
                    ARouterUtils.toActivity("/home/page", MapsKt.mapOf(params));
                }
            });
            this.showList();
        }

    }

    /**
     * Maps tab 0, 1 and 2 to "darkhorse", "hsb" and "wqb". A missing bean, a null tab_choose or
     * any other index yields an empty string.
     */
    @NotNull
    public final String getDarkhorse() {
        Integer tabChoose;
        if (this.mData != null) {
            tabChoose = this.mData.tab_choose;
        } else {
            tabChoose = null;
        }

        String darkhorse = "";
        if ((tabChoose != null) && tabChoose == 0) {
            darkhorse = "darkhorse";
        } else if ((tabChoose != null) && tabChoose == 1) {
            darkhorse = "hsb";
        } else if ((tabChoose != null) && tabChoose == 2) {
            darkhorse = "wqb";
        }

        return darkhorse;
    }

    /**
     * Every tab is first reset to its default colour and background, so that only the tab chosen
     * below ends up highlighted.
     */
    public final void showList() {
        ((TextView) this.itemView.findViewById(R.id.ranking_title_one)).setTextColor(this.parent.getContext().getResources().getColor(R.color.pay_desc));
        ((TextView) this.itemView.findViewById(R.id.ranking_title_two)).setTextColor(this.parent.getContext().getResources().getColor(R.color.pay_desc));
        ((TextView) this.itemView.findViewById(R.id.ranking_title_three)).setTextColor(this.parent.getContext().getResources().getColor(R.color.pay_desc));
        ((TextView) this.itemView.findViewById(R.id.ranking_title_one)).setBackgroundResource(R.drawable.collection_list_title_left_default);
        ((TextView) this.itemView.findViewById(R.id.ranking_title_two)).setBackgroundResource(R.color.color_F5F5F5);
        ((TextView) this.itemView.findViewById(R.id.ranking_title_three)).setBackgroundResource(R.drawable.collection_list_title_right_default);
        View emptyView = this.itemView.findViewById(R.id.data_empty);
        // The empty view starts hidden and is shown again only when the selected list is null. A
        // non-null but empty list leaves it hidden over an empty grid.
        emptyView.setVisibility(View.GONE);
        BookCityBean mData=this.mData;
        // With no bean, tab 0 is used. A tab_choose outside 0 to 2 matches no case, so all tabs
        // keep their default style and the adapter keeps its previous items.
        switch (mData != null ? mData.tab_choose : 0) {
            case 0:
                ((TextView) this.itemView.findViewById(R.id.ranking_title_one)).setTextColor(this.parent.getContext().getResources().getColor(R.color.white));
                ((TextView) this.itemView.findViewById(R.id.ranking_title_one)).setBackgroundResource(R.drawable.collection_list_title_left_selected);
                // The data is cleared before the new list is added, so items from the previously
                // selected tab do not pile up.
                this.adapter.getData().clear();
                // Each case reads its own list, bookinfo, bookinfo1 or bookinfo2, in the same
                // order as the tab titles.
                if (mData == null || mData.bookinfo == null) {
                    emptyView = this.itemView.findViewById(R.id.data_empty);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.adapter.getData().addAll(mData.bookinfo);
                }
                break;
            case 1:
                ((TextView) this.itemView.findViewById(R.id.ranking_title_two)).setTextColor(this.parent.getContext().getResources().getColor(R.color.white));
                ((TextView) this.itemView.findViewById(R.id.ranking_title_two)).setBackgroundResource(R.color.theme);
                this.adapter.getData().clear();
                if (mData == null || mData.bookinfo1 == null) {
                    emptyView = this.itemView.findViewById(R.id.data_empty);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.adapter.getData().addAll(mData.bookinfo1);
                }
                break;
            case 2:
                ((TextView) this.itemView.findViewById(R.id.ranking_title_three)).setTextColor(this.parent.getContext().getResources().getColor(R.color.white));
                ((TextView) this.itemView.findViewById(R.id.ranking_title_three)).setBackgroundResource(R.drawable.collection_list_title_right_selected);
                this.adapter.getData().clear();
                if (mData == null || mData.bookinfo2 == null) {
                    emptyView = this.itemView.findViewById(R.id.data_empty);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.adapter.getData().addAll(mData.bookinfo2);
                }
        }

        // The adapter's list was changed directly through getData(), so a full change notification
        // is needed for the grid to redraw.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Has an empty body, so calling it on this card has no effect.
     */
    public void upLoadteaPoint() {
    }
}
