/*
 * Finds child views, either cached per parent in a SparseArray kept in the parent's tag, or by a
 * direct findViewById each time.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 1、实例化一个SparseArray,存放在view的tag中用于缓存
 * 2、先看缓存数组有没有，如果有就直接拿来用，不去走findViewById，如果缓存没找到，就去走findViewById,然后放入缓存
 */
public class ViewFindUtils {
    public static <T extends View> T hold(View view, int id) {
        // The parent's tag must be empty or hold this SparseArray; any other tag object makes this
        // cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A null lookup result is stored as null, so the next call searches again.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
