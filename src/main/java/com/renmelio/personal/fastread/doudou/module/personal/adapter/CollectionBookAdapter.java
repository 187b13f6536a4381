/*
 * Fills one book row per BookInfo: title, author, intro, score, a cover image loaded through
 * GlideImageLoader, and status and label text derived by BookUtils. Tapping the row routes to the
 * book detail page with that book's id. CollectionBookPagerAdapter creates one instance for each
 * page.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.R;

import java.util.List;

public class CollectionBookAdapter extends BaseQuickAdapter<BookInfo> {

    private Context mContext;
    /**
     * Page position passed in by the pager adapter; 0 unless given.
     */
    private int mPageIndex = 0;

    public CollectionBookAdapter(Context context, List<BookInfo> list, int pageIndex) {
        super(context, list);
        mContext = context;
        mPageIndex = pageIndex;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_collection_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final BookInfo bookInfo, int i) {
        baseViewHolder.setText(R.id.book_title, bookInfo.book_title);
        baseViewHolder.setText(R.id.author, bookInfo.author_name);
        baseViewHolder.setText(R.id.book_desc, bookInfo.book_intro);
        baseViewHolder.setText(R.id.book_score, bookInfo.book_score);
        GlideImageLoader.load(bookInfo.cover_url, (ImageView) baseViewHolder.getView(R.id.cover));
        baseViewHolder.setText(R.id.book_status, BookUtils.getSimpleBookStatus(bookInfo));
        baseViewHolder.setText(R.id.book_label, BookUtils.getSimpleBookLabel(bookInfo));
        // The listener is set again on every bind, so a recycled row always opens the book it
        // shows now, captured as the final bookInfo.
        baseViewHolder.convertView.setOnClickListener(v->{
            ARouterUtils.toActivity("/book/detail", "book_id", bookInfo.book_id);
        });
    }
}
