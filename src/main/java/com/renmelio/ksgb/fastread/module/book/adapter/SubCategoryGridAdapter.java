/*
 * Fills a grid of subcategory cells, each with a name and an image loaded with the empty image
 * config. Tapping a cell starts SubCategoryListActivity with the cell's name, its recommand
 * category id, null, and its category id.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.CommonAdapter;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.ViewHolder;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.activity.SubCategoryListActivity;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;

import java.util.List;

public class SubCategoryGridAdapter extends CommonAdapter<CategoryBean.NextCategoryBean> {

    /**
     * Fetched once in the constructor and reused for every cell's image load.
     */
    GlideImageConfig emptyConfig;

    public SubCategoryGridAdapter(Context context, int layoutId, List<CategoryBean.NextCategoryBean> datas) {
        super(context, layoutId, datas);
        emptyConfig = GlideImageLoader.getEmptyConfig();
    }

    @Override
    protected void convert(ViewHolder holder, final CategoryBean.NextCategoryBean item, int position) {
        holder.setText(R.id.label, item.name);

        ImageView iv = (ImageView) holder.getView(R.id.img);

        GlideImageLoader.load(item.img_url, iv, emptyConfig);

        // The listener is replaced on each bind, so a recycled cell opens the item currently bound
        // to it; item is final so the anonymous class can capture it.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubCategoryListActivity.actionStart(mContext, item.name, item.recommand_category_id, null, item.category_id);
            }
        });
    }

}
