/*
 * Fills one row of a vertical book list: it loads the cover through GlideImageLoader, then sets
 * the title, intro, author, category and serial status on the item's views.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

public class BookCitySelectType5Adapter extends BaseQuickAdapter<BookCitySelectTopInfoBean, BaseViewHolder> {
    public BookCitySelectType5Adapter(int layoutResId, List<BookCitySelectTopInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCitySelectTopInfoBean item) {
        GlideImageLoader.load(item.getCover_url(), (ImageView) helper.getView(R.id.iv_Cover_url));
        helper.setText(R.id.tv_Book_title, item.getBook_title())
                .setText(R.id.tv_Book_intro, item.getBook_intro())
                .setText(R.id.tv_Author_name, item.getAuthor_name())
                .setText(R.id.tv_Category, item.getCategory() != null ? item.getCategory().getName() : "")
                .setText(R.id.tv_writing_process, item.getWriting_process() == 0 ? "连载" : "完结");
    }
}
