/*
 * Binds BookInfo entries into rows of a finished-books ranking. Each row shows the title, intro,
 * last chapter date with a 完结 suffix, and cover. The rank index is the position minus header
 * views: indices 0–2 each get their own badge image, all others share one drawable, and
 * BookUtils.getRankingNum supplies the badge text.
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

public class RankingFinishedAdapter extends BaseQuickAdapter<BookInfo> {

    public RankingFinishedAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ranking_end_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // The people_num view carries the last chapter date followed by " 完结" here, not a head
        // count.
        holder.setText(R.id.book_title, item.book_title)
                .setText(R.id.desc, item.book_intro)
                .setText(R.id.people_num, item.last_chapter_date + " 完结");
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.cover));
        // With one header, position 3 gives index 2 and the third badge; with no headers the index
        // equals the position.
        int tp = position - getHeaderViewsCount();
        if (tp == 0) {
            holder.setBackgroundRes(R.id.ranking, R.mipmap.ic_book_ranking_1);
        } else if (tp == 1) {
            holder.setBackgroundRes(R.id.ranking, R.mipmap.ic_book_ranking_2);
        } else if (tp == 2) {
            holder.setBackgroundRes(R.id.ranking, R.mipmap.ic_book_ranking_3);
        } else {
            // Every index other than 0, 1 or 2 falls back to the shared generic badge.
            holder.setBackgroundRes(R.id.ranking, R.drawable.ic_book_ranking_4);
        }
        holder.setText(R.id.ranking, BookUtils.getRankingNum(tp));
    }
}
