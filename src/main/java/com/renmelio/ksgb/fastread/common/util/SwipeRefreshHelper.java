package com.renmelio.ksgb.fastread.common.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;

/**
 * Pull-to-refresh set-up and its end.
 */
public class SwipeRefreshHelper {

    public static void init(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }

    public static void controlRefresh(SwipeRefreshLayout layout, boolean refreshing) {
        if (layout != null) {
            layout.setRefreshing(refreshing);
        }
    }

    /** Stops the refresh spinner and lets the adapter ask for its next page again. */
    public static void swipeRefreshCompleted(SwipeRefreshLayout layout, BaseQuickAdapter adapter) {
        controlRefresh(layout, false);
        if (adapter != null) {
            adapter.loadComplete();
        }
    }

    /** The top of the list's first row; 0 when the list is scrolled to its top. */
    public static int getRecyclerTopVertical(RecyclerView view) {
        View first = view.getChildAt(0);
        return first == null ? 0 : first.getTop() - view.getPaddingTop();
    }

    /** Pull-to-refresh only while the list is at its top. */
    public static void handleSwipeConflict(final SwipeRefreshLayout layout, RecyclerView view) {
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                layout.setEnabled(!recyclerView.canScrollVertically(-1));
            }
        });
    }
}
