/*
 * Adds a switch to a ViewPager that turns off paging by swipe. With it off, the pager neither
 * intercepts nor handles touches and reports that it cannot scroll horizontally, so gestures are
 * left to other views.
 */
package com.renmelio.common.fastread.doudou.common.view;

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

    public void setScroll(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!mScrollable){
            return false;
        }

        // Touches are also ignored while no pages are attached, detected here as item 0 with no
        // children.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!mScrollable){
            return false;
        }

        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean canScrollHorizontally(int direction) {
        return mScrollable && super.canScrollHorizontally(direction);
    }
}
