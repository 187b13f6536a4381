/*
 * Lists first-level categories, each showing its name over a grid of sub-categories. Each grid
 * gets a SubCategoryGridAdapter, which is cached per row position in mArray so that rebinding a
 * position reuses the same grid adapter.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.CustomGridview;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<SelectedCategoryBean> {
    /**
     * Keyed by the position passed to convert. Entries are only ever added here, never removed or
     * replaced.
     */
    SparseArray<SubCategoryGridAdapter> mArray = new SparseArray<>();

    public CategoryAdapter(Context context) {
        super(context);
    }

    public CategoryAdapter(Context context, List<SelectedCategoryBean> items) {
        super(context, items);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_category_layout;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedCategoryBean item, int position) {
        helper.setText(R.id.first_category_label, item.name);
        CustomGridview gridview = helper.getView(R.id.grid);
        // An empty sub-category list hides the grid. Any adapter already cached for this position
        // is kept.
        if (Utils.isEmptyList(item.list)) {
            gridview.setVisibility(View.GONE);
        } else {
            gridview.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind but is only used when nothing is cached yet for
            // this position.
            SubCategoryGridAdapter adapter = new SubCategoryGridAdapter(mContext, R.layout.item_sub_category_layout, item.list);
            // Only the first bind at a position creates the stored adapter. Later binds attach and
            // refresh the stored one, so the grid shows the list given on that first bind.
            if (mArray.get(position) == null) {
                gridview.setAdapter(adapter);
                mArray.put(position, adapter);
            } else {
                gridview.setAdapter(mArray.get(position));
                mArray.get(position).notifyDataSetChanged();
            }
        }
    }
}
