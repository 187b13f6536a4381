// Stand-in for DynamicPagerIndicator (com.kcrason, not served by Maven Central): written from this app's callers.
package com.kcrason.dynamicpagerindicatorlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles, scrolling
 * sideways when they are wider than the view (the library's scrollable mode). Unless the caller
 * sets a space, each title has 30px on either side; a tab's flag or count badge stands at the top,
 * to the right of its title. The current page's tab is bold and dark and
 * scrolls into view; a tap selects its page and then tells the tab listener, unless taps are turned
 * off with clickEnable.
 */
public class DynamicPagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public boolean clickEnable = true;
    private int indicatorOffset;
    private int space = 60;
    private final LinearLayout mTabs;
    private ViewPager mViewPager;
    private OnItemTabClickListener mOnItemTabClickListener;
    private final List<TextView> mTitles = new ArrayList<>();
    private final List<ImageView> mFlags = new ArrayList<>();
    private final List<TextView> mCounts = new ArrayList<>();

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public int getIndicatorOffset() {
        return indicatorOffset;
    }

    public void setIndicatorOffset(int indicatorOffset) {
        this.indicatorOffset = indicatorOffset;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
        for (TextView title : mTitles) {
            title.setPadding(space / 2, 0, space / 2, 0);
        }
    }

    public void setOnItemTabClickListener(OnItemTabClickListener listener) {
        mOnItemTabClickListener = listener;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mTabs.removeAllViews();
        mTitles.clear();
        mFlags.clear();
        mCounts.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(space / 2, 0, space / 2, 0);
            tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            ImageView flag = new ImageView(getContext());
            flag.setVisibility(GONE);
            tab.addView(flag, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            TextView msgCount = new TextView(getContext());
            msgCount.setVisibility(GONE);
            tab.addView(msgCount, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickEnable) {
                        return;
                    }
                    mViewPager.setCurrentItem(position);
                    if (mOnItemTabClickListener != null) {
                        mOnItemTabClickListener.onItemTabClick(position);
                    }
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTitles.add(title);
            mFlags.add(flag);
            mCounts.add(msgCount);
        }
        select(viewPager.getCurrentItem());
    }

    /** Shows the pager adapter's current page titles on the tabs. */
    public void updateTitles() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        for (int i = 0; adapter != null && i < mTitles.size() && i < adapter.getCount(); i++) {
            mTitles.get(i).setText(adapter.getPageTitle(i));
        }
    }

    public ImageView getTabImageFlag(int position) {
        return mFlags.get(position);
    }

    /** Shows a count badge on a tab; 0 hides it. */
    public void setTabMsgCount(int position, int count) {
        TextView badge = mCounts.get(position);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** Marks the tab of the given page as selected. */
    public void updateIndicator(int position, float positionOffset) {
        select(position);
    }

    private void select(int position) {
        for (int i = 0; i < mTitles.size(); i++) {
            TextView title = mTitles.get(i);
            title.setTextColor(i == position ? Color.parseColor("#222222") : Color.parseColor("#888888"));
            title.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        final View chosen = mTabs.getChildAt(position);
        if (chosen != null) {
            post(() -> scrollTo(chosen.getLeft() - (getWidth() - chosen.getWidth()) / 2, 0));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }
}
