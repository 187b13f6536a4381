/*
 * Binds a plain titled block made of an optional title, an optional change control and a vertical
 * list of every book in the row through BookCityGirlsType3Adapter. A tap at index i opens
 * book_info[i] in the reader. The row and the page view are held so that onClick can hand the row
 * to setChange.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;

public class BookCityGirlsType3ViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context mContext;
    private HomeContract.BookCityGirlsView mView;

    public BookCityGirlsType3ViewHolder(View view) {
        super(view);
    }

    private BookCityGirlsPreferenceclassifyBean.RowsBean mData;

    public void onBindViewData(Context context, BookCityGirlsPreferenceclassifyBean.RowsBean data, HomeContract.BookCityGirlsView mView) {
        mContext = context;
        this.mView = mView;
        mData = data;
        // The title text is set first and then made gone when empty, so a row without a title
        // collapses the header instead of leaving a blank line. The change control becomes
        // invisible, not gone, when is_change is not 1.
        setText(R.id.recommend_text, data.title)
                .setVisible(R.id.linearLayout_changeView, data.is_change == 1)
                .setGone(R.id.recommend_text, TextUtils.isEmpty(data.title))
                .setGone(R.id.textView_seeMore, true);
        if (data.is_change == 1)
            getView(R.id.linearLayout_changeView).setOnClickListener(this);

        RecyclerView rv = (RecyclerView) getView(R.id.bookcity_other_recycler_view);
        // A new adapter and listener are built on each bind, so a tap always reads the book_info
        // of the row last bound.
        rv.setLayoutManager(new LinearLayoutManager(context));
        BookCityGirlsType3Adapter adapter = new BookCityGirlsType3Adapter(R.layout.bookcity_item_vertical_book, data.book_info);
        rv.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.books);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Intent intent = new Intent(context, AdBookReaderActivity.class);
                intent.putExtra("book_id", "" + data.book_info.get(i).book_id);
                intent.putExtra("from_type", "" + data.book_info.get(i).position_id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the change control is wired to this listener.
        mView.setChange(mData, getView(R.id.change_tip));
    }
}
