/*
 * A FrameLayout wrapper for self-rendered ads. It forwards attach, detach, window visibility,
 * window focus, global layout and scroll events to a single ViewStatusListener. It also passes
 * every touch event that reaches it to AdClient.onTouch before normal dispatch. viewStatus records
 * the attach state, so a listener set after attachment still receives onAttached. The tree
 * observer callbacks are added on each attach and removed on each detach, which keeps them paired.
 */
package com.evrovan.feedads.api.opensdk;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.evrovan.feedads.PublicApi;
import com.evrovan.feedads.api.AdClient;
import com.evrovan.feedads.api.listener.ViewStatusListener;

/**
 * 自渲染广告容器，
 * 用来处理广告曝光组件和必要的广告交互
 * @see SGSelfRenderingData#registerViewForInteraction(SGSelfRenderingContainer, java.util.List, java.util.List, SGSelfRenderingData.AdInteractionListener)
 */
@PublicApi
public class SGSelfRenderingContainer extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener,ViewTreeObserver.OnScrollChangedListener{

    /**
     * Only one listener is held; setting another replaces it, and null stops all forwarding.
     */
    private ViewStatusListener viewStatusListener;

    /**
     * INIT until the first attach, then alternates between ATTACHED and DETACHED.
     */
    private ViewStatus viewStatus = ViewStatus.INIT;

    public SGSelfRenderingContainer(@NonNull Context context) {
        super(context);
    }

    public SGSelfRenderingContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SGSelfRenderingContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If the view is already ATTACHED, onAttached is called immediately; for INIT or DETACHED it
     * waits for the next attach. Setting a listener twice while attached calls onAttached twice.
     */
    public void setViewStatusListener(ViewStatusListener viewStatusListener) {
        this.viewStatusListener = viewStatusListener;

        // 在setViewStatusListener之前已经onAttachedToWindow的情况
        if (viewStatus == ViewStatus.ATTACHED && viewStatusListener != null) {
            viewStatusListener.onAttached();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called with every event reaching this container, including those a child later consumes,
        // and it does not change the dispatch result.
        AdClient.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered after super so the observer belongs to the attached window; each registration
        // is removed in onDetachedFromWindow.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnScrollChangedListener(this);
        viewStatus = ViewStatus.ATTACHED;
        if(viewStatusListener != null){
            viewStatusListener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is notified of detach before the observer callbacks are removed.
        // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener.
        viewStatus = ViewStatus.DETACHED;
        if(viewStatusListener != null){
            viewStatusListener.onDetached();
        }
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Forwards the View visibility constant (VISIBLE, INVISIBLE or GONE) unchanged.
        super.onWindowVisibilityChanged(visibility);
        if(viewStatusListener != null){
            viewStatusListener.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(viewStatusListener != null){
            viewStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void onGlobalLayout() {
        if(viewStatusListener != null){
            viewStatusListener.onGlobalLayout();
        }
    }

    @Override
    public void onScrollChanged() {
        if(viewStatusListener != null){
            viewStatusListener.onScrollChanged();
        }
    }

    /**
     * Attach state of the container, used only to replay onAttached for a late listener.
     */
    public enum ViewStatus{
        INIT,ATTACHED,DETACHED
    }
}
