/*
 * Each ranking row gets a background chosen by its position_name and shows the covers of up to
 * three of its books. BookCitySelectType8ViewHolder shows these rows and handles their taps.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

public class BookCitySelectedRanking3Adapter extends BaseQuickAdapter<BookCitySelectTopInfoBean, BaseViewHolder> {

    public BookCitySelectedRanking3Adapter(int layoutResId, @Nullable List<BookCitySelectTopInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCitySelectTopInfoBean item) {
        String position_name = item.getPosition_name();
        // position_name must not be null, because a switch on a null String throws. A name with
        // none of the three cases leaves the background as it was.
        switch (position_name) {
            case "收藏榜":
                helper.setBackgroundResource(R.id.ConstraintLayout, R.mipmap.bookcity_collect_the_list);
                break;
            case "完本榜":
                helper.setBackgroundResource(R.id.ConstraintLayout, R.mipmap.bookcity_after_completing_this_list);
                break;
            case "人气榜":
                helper.setBackgroundResource(R.id.ConstraintLayout, R.mipmap.bookcity_list_of_popular);
                break;
        }
        helper.setGone(R.id.line, helper.getAdapterPosition() == getData().size());
        List<BookCitySelectTopInfoBean> appBookList = item.getAppBookList();
        // The row needs at least two books in appBookList. With fewer, get(0) or get(1) throws
        // IndexOutOfBoundsException.
        GlideImageLoader.load(appBookList.get(0).getCover_url(), helper.getView(R.id.bookimg1));
        GlideImageLoader.load(appBookList.get(1).getCover_url(), helper.getView(R.id.bookimg2));
        // The third cover loads only when a third book exists. With exactly two books, bookimg3 is
        // not loaded here.
        if (appBookList.size() > 2) {
            GlideImageLoader.load(appBookList.get(2).getCover_url(), helper.getView(R.id.bookimg3));
        }
    }
}
