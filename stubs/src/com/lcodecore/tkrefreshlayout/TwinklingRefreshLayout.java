// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served by Maven Central): written from this app's callers.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling view. Pulled down at the top of its content past the threshold, it refreshes
 * (listener's onRefresh); pulled up at the bottom, it reports the pull and loads more (onLoadMore),
 * as it also does by itself when the content is scrolled to its end with auto load-more on. The
 * caller ends each with finishRefreshing / finishLoadmore. Pure scroll mode only over-scrolls.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final int mTouchSlop;
    private final int mThreshold;
    private RefreshListenerAdapter mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mAutoLoadMore = false;
    private boolean mEnableOverScroll = true;
    private boolean mOverScrollBottomShow = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private float mPull;
    private boolean mDragging;
    private View mBottomView;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View child = getContentView();
            if (mAutoLoadMore && child != null && child.canScrollVertically(-1) && !child.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    /** A view shown under the content while it is pulled up. */
    public void setBottomView(View bottomView) {
        mBottomView = bottomView;
        bottomView.setVisibility(GONE);
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        mAutoLoadMore = auto;
    }

    public void setEnableOverScroll(boolean enable) {
        mEnableOverScroll = enable;
    }

    public void setOverScrollBottomShow(boolean show) {
        mOverScrollBottomShow = show;
    }

    /** Neither refresh nor load more: the content only bounces. */
    public void setPureScrollModeOn() {
        mEnableRefresh = false;
        mEnableLoadmore = false;
        mAutoLoadMore = false;
        mEnableOverScroll = true;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** Refreshes as if pulled: the listener's onRefresh runs on the next pass of the looper. */
    public void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefreshing() {
        mRefreshing = false;
        settle();
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        settle();
    }

    private void startLoadMore() {
        if (!mEnableLoadmore || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Snaps the content and bottom view back at once, with no animation, and no header is shown
     * while refreshing. The library animates the pull back and keeps its header view open until
     * finishRefreshing.
     */
    private void settle() {
        View child = getContentView();
        if (child != null) {
            child.setTranslationY(0);
        }
        if (mBottomView != null) {
            mBottomView.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getContentView();
        if (child == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                boolean down = dy > mTouchSlop && !child.canScrollVertically(-1) && (mEnableRefresh || mEnableOverScroll) && !mRefreshing;
                boolean up = dy < -mTouchSlop && !child.canScrollVertically(1) && (mEnableLoadmore || mEnableOverScroll) && !mLoadingMore;
                mDragging = down || up;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getContentView();
        if (child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mPull = ev.getY() - mDownY;
                if (mPull < 0 && !mOverScrollBottomShow && !mEnableLoadmore) {
                    mPull = 0;
                }
                child.setTranslationY(mPull / 2);
                if (mBottomView != null) {
                    mBottomView.setVisibility(mPull < 0 ? VISIBLE : GONE);
                }
                // Only upward pulls are reported here. The library also reports downward pulls and
                // their release through onPullingDown and onPullDownReleasing, and the end of a
                // refresh or load through onFinishRefresh and onFinishLoadMore.
                if (mPull < 0 && mListener != null) {
                    mListener.onPullingUp(this, -mPull / mThreshold);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pull = mPull;
                mPull = 0;
                mDragging = false;
                settle();
                if (pull >= mThreshold && mEnableRefresh) {
                    startRefresh();
                } else if (pull < 0) {
                    if (mListener != null) {
                        mListener.onPullUpReleasing(this, -pull / mThreshold);
                    }
                    if (-pull >= mThreshold) {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
