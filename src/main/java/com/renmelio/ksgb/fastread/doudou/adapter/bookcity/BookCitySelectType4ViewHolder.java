/*
 * Binds a block that lists the row's books in a four-column grid under its title, with either a
 * change button or a see-more link chosen by is_show_change and change_type. Tapping a book opens
 * the reader for that info entry, tagged with the row's position id. See-more and change go to
 * mView through onClick, which reads the row kept in mData.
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

public class BookCitySelectType4ViewHolder extends BaseViewHolder implements View.OnClickListener {
    private BookCitySelectTopBean.RowsBean mData;
    private HomeContract.BookCitySelectTopView mView;

    public BookCitySelectType4ViewHolder(View itemView) {
        super(itemView);
    }

    public void onBindViewData(Context context, BookCitySelectTopBean.RowsBean data, HomeContract.BookCitySelectTopView mView) {
        this.mView = mView;
        mData = data;
        // is_show_change 0 hides both controls. Otherwise change_type 1 shows only the change
        // button, and change_type 2 shows only see-more.
        setText(R.id.recommend_text, data.getTitle())
                .setGone(R.id.linearLayout_changeView, (data.getIs_show_change() == 0 || data.getChange_type() == 2))
                .setGone(R.id.textView_seeMore, (data.getIs_show_change() == 0 || data.getChange_type() == 1));
        // Each listener is attached only when is_show_change is 1 and change_type is 1 or 2
        // respectively.
        if (data.getIs_show_change() == 1 && data.getChange_type() == 1) {
            getView(R.id.linearLayout_changeView).setOnClickListener(this);
        } else if (data.getIs_show_change() == 1 && data.getChange_type() == 2) {
            getView(R.id.textView_seeMore).setOnClickListener(this);
        }
        RecyclerView recyclerView = (RecyclerView) getView(R.id.bookCityTypem34_recycler_view);
        // setPadding takes pixels, so this 30-pixel side inset is not scaled for screen density.
        recyclerView.setPadding(30, 0, 30, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        BookCitySelectBookAdapter adapter = new BookCitySelectBookAdapter(R.layout.bookcity_item_h_book_item, data.getInfo());
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.books);
        // Reads the data argument captured at bind time, and grid position p maps straight to info
        // entry p; position 0 opens the first book.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(context, AdBookReaderActivity.class);
            intent.putExtra("book_id", data.getInfo().get(position).getBook_id());
            intent.putExtra("from_type", data.getPosition_id() + "");
            context.startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        // See-more opens the ranking page on this block's position; any other click is the change
        // button.
        if (v.getId() == R.id.textView_seeMore) {
            mView.MoreClickData(5, mData.getPosition_id(), -1);
        } else {
            mView.setChangeData(mData, getView(R.id.change_tip));
        }
    }
}
