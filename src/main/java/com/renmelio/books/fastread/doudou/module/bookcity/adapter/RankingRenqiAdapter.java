/*
 * Binds BookInfo entries into rows of a popularity ranking. Each row shows the title, the weekly
 * click count formatted by BookUtils.formatNum with a 人在追 suffix, the cover, author, label and
 * status. The header-adjusted rank index drives both the badge text and its background: indices
 * 0–2 get distinct images and the rest share one drawable.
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

public class RankingRenqiAdapter extends BaseQuickAdapter<BookInfo> {

    public RankingRenqiAdapter(Context context, List<BookInfo> items) {
        super(context, items);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ranking_renqi_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        holder.setText(R.id.book_title, item.book_title)
                .setText(R.id.people_num, BookUtils.formatNum(item.week_click_num) + "人在追");
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.cover));
        holder.setText(R.id.author, item.author_name)
                .setText(R.id.label, BookUtils.getBookLabel(item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item));
        // Subtracting the header count makes the first data row index 0, so badges stay correct
        // when headers are added.
        int tp = position - getHeaderViewsCount();
        holder.setText(R.id.ranking, BookUtils.getRankingNum(tp));
        if (tp == 0) {
            holder.setBackgroundRes(R.id.ranking, R.mipmap.ic_book_ranking_1);
        } else if (tp == 1) {
            holder.setBackgroundRes(R.id.ranking, R.mipmap.ic_book_ranking_2);
        } else if (tp == 2) {
            holder.setBackgroundRes(R.id.ranking, R.mipmap.ic_book_ranking_3);
        } else {
            // Every index other than 0, 1 or 2 uses this shared drawable, so the badge text is
            // what tells those rows apart.
            holder.setBackgroundRes(R.id.ranking, R.drawable.ic_book_ranking_4);
        }
    }
}
