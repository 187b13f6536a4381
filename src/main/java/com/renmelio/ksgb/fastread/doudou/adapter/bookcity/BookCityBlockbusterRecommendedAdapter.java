/*
 * Binds a strip of cover-and-title cells from a list of top-selection entries. Each cell reads the
 * entry one step ahead of its own adapter position, and it hides itself when that shifted index
 * falls outside the first five entries or the list is too short.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

public class BookCityBlockbusterRecommendedAdapter extends BaseQuickAdapter<BookCitySelectTopInfoBean, BaseViewHolder> {
    public BookCityBlockbusterRecommendedAdapter(int layoutResId, List<BookCitySelectTopInfoBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, BookCitySelectTopInfoBean bean) {
        RoundImageView cover1 = (RoundImageView) holder.findView(R.id.cover1);
        TextView bookTitle1 = (TextView) holder.findView(R.id.book_title1);
        // Each cell shows the entry after its own position; the first entry is shown elsewhere
        if (holder.getAdapterPosition() + 1 < 5 && getData().size() >= 5) {
            cover1.setVisibility(View.VISIBLE);
            bookTitle1.setVisibility(View.VISIBLE);
            GlideImageLoader.load(getData().get(holder.getAdapterPosition() + 1).getCover_url(), cover1);
            bookTitle1.setText(getData().get(holder.getAdapterPosition() + 1).getBook_title());
        } else {
            cover1.setVisibility(View.GONE);
            bookTitle1.setVisibility(View.GONE);
        }
    }
}
