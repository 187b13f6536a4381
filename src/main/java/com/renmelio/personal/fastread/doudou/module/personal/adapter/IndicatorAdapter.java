/*
 * Draws a row of indicator dots, one per list item, where only the item at the selected position
 * gets the highlighted background. The items themselves are never read, so any list type works.
 * Callers move the highlight with setSelectedPosition, which redraws the whole list.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;

import java.util.List;

public class IndicatorAdapter<T> extends BaseQuickAdapter<T> {

    /**
     * Starts at 0, so the first dot is highlighted until a caller sets another position; a value
     * outside the list highlights nothing.
     */
    private int mSelectedPosition;

    public IndicatorAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**
     * Redraws every row, because the old and new highlighted rows both have to change.
     */
    public void setSelectedPosition(int mSelectedPosition) {
        this.mSelectedPosition = mSelectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_game_indicator_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, T item, int position) {
        holder.setBackgroundRes(R.id.game_indicator_icon, mSelectedPosition == position ? R.drawable.bg_game_indicator_selected
                : R.drawable.bg_game_indicator_default);
    }
}
