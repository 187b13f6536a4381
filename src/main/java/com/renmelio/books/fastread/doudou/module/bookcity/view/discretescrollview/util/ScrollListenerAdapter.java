/*
 * Lets a DiscreteScrollView.ScrollListener be registered where a ScrollStateChangeListener is
 * expected, passing each onScroll call straight through and ignoring scroll start and end.
 * Equality is delegated to the wrapped listener, so two adapters built around the same listener
 * compare equal in equals-based lookups.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview.DiscreteScrollView;

/**
 * Adapter to convert old interface to new.
 * Forwards only scroll events to the wrapped listener.
 */
public class ScrollListenerAdapter<T extends RecyclerView.ViewHolder> implements DiscreteScrollView
        .ScrollStateChangeListener<T> {

    /**
     * The wrapped listener; it receives only onScroll calls.
     */
    private DiscreteScrollView.ScrollListener<T> adaptee;

    public ScrollListenerAdapter(@NonNull DiscreteScrollView.ScrollListener<T> adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void onScroll(float currentPosition, int currentIndex, int newIndex,
                         @Nullable T currentHolder, @Nullable T newCurrent) {
        adaptee.onScroll(currentPosition, currentIndex, newIndex, currentHolder, newCurrent);
    }

    /**
     * Scroll start and end have no counterpart in the wrapped listener, so they are dropped.
     */
    @Override
    public void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition) {
        // DO-NOTHING
    }

    @Override
    public void onScrollStart(@NonNull T currentItemHolder, int adapterPosition) {
        // DO-NOTHING
    }

    @Override
    public boolean equals(Object obj) {
        // Any other object falls back to Object identity comparison.
        if (obj instanceof ScrollListenerAdapter) {
            return adaptee.equals(((ScrollListenerAdapter) obj).adaptee);
        } else {
            return super.equals(obj);
        }
    }
}
