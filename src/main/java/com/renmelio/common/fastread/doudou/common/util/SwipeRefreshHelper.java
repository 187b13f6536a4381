package com.renmelio.common.fastread.doudou.common.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Pull-to-refresh set-up and its end, for both refresh layouts the screens use.
 */
public class SwipeRefreshHelper {

    public static void init(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }

    /** Pull down refreshes through the listener; loading more is left to the list's adapter. */
    public static void init(TwinklingRefreshLayout layout, final SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setEnableLoadmore(false);
        layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                listener.onRefresh();
            }
        });
    }

    /** Generation C's pages: the listener hears every pull, and the footer shows under the content when pulled up. */
    public static void initTwinklingRefresh(TwinklingRefreshLayout layout, View footer, RefreshListenerAdapter listener) {
        layout.setBottomView(footer);
        layout.setOnRefreshListener(listener);
    }

    public static void enableRefresh(SwipeRefreshLayout layout, boolean enable) {
        if (layout != null) {
            layout.setEnabled(enable);
        }
    }

    public static void enableRefresh(TwinklingRefreshLayout layout, boolean enable) {
        if (layout != null) {
            layout.setEnableRefresh(enable);
        }
    }

    /** Stops the refresh spinner and lets the adapter ask for its next page again. */
    public static void swipeRefreshCompleted(SwipeRefreshLayout layout, RecyclerView.Adapter adapter) {
        if (layout != null) {
            layout.setRefreshing(false);
        }
        loadComplete(adapter);
    }

    public static void swipeRefreshCompleted(TwinklingRefreshLayout layout, RecyclerView.Adapter adapter) {
        if (layout != null) {
            layout.finishRefreshing();
        }
        loadComplete(adapter);
    }

    private static void loadComplete(RecyclerView.Adapter adapter) {
        if (adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).loadComplete();
        }
    }
}
