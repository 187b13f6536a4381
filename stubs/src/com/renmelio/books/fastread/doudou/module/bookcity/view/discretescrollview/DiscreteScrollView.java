/*
 * Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, which no served registry holds; the app
 * keeps that library's pieces in this package: transform.DiscreteScrollItemTransformer, util.ScrollListenerAdapter).
 * A RecyclerView that turns one item at a time with the current item in the middle, hands each item's distance from
 * the middle to the item transformer, and tells its listeners which item is current once a scroll comes to rest.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener<ViewHolder>> onItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View middle = middleChild();
                    int position = middle == null ? NO_POSITION : getChildAdapterPosition(middle);
                    if (position != NO_POSITION && position != currentPosition) {
                        currentPosition = position;
                        notifyCurrentItemChanged();
                    }
                }
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        ((LinearLayoutManager) getLayoutManager()).setOrientation(orientation == DSVOrientation.HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> onItemChangedListener) {
        onItemChangedListeners.add((OnItemChangedListener<ViewHolder>) onItemChangedListener);
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    /** A new adapter starts at its first item, unless it moved the list as it attached (an InfiniteScrollAdapter starts in its middle). */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        currentPosition = NO_POSITION;
        super.setAdapter(adapter);
        if (currentPosition == NO_POSITION) {
            scrollToPosition(0);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
        post(this::notifyCurrentItemChanged);
    }

    /** Pads the list so that one item stands in the middle, then scales the items by their distance from it. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            boolean horizontal = ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
            View child = getChildAt(0);
            int padding = horizontal ? (getWidth() - child.getWidth()) / 2 : (getHeight() - child.getHeight()) / 2;
            padding = Math.max(0, padding);
            if (horizontal && getPaddingLeft() != padding) {
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
            } else if (!horizontal && getPaddingTop() != padding) {
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
            }
        }
        applyItemTransformation();
    }

    private void notifyCurrentItemChanged() {
        if (currentPosition == NO_POSITION || getAdapter() == null || currentPosition >= getAdapter().getItemCount()) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(onItemChangedListeners)) {
            listener.onCurrentItemChanged(holder, currentPosition);
        }
    }

    private View middleChild() {
        View closest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            float distance = Math.abs(distanceFromMiddle(getChildAt(i)));
            if (distance < best) {
                best = distance;
                closest = getChildAt(i);
            }
        }
        return closest;
    }

    /** Signed distance of the child's centre from the list's, in item sizes (0 in the middle, 1 one item on). */
    private float distanceFromMiddle(View child) {
        if (((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            float size = Math.max(1, child.getWidth());
            return ((child.getLeft() + child.getRight()) / 2f - getWidth() / 2f) / size;
        }
        float size = Math.max(1, child.getHeight());
        return ((child.getTop() + child.getBottom()) / 2f - getHeight() / 2f) / size;
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, distanceFromMiddle(child))));
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        /** The item now in the middle; its holder is null while it is not laid out. */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }
}
