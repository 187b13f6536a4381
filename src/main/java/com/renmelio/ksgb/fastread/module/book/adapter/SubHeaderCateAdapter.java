/*
 * Binds a list of child categories to rows: each row shows the entry's short name and image, and a
 * tap opens SubCategoryListActivity for that entry. convert fills one row from its item, with the
 * view holder and mContext coming from CommonAdapter.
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

public class SubHeaderCateAdapter extends CommonAdapter<CategoryBean.NextCategoryBean>
{
    /**
     * One image config is fetched when the adapter is created and reused for every row's image
     * load.
     */
    GlideImageConfig emptyConfig = GlideImageLoader.getEmptyConfig();
    String mRecommandId;

    public SubHeaderCateAdapter(Context context, int layoutId, List<CategoryBean.NextCategoryBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final CategoryBean.NextCategoryBean item, int position) {
        holder.setText(R.id.label, item.short_name);
        ImageView iv = holder.getView(R.id.img);
        GlideImageLoader.load(item.img_url, iv, emptyConfig);
        // The listener is set again on every bind, so a reused row always opens the item it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String level1 = null,level2 = null;
                // A parent_id of "0" marks a top-level entry, so its id goes in the first-level
                // slot and the second stays null; any other entry fills only the second slot, e.g.
                // parent "12", id "34" passes (null, "34").
                if ("0".equals(item.parent_id)) {//一级目录
                    level1 = item.category_id;
                } else {
                    level2 = item.category_id;
                }
                SubCategoryListActivity.actionStart(mContext, item.name, item.recommand_category_id, level1, level2);
            }
        });
    }
}
