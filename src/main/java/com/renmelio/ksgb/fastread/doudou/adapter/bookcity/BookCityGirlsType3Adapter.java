/*
 * Binds one vertical book row with its cover, title, intro, author, first-level category name and
 * serial state. It is used by the type 3 holder's list.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;

import java.util.List;

public class BookCityGirlsType3Adapter extends BaseQuickAdapter<BookCityGirlsPreferenceclassifyBean.RowsBean, BaseViewHolder> {

    public BookCityGirlsType3Adapter(int layoutResId, List<BookCityGirlsPreferenceclassifyBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookCityGirlsPreferenceclassifyBean.RowsBean bean) {
        GlideImageLoader.load(bean.cover_url, (ImageView) holder.getView(R.id.cover));
        // The category comes only from category_id_1_info, with no fallback to category. A
        // writing_process of 0 shows the serializing label, and any other value shows the
        // completed label.
        holder.setText(R.id.book_title, bean.book_title)
                .setText(R.id.book_intro, bean.book_intro)
                .setText(R.id.author_name, bean.author_name)
                .setText(R.id.book_category, bean.category_id_1_info.getName())
                .setText(R.id.writing_process, bean.writing_process == 0 ? "连载" : "完结");
    }
}
