/*
 * Binds each BookInfo to the item_book_layout row by filling title, intro, author, label and
 * status text and loading the cover through GlideImageLoader. The list is handed to the base
 * adapter at construction, and the base class calls convert for each row it shows.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

import java.util.List;

public class SelectedBottomAdapter extends BaseQuickAdapter<BookInfo> {

    public SelectedBottomAdapter(Context context, List<BookInfo> list) {
        super(context, list);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // Fields are read straight from item with no null guard, so every entry in this adapter's
        // list must be non-null.
        holder.setText(R.id.book_title, item.book_title)
                .setText(R.id.book_desc, item.book_intro)
                .setText(R.id.author, item.author_name)
                .setText(R.id.book_label, BookUtils.getBookLabel(item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item));
        ImageView coverView = holder.getView(R.id.cover);
        GlideImageLoader.load(item.cover_url,coverView);
        // Set on every bind rather than once, so the bottom container is shown no matter what
        // state the reused holder had before.
        holder.setVisible(R.id.bottom_container,true);
    }
}
