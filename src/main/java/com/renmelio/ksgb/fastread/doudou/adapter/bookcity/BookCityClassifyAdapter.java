/*
 * Fills a category-search result row with the cover, title, intro, author, category name and
 * serial state taken from one search row.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityCategorysearchBean;

import java.util.List;

/**
 * 书城分类搜索
 */
public class BookCityClassifyAdapter extends BaseQuickAdapter<BookCityCategorysearchBean.RowsBean, BaseViewHolder> {

    public BookCityClassifyAdapter(int layoutResId, List<BookCityCategorysearchBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookCityCategorysearchBean.RowsBean bean) {
        // A null row binds nothing, so the view keeps whatever it showed before.
        if (bean != null) {
            RoundImageView cover = (RoundImageView) holder.findView(R.id.cover);
            GlideImageLoader.load(bean.cover_url, cover);
            // A missing category or a blank category name shows an empty string. A writing_process
            // of 0 picks the serializing label, and any other value picks the completed label.
            holder.setText(R.id.book_title, bean.book_title)
                    .setText(R.id.book_intro, bean.book_intro)
                    .setText(R.id.author_name, bean.author_name)
                    .setText(R.id.book_category, bean.category != null && !TextUtils.isEmpty(bean.category.name) ? bean.category.name : "")
                    .setText(R.id.writing_process, bean.writing_process == 0 ? "连载" : "完结");
        }
    }
}
