/*
 * Lets a view holder react as its drag or swipe begins and ends.
 */
package com.renmelio.ksgb.fastread.recycler.helper;

public interface ItemTouchViewHolder {
    /**
     * 元素被选中开始拖拽或侧滑时调用
     */
    void onItemSelected();
    /**
     * 拖拽或侧滑结束时调用
     */
    void onItemClear();
}
