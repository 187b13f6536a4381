/*
 * Binds a block that lists the row's books vertically under a title, one
 * BookCitySelectType5Adapter row per info entry, with a change button or a see-more link.
 * is_show_change and change_type pick the visible control and its listener. An is_show_ad value of
 * 1 shows the ad container and passes it to mView with 12. onClick reads the row kept in mData to
 * route see-more to MoreClickData and the change button to setChangeData.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;

public class BookCitySelectType5ViewHolder extends BaseViewHolder implements View.OnClickListener {
    private HomeContract.BookCitySelectTopView mView;
    private BookCitySelectTopBean.RowsBean mData;
    private Context mContext;

    public BookCitySelectType5ViewHolder(View itemView) {
        super(itemView);
    }

    public void onBindViewData(Context context, BookCitySelectTopBean.RowsBean data, HomeContract.BookCitySelectTopView mView) {
        this.mContext = context;
        this.mView = mView;
        this.mData = data;
        // is_show_change 0 hides both controls. Otherwise change_type 1 leaves only the change
        // button and change_type 2 leaves only see-more.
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

        // Only a value of 1 touches the container. Because RecyclerView reuses holders, other
        // values leave its visibility as the layout or an earlier bind set it.
        if (data.getIs_show_ad() == 1) {
            setVisible(R.id.frameLaout_ad_container, true);
            mView.setAdView((FrameLayout) getView(R.id.frameLaout_ad_container), 12);
        }

        RecyclerView recyclerView = (RecyclerView) getView(R.id.bookCityTypem34_recycler_view);
        // The default LinearLayoutManager stacks the rows vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BookCitySelectType5Adapter adapter = new BookCitySelectType5Adapter(R.layout.bookcity_item_vertical_book, data.getInfo());
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.books);
        // The listener captures this bind's data and context. Position p opens info entry p with
        // the row's position id as from_type, so position 2 opens the third book.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(context, AdBookReaderActivity.class);
                intent.putExtra("book_id", data.getInfo().get(position).getBook_id());
                intent.putExtra("from_type", data.getPosition_id() + "");
                context.startActivity(intent);
            }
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
