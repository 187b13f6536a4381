/*
 * Binds a featured card: the first book of the row fills a large header with cover, texts and
 * category, and a four-column grid below shows the following books through
 * BookCityGirlsType4Adapter. The context, row and page view are kept in fields so that onClick can
 * open the first book or pass the row to the page view's setChange. Each bind builds a fresh grid
 * adapter and re-registers its listeners.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;

public class BookCityGirlsType1ViewHolder extends BaseViewHolder implements View.OnClickListener {

    private Context mContext;
    private BookCityGirlsPreferenceclassifyBean.RowsBean mData;

    public BookCityGirlsType1ViewHolder(View view) {
        super(view);
    }

    private HomeContract.BookCityGirlsView mView;

    @SuppressLint("ObjectAnimatorBinding")
    public void onBindViewData(Context context, BookCityGirlsPreferenceclassifyBean.RowsBean data, HomeContract.BookCityGirlsView mView) {
        mContext = context;
        this.mView = mView;
        mData = data;
        // Assumes book_info has at least one entry, because the header and the click on book_one
        // both read index 0.
        BookCityGirlsPreferenceclassifyBean.RowsBean rowsBean = mData.book_info.get(0);
        // setVisible toggles the change control between visible and invisible, keeping its space,
        // and the see-more text is always gone. The category name prefers category_id_1_info and
        // falls back to category.
        setText(R.id.classify_title, data.title)
                .setVisible(R.id.linearLayout_changeView, data.is_change == 1)
                .setGone(R.id.textView_seeMore, true)
                .setText(R.id.author_name, rowsBean != null ? rowsBean.author_name : "")
                .setText(R.id.book_title, rowsBean != null ? rowsBean.book_title : "")
                .setText(R.id.book_intro, rowsBean != null ? rowsBean.book_intro : "")
                .setText(R.id.writing_process, rowsBean != null ? rowsBean.writing_process == 0 ? "连载" : "完结" : "")
                .setText(R.id.book_category, (rowsBean.category_id_1_info != null ? rowsBean.category_id_1_info : rowsBean.category).getName());
        // The listener is set only when the control is shown.
        if (data.is_change == 1)
            getView(R.id.linearLayout_changeView).setOnClickListener(this);
        GlideImageLoader.load(data.book_info.get(0).cover_url, (ImageView) getView(R.id.cover));
        getView(R.id.book_one).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) getView(R.id.bookcity_other_recycler_view);
        // Four columns are used, and the grid adapter gets the whole book_info list but shows at
        // most indexes 1 to 4 of it.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        BookCityGirlsType4Adapter adapter = new BookCityGirlsType4Adapter(R.layout.bookcity_item_h_book_item, data.book_info);
        recyclerView.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.books);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // The grid shows the books after the first one, so the book sits one position further on
                Intent intent = new Intent(mContext, AdBookReaderActivity.class);
                // For example, tapping grid cell 2 opens book_info[3]. The IDs go into the intent
                // as strings.
                intent.putExtra("book_id", "" + data.book_info.get(i + 1).book_id);
                intent.putExtra("from_type", "" + data.book_info.get(i + 1).position_id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only two ids are routed here. The change control passes the row and its change_tip view
        // to the page view, and the header opens the first book in the reader with the same extras
        // as the grid.
        switch (view.getId()) {
            case R.id.linearLayout_changeView:
                mView.setChange(mData, getView(R.id.change_tip));
                break;
            case R.id.book_one:
                BookCityGirlsPreferenceclassifyBean.RowsBean rowsBean = mData.book_info.get(0);
                Intent intent = new Intent(mContext, AdBookReaderActivity.class);
                intent.putExtra("book_id", "" + rowsBean.book_id);
                intent.putExtra("from_type", "" + rowsBean.position_id);
                mContext.startActivity(intent);
                break;
        }
    }
}
