/*
 * Binds a numbered list of books, each with a cover, title, 1-based rank and author name. The row
 * background image is chosen by position, so the first three rows look different from the rest.
 * The Context passed in is used to load those drawables and the grey text colour.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityMallBookInfoBean;

import java.util.List;

public class BookCityRequiredReadingAdapter extends BaseQuickAdapter<BookCityMallBookInfoBean, BaseViewHolder> {
    private Context mContext;

    public BookCityRequiredReadingAdapter(int layoutResId, List<BookCityMallBookInfoBean> data,Context context) {
        super(layoutResId, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCityMallBookInfoBean item) {
        ImageView beijing = helper.findView(R.id.beijing);
        // Positions 0–2 (ranks 1–3) get the bookcity_ranking background. Position 3 onward gets
        // bookcity_ranking2.
        if(helper.getAdapterPosition()>2){
            beijing.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bookcity_ranking2));
        }else {
            beijing.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bookcity_ranking));
        }
        TextView book_title = helper.findView(R.id.book_title);
        TextView num = helper.findView(R.id.num);
        RoundImageView cover1 = helper.findView(R.id.cover1);
        GlideImageLoader.load(item.cover_url,cover1);
        // Position 0 is shown as "1".
        num.setText(helper.getAdapterPosition()+1+"");
        book_title.setText(item.book_title);

        // The grade view shows the author's name in grey, not a grade.
        TextView grade = helper.findView(R.id.grade);
        grade.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        grade.setText(item.getAuthor_name());



    }
}
