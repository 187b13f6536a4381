/*
 * Binds a section made of an optional heading, a vertical book list (row_1) and a four-column grid
 * (row_2), followed by an ad slot. Each list gets a fresh adapter on every bind, and tapping an
 * item in either list opens the reader with that book's id and the section's position_id. The page
 * view passed in is asked to fill the ad container.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;

public class BookCitySelectType10ViewHolder extends BaseViewHolder {
    private HomeContract.BookCitySelectTopView mView;

    public BookCitySelectType10ViewHolder(View view) {
        super(view);
    }

    public void onBindViewData(Context context, BookCitySelectTopBean.RowsBean data, HomeContract.BookCitySelectTopView view) {
        // An empty or null title hides the heading with setGone, so it takes no space. Otherwise
        // the heading is shown with the title.
        if (!TextUtils.isEmpty(data.getTitle())){
            setVisible(R.id.textView_headtitle,true);
            setText(R.id.textView_headtitle, data.getTitle());
        }else {
            setGone(R.id.textView_headtitle,true);
        }

        RecyclerView recyclerView_Vertical = getView(R.id.recyclerView_vertical);
        RecyclerView recyclerView_Horizontal = getView(R.id.recyclerView_horizontal);

        // Both layout managers are replaced on every bind. The grid has 4 columns, so row_2 items
        // wrap every four books.
        recyclerView_Vertical.setLayoutManager(new LinearLayoutManager(context));
        recyclerView_Horizontal.setLayoutManager(new GridLayoutManager(context, 4));


        // row_1 reuses the type-5 adapter with the vertical book layout. The click below indexes
        // row_1 by the same position.
        BookCitySelectType5Adapter verticalAdapter = new BookCitySelectType5Adapter(R.layout.bookcity_item_vertical_book, data.getRow_1());
        recyclerView_Vertical.setAdapter(verticalAdapter);
        verticalAdapter.addChildClickViewIds(R.id.book);
        // The whole item opens the reader. from_type is the section's position_id turned into a
        // string.
        verticalAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Intent intent = new Intent(context, AdBookReaderActivity.class);
            intent.putExtra("book_id", data.getRow_1().get(position).getBook_id());
            intent.putExtra("from_type", data.getPosition_id()+"");
            context.startActivity(intent);
        });

        // Left and right padding of 30 raw pixels, not dp.
        recyclerView_Horizontal.setPadding(30, 0, 30, 0);
        BookCitySelectBookAdapter bookCitySelectBookAdapter = new BookCitySelectBookAdapter(R.layout.bookcity_item_h_book_item, data.getRow_2());
        recyclerView_Horizontal.setAdapter(bookCitySelectBookAdapter);
        bookCitySelectBookAdapter.addChildClickViewIds(R.id.books);
        // Same reader launch as the vertical list, but it indexes row_2.
        bookCitySelectBookAdapter.setOnItemClickListener((adapter, view12, position) -> {
            Intent intent = new Intent(context, AdBookReaderActivity.class);
            intent.putExtra("book_id", data.getRow_2().get(position).getBook_id());
            intent.putExtra("from_type", data.getPosition_id()+"");
            context.startActivity(intent);
        });
        // The ad container goes to the page view together with the value 15, using the view passed
        // into this call.
        view.setAdView((FrameLayout) getView(R.id.frameLaout_ad_container),15);
    }
}
