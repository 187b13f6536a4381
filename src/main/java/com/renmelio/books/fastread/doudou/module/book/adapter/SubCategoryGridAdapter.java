/*
 * Fills a category grid: each cell loads category_img using a shared empty-image config. Tapping a
 * cell opens the sub_category_list route with the short name as title, the category id as the
 * first-level id, an empty second-level id and the site. It also sends a click analytics event.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;
import com.renmelio.common.fastread.doudou.base.baseadapter.listview.CommonBaseAdapter;
import com.renmelio.common.fastread.doudou.base.baseadapter.listview.ItemViewHolder;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubCategoryGridAdapter extends CommonBaseAdapter<CategoryBean> {

    /**
     * Fetched once per adapter and reused for every cell.
     */
    GlideImageConfig emptyConfig = GlideImageLoader.getEmptyConfig();

    public SubCategoryGridAdapter(Context context, int size, List<CategoryBean> data) {
        super(context, size, data);
    }

    @Override
    protected void convert(ItemViewHolder holder, CategoryBean item, int position) {
        GlideImageLoader.load(item.category_img, (ImageView) holder.getView(R.id.cover), emptyConfig);
        holder.getConvertView().setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("title", item.short_name);
            params.put("category_id_1", item.category_id);
            params.put("category_id_2", "");
            params.put("site", item.site);
            ARouterUtils.toActivity("/book/sub_category_list", params);
            // Site "1" reports man. Any other value, including null, reports woman.
            AdPresenter.touTiaoEvent("categorylist", new String[]{"where", "faxianym", "channel", "category", "type", TextUtils.equals(item.site, "1") ? "man" : "woman", "sub_channel", item.name, "act", "click"});
        });
    }
}
