/*
 * Each row shows a group's title and intro above a horizontal strip of book covers from the
 * group's appBookList. The strip uses an anonymous adapter built during convert. Tapping a cover
 * opens AdBookReaderActivity with that book's id and a from_type extra.
 * BookCitySelectType7ViewHolder uses this adapter for its group list.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

public class BookCitySelectedHighBooksAdapter extends BaseQuickAdapter<BookCitySelectTopInfoBean, BaseViewHolder> {

    public BookCitySelectedHighBooksAdapter(int layoutResId, @Nullable List<BookCitySelectTopInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCitySelectTopInfoBean item) {
        helper.setText(R.id.TextView_title, item.getTitle())
                .setText(R.id.TextView_content, item.getIntro());
        RecyclerView recyclerView = helper.findView(R.id.RecyclerView_books);
        // A fresh layout manager and nested adapter are created each time a row is bound,
        // replacing whatever the reused RecyclerView held.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<BookCitySelectTopInfoBean> appBookList = item.getAppBookList();
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<BookCitySelectTopInfoBean, BaseViewHolder>(R.layout.bookcity_books_item, appBookList) {
            @Override
            protected void convert(BaseViewHolder helper, BookCitySelectTopInfoBean item) {
                ImageView Is_exclusive = helper.getView(R.id.Is_exclusive);
                GlideImageLoader.load(item.getCover_url(), Is_exclusive);
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);

        baseQuickAdapter.addChildClickViewIds(R.id.Is_exclusive);
        // The listener fires for taps on the whole cover cell. appBookList is this row's list,
        // captured when the row was bound, so position selects the tapped book.
        baseQuickAdapter.setOnItemClickListener((baseQuickAdapter1, view, position) -> {

            Intent reader = new Intent(getContext(), AdBookReaderActivity.class);
            reader.putExtra("book_id", appBookList.get(position).getBook_id());
            // from_type is put as a String, so the reader receives a String extra.
            reader.putExtra("from_type", "35");
            getContext().startActivity(reader);
        });
    }
}
