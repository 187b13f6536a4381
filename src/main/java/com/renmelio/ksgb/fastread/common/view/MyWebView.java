/*
 * Forwards each scroll-position change of the WebView to one optional listener, after the WebView
 * itself has handled the change.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling.
 */
public class MyWebView extends WebView {
    /**
     * Holds a single listener; setting another replaces it, and null stops forwarding.
     */
    private OnScrollChangedListener mListener;

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the WebView's own state is updated before the listener sees the new
        // (l, t) and previous (oldl, oldt) offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
