/*
 * Binds BookInfo rows into the ranking layout. The rank is the adapter position minus the header
 * count, counting from zero. Ranks 0–2 get their own badge images and the rest share one drawable.
 * A tap routes to the book with the one-based rank, the "rank_" prefix plus the current type, and
 * the site. The setters change the type and site used by later binds and clicks.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.util.List;

/**
 * One ranking of the ranking page (type, e.g. popular or finished, for a site): rank badge, cover,
 * title, author and intro; a tap opens the book, counted under the ranking's type.
 */
public class NewRankListAdapter extends BaseQuickAdapter<BookInfo> {
    private String mType;
    private String mSite;

    public NewRankListAdapter(Activity activity, List<BookInfo> data, String type, String site, MobclickStaticsBaseParams params) {
        super(activity, data);
        mType = type;
        mSite = site;
    }

    /**
     * Rows already bound see the new value too, because each click reads the field when it
     * happens.
     */
    public void setType(String type) {
        mType = type;
    }

    public void setSite(String site) {
        mSite = site;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ranking_renqi_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // For example, with one header, adapter position 1 gives rank 0, the first place.
        int rank = position - getHeaderViewsCount();
        holder.setText(R.id.book_title, item.book_title)
                .setText(R.id.author, item.author_name)
                .setText(R.id.label, BookUtils.getBookLabel(item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item))
                .setText(R.id.ranking, BookUtils.getRankingNum(rank));
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.cover));
        // The badge for each rank is set on every bind, so a reused holder never keeps another
        // row's badge.
        holder.setBackgroundRes(R.id.ranking, rank == 0 ? R.mipmap.ic_book_ranking_1 : rank == 1 ? R.mipmap.ic_book_ranking_2
                : rank == 2 ? R.mipmap.ic_book_ranking_3 : R.drawable.ic_book_ranking_4);
        // rank + 1 turns the zero-based rank into the shown place: rank 0 is sent as 1.
        holder.convertView.setOnClickListener(v -> ARouterUtils.toBookActivity(mContext, item, rank + 1,
                "rank_" + mType, "", mSite));
    }
}
