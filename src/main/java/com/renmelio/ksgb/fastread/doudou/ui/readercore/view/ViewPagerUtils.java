/*
 * Finds the child view that ViewPager has laid out for its current item. It skips decor views and
 * matches each page's stored position against getCurrentItem.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.view.View;

import java.lang.reflect.Field;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 工具类
 */
public class ViewPagerUtils {

    /**
     * 返回 viewpager 中当前页对应的非装饰子 View
     */
    public static View getCurrentView(ViewPager viewPager) {
        final int currentItem = viewPager.getCurrentItem();
        // Children are in ViewPager's own order, not page order, so each one is checked.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            final View child = viewPager.getChildAt(i);
            final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!layoutParams.isDecor) {
                try {
                    // position is not public on ViewPager.LayoutParams, so it is read through
                    // reflection.
                    Field positionField = ViewPager.LayoutParams.class.getDeclaredField("position");
                    positionField.setAccessible(true);
                    if (positionField.getInt(layoutParams) == currentItem) {
                        return child;
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // If reflection fails, the first non-decor child is returned instead of a
                    // matched one.
                    return child;
                }
            }
        }
        // Null when no non-decor child has the current position, for example before any pages are
        // laid out.
        return null;
    }
}
