/*
 * Backs a list or grid with one row layout. getView gets a row holder from ItemViewHolder, passes
 * it with the item at that position to the subclass's convert, and returns the holder's row view.
 * mDatas is the list that was passed in, not a copy, so later changes to it show after
 * notifyDataSetChanged.
 */
package com.renmelio.common.fastread.doudou.base.baseadapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * D's ListView/GridView adapter over one row layout; subclasses bind each item in convert().
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonBaseAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        // A null list becomes an empty one, so getCount returns 0 and does not throw.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = ItemViewHolder.get(mContext, convertView, parent, mLayoutId);
        // A recycled row still shows the previous item's values, so convert must set every view it
        // uses.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected abstract void convert(ItemViewHolder holder, T item, int position);
}
