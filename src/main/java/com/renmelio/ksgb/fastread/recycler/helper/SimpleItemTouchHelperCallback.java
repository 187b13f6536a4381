/*
 * Connects ItemTouchHelper gestures on a RecyclerView to an ItemTouchAdapter and to holders that
 * implement ItemTouchViewHolder. ItemTouchHelper asks getMovementFlags which directions are
 * allowed. It then reports drags through onMove and finished swipes through onSwiped, and both
 * pass adapter positions to the adapter. While a swipe is drawn the row fades with its offset, and
 * onSelectedChanged and clearView bracket each gesture to notify the holder and restore full
 * opacity. Long-press drag and swipe stay off until setDragEnabled(true) is called, and zero flags
 * fall back to defaults chosen by layout manager.
 */
package com.renmelio.ksgb.fastread.recycler.helper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ItemTouchAdapter adapter;

    private int dragFlags;
    private int swipeFlags;
    private boolean dragEnabled;

    public SimpleItemTouchHelperCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press drag and swipe share the one dragEnabled switch, which starts false.
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Zero means unset: getMovementFlags then uses its layout-dependent defaults, so passing 0
     * never turns all directions off.
     */
    public void setDragFlags(int flags){
        dragFlags = flags;
    }

    public void setSwipeFlags(int flags){
        swipeFlags = flags;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grids allow dragging in all four directions by default, and swipes default to START
            // only.
            dragFlags = this.dragFlags != 0 ?  this.dragFlags : ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = this.swipeFlags != 0  ? this.swipeFlags : ItemTouchHelper.START;
        } else if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
            dragFlags = this.dragFlags != 0 ?  this.dragFlags : ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = this.swipeFlags != 0  ? this.swipeFlags : ItemTouchHelper.START;
        } else {
            // Linear lists default to vertical drag and to swipes toward either side; with no
            // flags set this returns makeMovementFlags(UP|DOWN, START|END).
            dragFlags = this.dragFlags != 0 ?  this.dragFlags : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = this.swipeFlags != 0  ? this.swipeFlags : ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows of different view types never swap; returning false leaves both rows in place.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Positions are read from the holders at the moment of the move, and the adapter moves its
        // data to match.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Runs once the swipe has finished, and the adapter removes the row at that position.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Alpha falls linearly with distance: on a 400px-wide row, dX = -100 gives 1 - 100/400
            // = 0.75, and a full-width swipe reaches 0.
            viewHolder.itemView.setAlpha(alpha);
            // Moves the row itself, because super.onChildDraw is not called for swipes.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Only holders implementing ItemTouchViewHolder are notified; the idle state is
            // handled in clearView instead.
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Resets the alpha lowered in onChildDraw, so a recycled or returned row is not left
        // faded.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }

    }
}
