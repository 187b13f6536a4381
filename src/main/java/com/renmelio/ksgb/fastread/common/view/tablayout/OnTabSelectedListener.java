/*
 * Single callback that carries both positions when the selected tab changes.
 */
package com.renmelio.ksgb.fastread.common.view.tablayout;

/**
 * 返回旧的选中position 和新的选中position
 */

public interface OnTabSelectedListener {
    void onSelected(int oldPosition, int newPosition);
}
