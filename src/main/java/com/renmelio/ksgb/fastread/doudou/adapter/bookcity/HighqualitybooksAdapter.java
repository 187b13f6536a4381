/*
 * Each row shows a group's title and intro above a horizontal strip of covers from its
 * appBookList. Tapping any cover in a row opens BookCityListDetailsActivity with the row's own id,
 * not a book id. The nested adapter is rebuilt on every bind.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.activity.BookCityListDetailsActivity;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityHighQualityBooksListBean;

import java.util.List;

public class HighqualitybooksAdapter extends BaseQuickAdapter<BookCityHighQualityBooksListBean.RowsBean, BaseViewHolder> {

    /**
     * Overwritten on every convert call, so it holds the book list of whichever row was bound
     * last.
     */
    private List<BookCityHighQualityBooksListBean.RowsBean.AppBookListBean> mAppBookList;

    public HighqualitybooksAdapter(@LayoutRes int layoutResId, @Nullable List<BookCityHighQualityBooksListBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCityHighQualityBooksListBean.RowsBean item) {
        // The id is copied to a local so that the click lambda captures this row's id and not a
        // later row's.
        int Id = item.id;
        TextView Title = helper.findView(R.id.TextView_title);
        TextView content = helper.findView(R.id.TextView_content);
        RecyclerView recyclerView = helper.findView(R.id.RecyclerView_books);
        // A new horizontal layout manager is set on every bind of the reused RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        Title.setText(item.title);
        content.setText(item.intro);
        mAppBookList = item.appBookList;
        // The nested adapter gets the list directly, so later changes to the mAppBookList field do
        // not affect it.
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<BookCityHighQualityBooksListBean.RowsBean.AppBookListBean, BaseViewHolder>(R.layout.bookcity_books_item, mAppBookList) {
            @Override
            protected void convert(BaseViewHolder helper, BookCityHighQualityBooksListBean.RowsBean.AppBookListBean item) {
                ImageView Is_exclusive = helper.getView(R.id.Is_exclusive);
                GlideImageLoader.load(item.cover_url, Is_exclusive);
            }
        };
        baseQuickAdapter.addChildClickViewIds(R.id.Is_exclusive);
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.addChildClickViewIds(R.id.Is_exclusive);
        // position is not used, so every cover in the row sends the same row id.
        baseQuickAdapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Intent book_city_details = new Intent(getContext(), BookCityListDetailsActivity.class);
            book_city_details.putExtra("id", Id);
            getContext().startActivity(book_city_details);
        });
    }
}
