/*
 * Forwards every scroll change to one listener, passing itself with the new and old positions. The
 * superclass runs first, so the scroll is applied before the listener hears of it; setting a new
 * listener replaces the old one, and null stops the calls.
 */
package com.renmelio.ksgb.fastread.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll to its listener (the user centre fades its top bar in).
 */
public class ObservableScrollView extends ScrollView {
    private OnScollChangedListener listener;

    public interface OnScollChangedListener {
        void onScrollChanged(ObservableScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScollChangedListener(OnScollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, scrolling works as in a plain ScrollView.
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
