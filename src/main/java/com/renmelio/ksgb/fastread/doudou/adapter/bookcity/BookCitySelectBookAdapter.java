/*
 * Binds each book of a flat list to a cover image and a title, using the cover1 and book_title1
 * views of the given layout.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

/**
 *          精选书籍适配器
 */
public class BookCitySelectBookAdapter extends BaseQuickAdapter<BookCitySelectTopInfoBean, BaseViewHolder> {

    public BookCitySelectBookAdapter(int layoutResId, List<BookCitySelectTopInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCitySelectTopInfoBean item) {
        RoundImageView book_cover1 = helper.findView(R.id.cover1);
        GlideImageLoader.load(item.getCover_url(), book_cover1);
        helper.setText(R.id.book_title1, item.getBook_title());
    }
}
