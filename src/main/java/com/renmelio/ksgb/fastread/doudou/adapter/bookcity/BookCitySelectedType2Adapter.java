/*
 * Renders one ranking row: a background image by rank, a grade line, a rank number, a title and a
 * cover. The grade line shows the score in the view's own colors, or the author name in grey when
 * the score is empty. The grade view's original colors are cached in a tag so that switching
 * between the two cases on a reused row restores them.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.RoundImageView;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

public class BookCitySelectedType2Adapter extends BaseQuickAdapter<BookCitySelectTopInfoBean, BaseViewHolder> {

    public BookCitySelectedType2Adapter(int layoutResId, @Nullable List<BookCitySelectTopInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCitySelectTopInfoBean item) {
        ImageView beijing = helper.findView(R.id.beijing);
        // Positions 0, 1 and 2 get bookcity_ranking, and positions from 3 up get
        // bookcity_ranking2.
        if (helper.getAdapterPosition() > 2) {
            beijing.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.bookcity_ranking2));
        } else {
            beijing.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.bookcity_ranking));
        }
        TextView grade = helper.getView(R.id.grade);
        // The colors are saved only on the first bind of this view, before they can be changed to
        // grey. Later binds restore from this tag.
        if (grade.getTag(R.id.grade) == null) {
            grade.setTag(R.id.grade, grade.getTextColors());
        }
        // An empty or null score switches the line to the author name in color_999999.
        if (TextUtils.isEmpty(item.getScore())) {
            helper.setTextColor(R.id.grade, getContext().getResources().getColor(R.color.color_999999));
            helper.setText(R.id.grade, item.getAuthor_name());
        } else {
            grade.setTextColor((ColorStateList) grade.getTag(R.id.grade));
            helper.setText(R.id.grade, item.getScore());
        }
        // The + runs left to right, so position 4 becomes 5 and then "5".
        helper.setText(R.id.num, helper.getAdapterPosition() + 1 + "");
        helper.setText(R.id.book_title, item.getBook_title());
        RoundImageView Is_exclusive = helper.findView(R.id.Is_exclusive);
        GlideImageLoader.load(item.getCover_url(), Is_exclusive);
    }
}
