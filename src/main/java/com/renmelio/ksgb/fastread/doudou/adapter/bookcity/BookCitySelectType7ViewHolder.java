/*
 * Binds one book-city section row: a title, a change control or a see-more text chosen by two
 * flags, an optional ad container, and a vertical nested list of book groups. onBindViewData
 * stores the row and the HomeContract view in fields, and onClick reads them, so a row must be
 * bound before its controls are tapped. Taps on a group open BookCityListDetailsActivity with that
 * group's id. The change control and see-more taps go back to the view.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.activity.BookCityListDetailsActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;

public class BookCitySelectType7ViewHolder extends BaseViewHolder implements View.OnClickListener {

    private HomeContract.BookCitySelectTopView mView;
    private BookCitySelectTopBean.RowsBean mData;

    public BookCitySelectType7ViewHolder(View view) {
        super(view);
    }

    public void onBindViewData(Context context, BookCitySelectTopBean.RowsBean data, HomeContract.BookCitySelectTopView view) {

        this.mData = data;
        this.mView = view;

        // The two setGone calls show at most one control. is_show_change 1 with change_type 1
        // shows the change view and hides see-more. change_type 2 does the reverse. is_show_change
        // 0 hides both.
        setText(R.id.recommend_text, data.getTitle())
                .setGone(R.id.linearLayout_changeView, data.getIs_show_change() == 0 || data.getChange_type() == 2)
                .setGone(R.id.textView_seeMore, data.getIs_show_change() == 0 || data.getChange_type() == 1);

        // A listener is attached only to the control that the calls above leave visible. Any other
        // flag values attach none here.
        if (data.getIs_show_change() == 1 && data.getChange_type() == 1) {
            getView(R.id.linearLayout_changeView).setOnClickListener(this);
        } else if (data.getIs_show_change() == 1 && data.getChange_type() == 2) {
            getView(R.id.textView_seeMore).setOnClickListener(this);
        }

        // The container is made visible and handed to the view only when is_show_ad is 1.
        // Otherwise its visibility is not touched here.
        if (data.getIs_show_ad() == 1) {
            setVisible(R.id.frameLaout_ad_container, true);
            view.setAdView((FrameLayout) getView(R.id.frameLaout_ad_container), 13);
        }

        RecyclerView recyclerView = getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new layout manager and adapter are built on every bind, over the row's info list.
        BookCitySelectedHighBooksAdapter adapter = new BookCitySelectedHighBooksAdapter(R.layout.bookcity_highquality_books_item, data.getInfo());
        recyclerView.setAdapter(adapter);

        adapter.addChildClickViewIds(R.id.RelativeLayout);
        // position indexes data.getInfo(), the same list given to the adapter, so the id sent
        // matches the tapped group.
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            if (view1.getId() == R.id.RelativeLayout) {
                Intent intent = new Intent(context, BookCityListDetailsActivity.class);
                intent.putExtra("id", data.getInfo().get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Uses the fields set by the last onBindViewData. Without a bind, mView is null.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayout_changeView:
                // Passes the whole row and the change_tip view, so the view can load the
                // replacement data and update the tip.
                mView.setChangeData(mData, getView(R.id.change_tip));
                break;
            case R.id.textView_seeMore:
                mView.MoreClickData(7, -1, -1);
                break;
        }
    }
}
