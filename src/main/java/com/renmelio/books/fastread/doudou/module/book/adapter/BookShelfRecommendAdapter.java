/*
 * Shows recommended books mixed with ad slots in one list. Each BookInfo is either a book or an
 * ad, depending on whether its adview is null. getDefItemViewType picks the view type, and convert
 * fills the row with book text and cover or places the ad view inside the row container. clear()
 * destroys the held ad views and nulls them, after which those entries report the book type.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.List;

public class BookShelfRecommendAdapter extends BaseQuickAdapter<BookInfo> {
    /**
     * View type codes returned by getDefItemViewType and matched in convert. Both types inflate
     * the same layout from attachLayoutRes.
     */
    protected static final int BOOK_INFO = 1;
    protected static final int AD_INFO = 256;

    public BookShelfRecommendAdapter(Context context, List<BookInfo> items) {
        super(context, items);
    }

    @Override
    protected int attachLayoutRes() {

        return R.layout.item_book_shelf_recommend_layout;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo bookInfo, int position) {
        int type = helper.getItemViewType();
        switch (type) {
            case BOOK_INFO:
                GlideImageLoader.load(bookInfo.cover_url, helper.getView(R.id.cover));
                String author_name = bookInfo.author_name;
                // Names longer than 5 characters are cut to their first 4 plus "...". A
                // 6-character name becomes 4 characters and "...", while a 5-character name is
                // kept whole.
                if (!TextUtils.isEmpty(bookInfo.author_name) && bookInfo.author_name.length() > 5) {
                    author_name = bookInfo.author_name.substring(0, 4) + "...";
                }
                helper.setText(R.id.book_title, bookInfo.book_title)
                        .setText(R.id.book_introduce, bookInfo.book_intro)
                        .setText(R.id.book_author, author_name)
                        .setText(R.id.book_number_words, BookUtils.formatNum(bookInfo.word_count) + "字")
                        .setText(R.id.book_state, BookUtils.getSimpleBookStatus(bookInfo));

                // An empty label hides the category view. It is made visible again on the next
                // bind with a label, since rows are reused.
                String label = BookUtils.getSimpleBookLabel(bookInfo);
                if (TextUtils.isEmpty(label)) {
                    DisplayUtils.gone(helper.getView(R.id.book_category));
                } else {
                    helper.setText(R.id.book_category, label);
                    DisplayUtils.visible(helper.getView(R.id.book_category));
                }
                break;
            case AD_INFO:
                // An ad view can be bound only once. If it is still attached from an earlier bind,
                // AdUtils.destroyAd runs on its current parent before it is moved.
                if (bookInfo.adview.getParent() != null) {
                    AdUtils.destroyAd((ViewGroup) bookInfo.adview.getParent());
                }
                // The cast requires the shared item layout's root to be a RelativeLayout. All book
                // children are removed so that only the ad remains in this row.
                RelativeLayout view = (RelativeLayout) helper.convertView;
                view.removeAllViews();
                // The ad gets the fixed width of the px_1011 dimension and wraps its content
                // height.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Xutils.getContext().getResources().getDimensionPixelSize(R.dimen.px_1011), ViewGroup.LayoutParams.WRAP_CONTENT);
                view.addView(bookInfo.adview, params);
                break;
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Choosing the type only by adview nullity means that after clear() nulls an ad, the same
        // entry is treated as a book.
        BookInfo book = getItem(position);
        if (book.adview == null) {
            return BOOK_INFO;
        } else {
            return AD_INFO;
        }
    }

    /**
     * Destroys and drops every ad view that is a ViewGroup, leaving other entries untouched. Items
     * stay in the list, and no change notification is sent here.
     */
    public void clear() {
        for (BookInfo bookInfo : mData) {
            if (bookInfo != null && bookInfo.adview != null && bookInfo.adview instanceof ViewGroup) {
                AdUtils.destroyAd((ViewGroup) bookInfo.adview);
                bookInfo.adview = null;
            }
        }
    }
}
