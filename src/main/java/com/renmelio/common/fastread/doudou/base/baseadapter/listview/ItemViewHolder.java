/*
 * Caches a row's child views. A new holder inflates the layout and tags the row with itself, and a
 * recycled row returns its holder from that tag. getView looks up each id with findViewById once
 * and serves later calls from the SparseArray.
 */
package com.renmelio.common.fastread.doudou.base.baseadapter.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row's views, found once and kept on the row.
 */
public class ItemViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ItemViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent only supplies layout params, and the list adds the
        // returned row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ItemViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // For a recycled view, layoutId is ignored, and its tag is assumed to be a holder from
        // this class.
        return convertView == null ? new ItemViewHolder(context, parent, layoutId) : (ItemViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            // A missing id stores null, and null fails the check above, so that id is searched
            // again on each call.
            mViews.put(id, view);
        }
        return (T) view;
    }
}
