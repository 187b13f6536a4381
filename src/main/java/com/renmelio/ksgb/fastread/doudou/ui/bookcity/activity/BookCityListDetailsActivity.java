/*
 * Shows one book list, identified by the "id" intent extra. initView sets up the title bar, the
 * RecyclerView and a BaseQuickAdapter that binds each book's cover, title, author and intro.
 * initData requests the list through BookCityHttpClient with the activity as the callback.
 * onSuccessful handles only reply code 30007: it fills the header text views and hands the books
 * to the adapter. A tapped row starts ReadBookDetailsActivity with the book's id as a string.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookcity.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityhighqualitybooksBean;

import java.util.Map;

/**
 * A book list (书单) of the book city, by the "id" extra (30007): its title and intro, and its
 * books (cover, title, author, intro); a tap opens the book's details.
 */
public class BookCityListDetailsActivity extends BaseActivity {
    /**
     * The adapter is created in initView and filled in onSuccessful, so a reply must not arrive
     * before initView has run.
     */
    private BaseQuickAdapter<BookCityhighqualitybooksBean.AppBookListBean, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_list_details_activity;
    }

    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back, "书单", -1);
        RecyclerView list = findViewById(R.id.recyclerView_bookList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, so the list is empty until the 30007 reply arrives.
        mAdapter = new BaseQuickAdapter<BookCityhighqualitybooksBean.AppBookListBean, BaseViewHolder>(R.layout.bookcity_list_details_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, BookCityhighqualitybooksBean.AppBookListBean item) {
                GlideImageLoader.load(item.cover_url, (ImageView) helper.getView(R.id.book_cover));
                helper.setText(R.id.book_title, item.book_title)
                        .setText(R.id.book_author, item.author_name)
                        .setText(R.id.book_summary, item.book_intro);
            }
        };
        // The click reads the adapter's current data at the tapped position, so it always matches
        // the rows on screen; the numeric id is passed as a String under "BookId".
        mAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(this, ReadBookDetailsActivity.class)
                .putExtra("BookId", String.valueOf(mAdapter.getData().get(position).id))));
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // A missing "id" extra becomes 0, and the request is still sent with that value.
        BookCityHttpClient.getInstance().highqualitybooks(this, getComp(), this, getIntent().getIntExtra("id", 0));
    }

    @Override
    public void onSuccessful(Object obj, int methodCode, Map otherArgs) {
        // Replies with any other method code are ignored here.
        if (methodCode == 30007) {
            BookCityhighqualitybooksBean bean = (BookCityhighqualitybooksBean) obj;
            ((TextView) findViewById(R.id.textView_bookListTitle)).setText(bean.title);
            ((TextView) findViewById(R.id.textView_bookListIntro)).setText(bean.intro);
            // setNewData replaces the adapter's whole list rather than appending to it.
            mAdapter.setNewData(bean.appBookList);
        }
    }
}
