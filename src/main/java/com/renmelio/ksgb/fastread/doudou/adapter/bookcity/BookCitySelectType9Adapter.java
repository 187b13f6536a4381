/*
 * Fills one category cell with its name and an icon picked by exact match on short_name. The
 * cell's title comes from getName(), while the icon is chosen by the separate short_name field.
 * BookCitySelectType9ViewHolder uses this adapter for both of its category lists.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectCategoryBean;

import java.util.List;

public class BookCitySelectType9Adapter extends BaseQuickAdapter<BookCitySelectCategoryBean,BaseViewHolder> {

    public BookCitySelectType9Adapter(int layoutResId, @Nullable List<BookCitySelectCategoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookCitySelectCategoryBean item) {
        // The icon view is looked up once, and every branch of the switch below sets it.
        ImageView ClassificationOfIcon = helper.findView(R.id.ClassificationOfIcon);
        // The title comes from name, not short_name, so the two fields can differ without
        // affecting the icon choice.
        helper.setText(R.id.title,item.getName());
        // short_name must not be null, because a switch on a null String throws
        // NullPointerException. Matching is exact. A name with no case clears the icon in this
        // method, so a new category needs both a case and a mipmap.
        switch (item.getShort_name()){
            // There are thirteen cases, each mapping one short name to one mipmap. Every case ends
            // in break, so exactly one resource is set.
            case "玄幻":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_fantasy);
                break;
            case "奇缘":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_critical_shortage_of);
                break;
            case "言情":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_urban_romance);
                break;
            case "都市":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_metropolis);
                break;
            case "古代":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_ancient_romance);
                break;
            case "仙侠":
                ClassificationOfIcon.setImageResource(R.mipmap.book_city_xianxia);
                break;
            case "耽美":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_danmei);
                break;
            case "历史":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_history);
                break;
            case "网游":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_online);
                break;
            case "出版":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_publish);
                break;
            case "科幻":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_science);
                break;
            case "现代":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_modern);
                break;
            case "校园":
                ClassificationOfIcon.setImageResource(R.mipmap.bookcity_campus);
                break;
            // Clearing the drawable keeps a reused cell from showing the icon of the category it
            // held before.
            default:
                ClassificationOfIcon.setImageDrawable(null);
                break;
        }
    }
}
