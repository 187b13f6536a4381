// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served by Maven Central): written from this app's callers.
package com.lcodecore.tkrefreshlayout;

/** What a TwinklingRefreshLayout tells while it is pulled, refreshes and loads more; override what you need. */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /** Pulled up past the bottom; fraction is the pull over the bottom view's height. */
    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }
}
