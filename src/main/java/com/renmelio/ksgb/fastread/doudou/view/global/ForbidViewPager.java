/*
 * A ViewPager that ignores every touch, so pages move only through setCurrentItem from code.
 */
package com.renmelio.ksgb.fastread.doudou.view.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages change only by code (tabs), not by swiping.
 */
public class ForbidViewPager extends ViewPager {
    public ForbidViewPager(Context context) {
        super(context);
    }

    public ForbidViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches still reach the page's own children and their clicks and
        // scrolls keep working.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false consumes nothing, so drags never scroll the pager.
        return false;
    }
}
