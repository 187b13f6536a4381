/*
 * ViewPager whose paging can be turned off at runtime: after setScroll(false) it neither
 * intercepts nor handles touches and reports that it cannot scroll horizontally.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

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
        if (mScrollable) {
            // On page 0 with no child views, touches are refused, so an empty pager cannot be
            // dragged.
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            }
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScrollable) {
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // While disabled, callers asking whether this pager can scroll horizontally get false.
        return mScrollable && super.canScrollHorizontally(direction);
    }
}
