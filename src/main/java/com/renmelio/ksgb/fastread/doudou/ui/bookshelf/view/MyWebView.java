/*
 * WebView that forwards each scroll-position change to one optional listener, discards any
 * exception thrown while setting over-scroll mode, and logs every key-down code before the normal
 * handling.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

public class MyWebView extends WebView {
    OnScrollChangedListener mOnScrollChangedListener;
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after the superclass has updated, with the new and previous
        // horizontal and vertical offsets.
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        /**
         * 滚动监听
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any exception from the superclass is discarded, so the call returns normally and the
        // mode may stay unchanged.
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.logi("---", "keycode:" + keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
