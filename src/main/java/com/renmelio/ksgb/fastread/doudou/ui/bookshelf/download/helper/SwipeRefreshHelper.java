/*
 * Connects either refresh layout to a single SwipeRefreshLayout listener, so callers write one
 * refresh callback, and ends a finished refresh.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * The pull-to-refresh set-up and its end, for TwinklingRefreshLayout and SwipeRefreshLayout.
 */
public class SwipeRefreshHelper {

    public static void init(TwinklingRefreshLayout layout, final SwipeRefreshLayout.OnRefreshListener listener) {
        // Only onRefresh is forwarded; the adapter's other callbacks keep their default behaviour.
        layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                listener.onRefresh();
            }
        });
    }

    public static void init(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }

    /** Ends the refresh and lets the adapter ask for its next page again. */
    public static void swipeRefreshCompleted(TwinklingRefreshLayout layout, BaseQuickAdapter adapter) {
        // Each argument is checked on its own, so either may be null and the other is still
        // finished.
        if (layout != null) {
            layout.finishRefreshing();
        }
        if (adapter != null) {
            adapter.loadComplete();
        }
    }
}
