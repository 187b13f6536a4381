/*
 * Stand-in for DiscreteScrollView's InfiniteScrollAdapter (com.yarolegovich:discrete-scrollview, which no served
 * registry holds; the app keeps that library's pieces in this package): wraps an adapter into an endless list that
 * repeats its items, starting in the middle so that the user can turn either way.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final int CENTER = Integer.MAX_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(@NonNull RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    public InfiniteScrollAdapter(@NonNull RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
        if (isInfinite()) {
            recyclerView.scrollToPosition(CENTER - CENTER % wrapped.getItemCount());
        }
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        return isInfinite() ? Integer.MAX_VALUE : wrapped.getItemCount();
    }

    /** The wrapped adapter's position of an item of this endless list. */
    public int getRealPosition(int position) {
        return isInfinite() ? position % wrapped.getItemCount() : position;
    }

    private boolean isInfinite() {
        return wrapped.getItemCount() > 1;
    }
}
