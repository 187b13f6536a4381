/*
 * Lists top-level categories, each with its name label and a grid of subcategories backed by
 * SubCategoryGridAdapter. The grid is hidden when a category has no subcategories.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.CustomGridview;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<CategoryBean> {

    /**
     * Grid adapters keyed by adapter position.
     */
    SparseArray<SubCategoryGridAdapter> mArray = new SparseArray<>();

    public CategoryAdapter(Context context) {
        super(context);
    }

    public CategoryAdapter(Context context, List<CategoryBean> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_category_layout_a;
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryBean item, int position) {
        holder.setText(R.id.first_category_label, item.name);

        CustomGridview gridview = (CustomGridview) holder.getView(R.id.grid);

        if (Utils.isEmptyList(item.next_category)) {
            // GONE collapses the grid's space for categories without subcategories.
            gridview.setVisibility(View.GONE);
        } else {
            gridview.setVisibility(View.VISIBLE);

            // When mArray has no entry for this position, a new grid adapter is built over
            // item.next_category and attached; otherwise the stored adapter is told its data
            // changed.
            if (mArray.get(position) == null) {
                SubCategoryGridAdapter adapter = new SubCategoryGridAdapter(mContext, R.layout.item_sub_category_layout, item.next_category);
                gridview.setAdapter(adapter);
            } else {
                mArray.get(position).notifyDataSetChanged();
            }
        }
    }

}
