/*
 * Fills a book row with a cover, a process label, the title, intro and author, and the category
 * name when one exists. Each view is set on every bind, so a reused row shows none of the previous
 * book's values.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityMustReadGoodbookBean;

import java.util.List;

public class MustreadGoodbookAdapter extends BaseQuickAdapter<BookCityMustReadGoodbookBean.RowsBean, BaseViewHolder> {
    public MustreadGoodbookAdapter(@LayoutRes int layoutResId, @Nullable List<BookCityMustReadGoodbookBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCityMustReadGoodbookBean.RowsBean item) {
        // The cover is loaded by URL into the rounded image view.
        RoundImageView iv_book_cover = helper.findView(R.id.iv_book_cover);
        GlideImageLoader.load(item.cover_url, iv_book_cover);
        // writing_process 0 shows "连载", and any other value shows "完结".
        helper.setText(R.id.tv_process, item.writing_process == 0 ? "连载" : "完结")
                .setText(R.id.tv_book_name, item.book_title)
                .setText(R.id.tv_book_desc, item.book_intro)
                .setText(R.id.tv_book_author, item.author_name);
        // Category text is set only when category exists. Otherwise tv_book_category is
        // cleared.
        if (item.category != null) {
            helper.setText(R.id.tv_book_category, item.category.name);
        } else {
            helper.setText(R.id.tv_book_category, "");
        }
    }
}
