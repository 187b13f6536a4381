/*
 * A ViewPager whose swipe paging can be switched off and on with setScroll.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EnableViewPager extends ViewPager {

    private boolean mScrollable = true;

    public EnableViewPager(Context context) {
        super(context);
    }

    public EnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.mScrollable = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches are reported as consumed but never reach the pager, so it cannot
        // page. onInterceptTouchEvent returns false in that state, so child views still receive
        // their own touches.
        if (!mScrollable) {
            return true;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
