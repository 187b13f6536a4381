/*
 * Binds a ranking-style block that shows all the row's books in a two-column grid of ranking
 * items, under a title with a change button or a see-more link. is_show_change and change_type
 * choose the visible control and its listener, as in the other select blocks. Tapping a book's
 * book_left view opens the reader. See-more picks its MoreClickData call from the title and the
 * position id.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

public class BookCitySelectType6ViewHolder extends BaseViewHolder implements View.OnClickListener {
    private BookCitySelectTopBean.RowsBean mData;
    private List<BookCitySelectTopInfoBean> appBookList;
    private HomeContract.BookCitySelectTopView mView;

    public BookCitySelectType6ViewHolder(View itemView) {
        super(itemView);
    }

    public void onBindViewData(Context context, BookCitySelectTopBean.RowsBean data, HomeContract.BookCitySelectTopView mView) {
        this.mView = mView;
        this.mData = data;
        // is_show_change 0 hides both controls. change_type 1 keeps the change button and
        // change_type 2 keeps see-more, and a listener is attached only when is_show_change is 1.
        setText(R.id.recommend_text, data.getTitle())
                .setGone(R.id.linearLayout_changeView, (data.getIs_show_change() == 0 || data.getChange_type() == 2))
                .setGone(R.id.textView_seeMore, (data.getIs_show_change() == 0 || data.getChange_type() == 1));
        if (data.getIs_show_change() == 1 && data.getChange_type() == 1) {
            getView(R.id.linearLayout_changeView).setOnClickListener(this);
        } else if (data.getIs_show_change() == 1 && data.getChange_type() == 2) {
            getView(R.id.textView_seeMore).setOnClickListener(this);
        }
        RecyclerView recyclerView = (RecyclerView) getView(R.id.bookCityTypem34_recycler_view);
        // Sets a 20-pixel padding on each side of the grid; the values are raw pixels.
        recyclerView.setPadding(20, 0, 20, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // appBookList keeps the row's list for the click handler, which maps position p to entry
        // p.
        appBookList = data.getInfo();
        BookCitySelectedType2Adapter mAdapter = new BookCitySelectedType2Adapter(R.layout.bookcity_ranking_item, appBookList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.book_left);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, AdBookReaderActivity.class);
            intent.putExtra("book_id", appBookList.get(position).getBook_id());
            intent.putExtra("from_type", data.getPosition_id() + "");
            context.startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_changeView:
                mView.setChangeData(mData, getView(R.id.change_tip));
                break;
            case R.id.textView_seeMore:
                // Title 必读榜 with position id 7 calls MoreClickData(2, 7, -1). Any other id n calls
                // MoreClickData(5, n, -1). Id 7 under any other title does nothing.
                if (mData.getTitle().equals("必读榜") && mData.getPosition_id() == 7) {
                    mView.MoreClickData(2, mData.getPosition_id(), -1);
                } else if (mData.getPosition_id() != 7) {
                    mView.MoreClickData(5, mData.getPosition_id(), -1);
                }
                break;
        }
    }
}
