/*
 * Adds each comment's book to the plain comment row: the parent binds the comment, its replies and
 * its buttons, then this class fills the book card's title and cover.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.booknest;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;

import java.util.List;

/**
 * The book nest's hot comments: message-board rows of every book, each with the card of its book (cover and title).
 */
public class BookNestCommentQuickAdapter extends BookNestLeaveCommentQuickAdapter {
    public BookNestCommentQuickAdapter(@LayoutRes int layoutResId, List<BookNestDynamicListBean.RowsBean> data,
                                       HomeContract.CommentReplyView view) {
        // Hot comments come from many books at once, so the parent gets no single book id.
        super(layoutResId, data, view, "-1");
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookNestDynamicListBean.RowsBean item) {
        // The parent runs first, so the book card is bound on top of a complete comment row.
        super.convert(helper, item);
        BookNestDynamicListBean.BookInfo book = item.getBookInfo();
        // A row without book info still sets an empty title, so a recycled row never keeps another
        // book's title.
        helper.setText(R.id.book_intro_tv, book != null ? book.getBook_title() : "");
        GlideImageLoader.load(book != null ? book.getCover_url() : null, (ImageView) helper.getView(R.id.imageView_book_image));
    }
}
