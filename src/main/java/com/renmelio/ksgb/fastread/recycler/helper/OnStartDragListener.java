/*
 * Takes the view holder whose manual drag a caller wants started.
 */
package com.renmelio.ksgb.fastread.recycler.helper;

import androidx.recyclerview.widget.RecyclerView;

//定义ItemTouchHelper开始拖拽或者侧滑的回调接口
public interface OnStartDragListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
