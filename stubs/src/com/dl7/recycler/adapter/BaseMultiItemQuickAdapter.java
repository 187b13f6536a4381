// Stand-in for the dl7 RecyclerViewHelper library (not served by Maven Central): written from this app's callers.
package com.dl7.recycler.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.dl7.recycler.entity.MultiItemEntity;

import java.util.List;

/** A BaseQuickAdapter whose items pick their layout by type: subclasses map types to layouts in attachItemType(). */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity> extends BaseQuickAdapter<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(Context context) {
        this(context, null);
    }

    public BaseMultiItemQuickAdapter(Context context, List<T> data) {
        super(context, data);
        attachItemType();
    }

    protected abstract void attachItemType();

    protected abstract int getDefaultLayoutId();

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int attachLayoutRes() {
        return getDefaultLayoutId();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = mLayouts.get(viewType, getDefaultLayoutId());
        return new BaseViewHolder(mLayoutInflater.inflate(layout, parent, false));
    }
}
