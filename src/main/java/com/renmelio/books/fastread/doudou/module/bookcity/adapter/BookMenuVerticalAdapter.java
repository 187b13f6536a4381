/*
 * Binds each book to a vertical row with title, intro, category, author, cover and a status text
 * derived from writing_process. The bottom container is made visible on every bind.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookSet;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

import java.util.List;

/**
 * description: 竖向书单详情适配器
 */

public class BookMenuVerticalAdapter extends BaseQuickAdapter<BookSet.BookInfo> {


    public BookMenuVerticalAdapter(Context context, List<BookSet.BookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_vertical_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookSet.BookInfo bookInfo, int position) {
        holder.setText(R.id.book_title, bookInfo.book_title)
                .setText(R.id.book_desc, bookInfo.book_intro)
                .setText(R.id.book_label, bookInfo.category_name)
                .setText(R.id.book_status, getBookStatus(bookInfo))
                .setText(R.id.author, bookInfo.author_name);

        ImageView cover = (ImageView) holder.getView(R.id.cover);
        GlideImageLoader.load(bookInfo.cover_url,cover);
        // Forced visible on each bind, whatever state a recycled holder was in.
        holder.setVisible(R.id.bottom_container,true);
    }




    /**
     * 得到书的状态
     */
    private String getBookStatus(BookSet.BookInfo bookSet) {
        // A null book yields "连载中". Otherwise "0" yields "连载中" and any other value, including
        // null, yields "已完结"; for example, "1" gives "已完结".
        String status = "连载中";
        if (bookSet == null) return status;

        if ("0".equals(bookSet.writing_process)) {//连载中
            status = "连载中";
        } else {//已完结
            status = "已完结";
        }
        return status;
    }
}
