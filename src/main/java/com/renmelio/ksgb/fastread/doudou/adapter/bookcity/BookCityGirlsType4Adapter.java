/*
 * Fills the featured card's grid cells with a cover and title. Each cell reads the book one step
 * ahead of its position, so index 0 never appears in the grid.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;

import java.util.List;

public class BookCityGirlsType4Adapter extends BaseQuickAdapter<BookCityGirlsPreferenceclassifyBean.RowsBean, BaseViewHolder> {
    public BookCityGirlsType4Adapter(int layoutResId, List<BookCityGirlsPreferenceclassifyBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookCityGirlsPreferenceclassifyBean.RowsBean bean) {
        RoundImageView cover1 = (RoundImageView) holder.findView(R.id.cover1);
        TextView bookTitle1 = (TextView) holder.findView(R.id.book_title1);
        // Each cell shows the book after its own position; the first book is shown separately
        if (holder.getAdapterPosition() + 1 < 5 && getData().size() >= 5) {
            cover1.setVisibility(View.VISIBLE);
            bookTitle1.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(getData().get(holder.getAdapterPosition() + 1).cover_url).into(cover1);
            bookTitle1.setText(getData().get(holder.getAdapterPosition() + 1).book_title);
        } else {
            cover1.setVisibility(View.GONE);
            bookTitle1.setVisibility(View.GONE);
        }
    }
}
