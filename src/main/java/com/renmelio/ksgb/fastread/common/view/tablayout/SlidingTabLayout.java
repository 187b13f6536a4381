/*
 * Fills itself with one equal-width title per ViewPager page and keeps the selection in step with
 * the pager. A tap calls setCurrentItem, and the pager's page-selected callback calls select,
 * which restyles the titles and redraws. mCurrentTab drives both the title styling and where
 * dispatchDraw puts the indicator. The colour and bold setters re-run select on the current tab,
 * so a change shows at once.
 */
package com.renmelio.ksgb.fastread.common.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Titles over a ViewPager: a tap shows that page, and the shown page's title is selected, in the
 * selected colour (bold when asked) over an indicator line; the listener hears each tap.
 */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager mPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private int mTextSelectColor = Color.BLACK;
    private int mTextUnselectColor = Color.GRAY;
    private int mTextBold;
    private final Paint mIndicatorPaint = new Paint();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The indicator starts transparent, so no line is visible until setIndicatorColor gives it
        // a colour.
        mIndicatorPaint.setColor(Color.TRANSPARENT);
    }

    public void setViewPager(ViewPager pager, java.util.List<String> titles) {
        setViewPager(pager, titles.toArray(new String[0]));
    }

    public void setViewPager(final ViewPager pager, String[] titles) {
        mPager = pager;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // This check runs before setCurrentItem, so the pager still holds the
                        // earlier page. Tapping the page already shown reports a reselect; any
                        // other tap reports a select.
                        if (pager.getCurrentItem() == index) {
                            mListener.onTabReselect(index);
                        } else {
                            mListener.onTabSelect(index);
                        }
                    }
                    // The titles are restyled through the onPageSelected listener registered
                    // below, not in this handler.
                    pager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Styles the page the pager already shows, since onPageSelected only fires on later
        // changes.
        select(pager.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int position) {
        if (mPager != null) {
            mPager.setCurrentItem(position);
        }
        // Also called directly, so the titles restyle even when no pager is set.
        select(position);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        // Counts child views, which are only the titles that setViewPager added.
        return getChildCount();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    /** 0 plain titles, 1 the selected title bold. */
    public void setTextBold(int textBold) {
        mTextBold = textBold;
        select(mCurrentTab);
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        select(mCurrentTab);
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        select(mCurrentTab);
    }

    private void select(int position) {
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                tab.setTextColor(i == position ? mTextSelectColor : mTextUnselectColor);
                // Bold applies only when mTextBold is exactly 1 and the title is the selected one;
                // every other case is normal weight.
                tab.setTypeface(Typeface.DEFAULT, i == position && mTextBold == 1 ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt gives null for a position past the titles, so then no indicator is drawn.
        View tab = getChildAt(mCurrentTab);
        if (tab != null) {
            // The line is 2 dp thick (6 px at density 3). It sits along the bottom edge and spans
            // the selected title from left to right.
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
