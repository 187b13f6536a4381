/*
 * Binds each catalogue entry to a row of the layout the caller supplies, filling only the
 * chapter's title.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookshelf;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookCatalogBean;
import com.renmelio.ksgb.fastread.doudou.R;

import java.util.List;

/**
 * A book's catalogue: one row a chapter, with its title.
 */
public class BookCatalogAdapter extends BaseQuickAdapter<BookCatalogBean, BaseViewHolder> {

    public BookCatalogAdapter(int layoutResId, List<BookCatalogBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookCatalogBean item) {
        // The layout passed in must contain textView_catalogTitle, because this is the only view
        // the adapter fills.
        holder.setText(R.id.textView_catalogTitle, item.title);
    }
}
