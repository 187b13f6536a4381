/*
 * Binds a book city card to a nested vertical list of books. The constructor inflates the card
 * layout, attaches a SelectedTjsdAdapter with a linear layout manager, and hides the three change
 * controls, so this card offers no refresh action. refresh copies the bean's title and book list
 * into the header and the adapter. upLoadteaPoint reports a show event for the card.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedTjsdAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.Utils;

/**
 * Book city card showing a vertical list of recommended books.
 */
public final class BookCityTemplateTjsd extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    /**
     * Kept only so getParent can hand back the container this holder was created for.
     */
    private final ViewGroup parent;
    private final SelectedTjsdAdapter adapter;

    public BookCityTemplateTjsd(ViewGroup parent) {
        super(parent, R.layout.layout_book_city_selected_bzzd);
        this.parent = parent;
        adapter = new SelectedTjsdAdapter(parent.getContext());
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setAdapter(adapter);
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setNestedScrollingEnabled(false);
        // Load-more is switched off, so the nested list's content comes only from what refresh
        // puts into the adapter.
        adapter.enableLoadMore(false);
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(parent.getContext()));
        ((SuperTextView) itemView.findViewById(R.id.change)).setVisibility(View.INVISIBLE);
        ((SuperTextView) itemView.findViewById(R.id.change_click)).setVisibility(View.INVISIBLE);
        ((ImageView) itemView.findViewById(R.id.change_tip)).setVisibility(View.INVISIBLE);
        // Tagging the item view lets code that holds only the view get back to this holder.
        itemView.setTag(this);
    }

    public final ViewGroup getParent() {
        return parent;
    }

    @Override
    public void refresh(@NotNull Object data, int position, int type, boolean isShow) {
        // Data of any other type leaves the card exactly as it was.
        if (data instanceof BookCityBean) {
            ((TextView) itemView.findViewById(R.id.recommend_text)).setText(((BookCityBean)data).title != null ? ((BookCityBean) data).title : "");
            // An empty or missing book list skips the update, so the adapter keeps whatever books
            // it held before.
            if (!Utils.isEmptyList(((BookCityBean) data).bookinfo)) {
                // Clearing and refilling the adapter's own list replaces its contents in place;
                // notifyDataSetChanged then redraws every row.
                adapter.getData().clear();
                adapter.getData().addAll((((BookCityBean) data).bookinfo));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void upLoadteaPoint() {
        Log.e("qxm", "jingxuan - recbooklist_card");
        // Event parameters are alternating key/value pairs: where=shuchengym and act=show.
        AdPresenter.Companion.touTiaoEvent("recbooklist_card", new String[]{"where", "shuchengym", "act", "show"});
        Utils.isEmptyList(adapter.getData());
    }
}
