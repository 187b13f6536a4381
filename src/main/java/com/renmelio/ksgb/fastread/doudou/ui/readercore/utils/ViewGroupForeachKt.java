/*
 * Walks a ViewGroup's children from last to first, passing each child and its index to a callback.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ViewGroupForeachKt {
    /**
     * 从最后一个子 View 开始倒序遍历
     */
    public static final void foreach(ViewGroup viewGroup, Function2<? super View, ? super Integer, Unit> function2) {
        // An empty group gives -1 here, so the callback never runs. Going backwards means that
        // removing the current child only shifts indexes that were already visited.
        int childCount = viewGroup.getChildCount() - 1;
        if (childCount >= 0) {
            while (true) {
                View childAt = viewGroup.getChildAt(childCount);
                function2.invoke(childAt, childCount);
                if (childCount == 0) {
                    return;
                } else {
                    childCount--;
                }
            }
        }
    }
}
