/*
 * Fills a grid cell for the titled grid block with the cover and title of the book at the same
 * position, with no offset or size limit.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;

import java.util.List;

public class BookCityGirlsType5BookAdapter extends BaseQuickAdapter<BookCityGirlsPreferenceclassifyBean.RowsBean, BaseViewHolder> {
    public BookCityGirlsType5BookAdapter(int layoutResId, List<BookCityGirlsPreferenceclassifyBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookCityGirlsPreferenceclassifyBean.RowsBean bean) {
        RoundImageView cover1 = (RoundImageView) holder.findView(R.id.cover1);
        // The item layout is shared with the featured grid, so the same cover1 and book_title1 ids
        // are used.
        GlideImageLoader.load(bean.cover_url, cover1);
        holder.setText(R.id.book_title1, bean.book_title);
    }
}
