/*
 * Base for list adapters that recycle rows with a holder: getView inflates the layout from
 * getItemLayoutId only when no view is passed in, creates the holder and stores it as the view's
 * tag, and on reuse takes it back from the tag. Each time it then calls showData with the
 * position, the holder, the whole list and the item.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows keep a holder made by createViewHolder; showData fills a row from its
 * item (data) of the list given (bean).
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    protected List mDatas;

    public MyBaseAdapter(List datas) {
        mDatas = datas;
    }

    public abstract int getItemLayoutId(int position);

    public abstract Object createViewHolder(View convertView, int position);

    public abstract void showData(int position, Object viewHolder, Object bean, Object data);

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(position), parent, false);
            holder = createViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        showData(position, holder, mDatas, getItem(position));
        return convertView;
    }
}
