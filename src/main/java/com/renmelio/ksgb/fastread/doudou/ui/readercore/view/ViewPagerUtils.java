package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 工具类
 */
public class ViewPagerUtils {

    /**
     * 返回 viewpager 中第一个非装饰的子 View
     */
    public static View getCurrentView(ViewPager viewPager) {
        viewPager.getCurrentItem();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            final View child = viewPager.getChildAt(i);
            // ViewPager gives its children ViewPager.LayoutParams, so this cast holds for pages it
            // has added.
            final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
            // Decor views are not pages, so they are skipped. Returns null when no page is
            // attached yet.
            if (!layoutParams.isDecor) {
                return child;
            }
        }
        return null;
    }
}
