package com.renmelio.ksgb.fastread.recycler.helper;

/**
 * Receives adapter positions taken when the move or swipe is reported.
 */
public interface ItemTouchAdapter {
    /**
     * 用于数据交换
     * @param start 移动对应元素的原位置
     * @param end 移动后对应元素的新位置
     */
    boolean onItemMove(int start, int end);
    /**
     * 用于数据删除，侧滑删除
     * @param position 删除元素的位置
     */
    void onItemDismiss(int position);
}
