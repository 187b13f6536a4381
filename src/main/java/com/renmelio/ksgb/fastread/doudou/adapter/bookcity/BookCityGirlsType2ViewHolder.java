/*
 * Binds a titled block of books shown as a four-column grid of covers and titles through
 * BookCityGirlsType5BookAdapter, with an optional change control that passes the row to the page
 * view. Unlike the featured card, grid cells map one-to-one to book_info, so a tap at index i
 * opens book_info[i].
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;

public class BookCityGirlsType2ViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context mContext;
    private HomeContract.BookCityGirlsView mView;
    private BookCityGirlsPreferenceclassifyBean.RowsBean mData;


    public BookCityGirlsType2ViewHolder(View view) {
        super(view);
    }


    public void onBindViewData(Context context, BookCityGirlsPreferenceclassifyBean.RowsBean data, HomeContract.BookCityGirlsView mView) {
        this.mView = mView;
        mData = data;
        // The change control is shown only when is_change is 1 and otherwise stays invisible
        // rather than gone. The see-more text is always hidden.
        setText(R.id.recommend_text, data.title)
                .setVisible(R.id.linearLayout_changeView, mData.is_change == 1)
                .setGone(R.id.textView_seeMore, true);
        if (data.is_change == 1)
            getView(R.id.linearLayout_changeView).setOnClickListener(this);
        RecyclerView rv = (RecyclerView) getView(R.id.bookcity_other_recycler_view);
        // Padding is in pixels: 30 on the left, top and right, and none at the bottom.
        rv.setPadding(30, 30, 30, 0);
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        BookCityGirlsType5BookAdapter adapter = new BookCityGirlsType5BookAdapter(R.layout.bookcity_item_h_book_item, data.book_info);
        rv.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.books);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Intent intent = new Intent(context, AdBookReaderActivity.class);
                // book_id and position_id are sent as strings by concatenating them with an empty
                // string.
                intent.putExtra("book_id", "" + data.book_info.get(i).book_id);
                intent.putExtra("from_type", "" + data.book_info.get(i).position_id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the change control registers this listener, so any click here is a change request.
        mView.setChange(mData, getView(R.id.change_tip));
    }
}
