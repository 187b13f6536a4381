/*
 * Binds BookInfo rows into the shared book item layout, filling title, intro, author, category
 * label and cover. The rank badge is numbered from the position minus the header count, and it
 * shows only for the first three entries and only when isShowRank is on. A keyword set through
 * setKeyWord is highlighted last, over the plain text that convert has already written.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

import java.util.List;

public class BookListAdapter extends BaseQuickAdapter<BookInfo> {

    /**
     * Keyword to highlight; null or empty turns highlighting off.
     */
    private String mKeyWord;
    /**
     * Stays false with the one-argument constructor, so rank badges are hidden there; the
     * two-argument constructor turns it on.
     */
    private boolean isShowRank;

    public BookListAdapter(Context context) {
        super(context);
    }

    public BookListAdapter(Context context, List<BookInfo> data) {
        super(context, data);
        isShowRank = true;
    }

    public BookListAdapter(Context context, List<BookInfo> data, boolean isShowRank) {
        super(context, data);
        this.isShowRank = isShowRank;
    }

    /**
     * Does not notify the adapter, so only rows bound after this call pick up the new keyword.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_comm_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // Rank text skips headers: with one header, position 1 shows "1".
        holder.setText(R.id.book_title, item.book_title)
                .setText(R.id.book_intro, item.book_intro)
                .setText(R.id.writor, item.author_name)
                .setText(R.id.rank, String.valueOf(position + 1 - getHeaderViewsCount()));

        TextView tv = (TextView) holder.getView(R.id.category_label);

        if (item.category_info != null && item.category_info.category_1 != null) {
            tv.setText(item.category_info.category_1.short_name);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        tv = (TextView) holder.getView(R.id.rank);

        // Only the first three ranks keep a visible badge.
        if(position - getHeaderViewsCount() > 2) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }

        // Runs after the first-three check so that a disabled rank always wins.
        if (!isShowRank) {
            tv.setVisibility(View.GONE);
        }

        View intro = holder.getView(R.id.book_intro);

        if (TextUtils.isEmpty(item.book_intro)) {
            // INVISIBLE rather than GONE keeps the intro's space, so empty and non-empty rows keep
            // the same height.
            intro.setVisibility(View.INVISIBLE);
        } else {
            intro.setVisibility(View.VISIBLE);
        }

        ImageView imageView = (ImageView) holder.getView(R.id.cover);
        GlideImageLoader.load(item.cover_url, imageView);

        // Must run after the setText calls above, because it replaces the author and title text
        // with spanned copies.
        handleKeyWord(holder, item);
    }

    /**
     * Colours only the first, case-sensitive match in author and title. For example, author "Li
     * Bai" with keyword "Bai" gives index 3 and a span over 3..6. When there is no match, the
     * plain text set in convert stays.
     */
    private void handleKeyWord(BaseViewHolder holder, BookInfo item) {
        if (!TextUtils.isEmpty(mKeyWord)) {
            String author = item.author_name;
            String bookTitle = item.book_title;
            int index = author.indexOf(mKeyWord);

            if (index != -1) {
                TextView tv = (TextView) holder.getView(R.id.writor);
                SpannableString cs = new SpannableString(author);

                cs.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme)), index, index + mKeyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(cs);
            }

            index = bookTitle.indexOf(mKeyWord);

            if (index != -1) {
                TextView tv = (TextView) holder.getView(R.id.book_title);
                SpannableString cs = new SpannableString(bookTitle);

                cs.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme)), index, index + mKeyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(cs);
            }
        }
    }
}
