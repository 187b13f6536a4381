/*
 * Makes a fling of the app bar stop as soon as a new nested pre-scroll arrives. It does this by
 * putting its own OverScroller, through reflection, into the field the parent behavior flings
 * with. It also stops a non-touch nested scroll once the bar's top-and-bottom offset is zero. Only
 * the two-argument constructor sets up the scroller; with the no-argument constructor mScroller
 * stays null and the abort step is skipped.
 */
package com.renmelio.personal.fastread.doudou.module.personal.utils;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    /**
     * The scroller placed into the parent's field. If the reflective lookup fails it is still
     * created, but the parent keeps flinging with its own scroller.
     */
    private OverScroller mScroller;

    public CustomBehavior(){

    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParentScroller(context);

    }

    /**
     * Replaces the scroller of the parent behavior via reflection so its fling can be stopped here.
     */
    private void getParentScroller(Context context) {
        if (mScroller != null) {
            return;
        }
        mScroller = new OverScroller(context);

        Field parentScroller = null;
        try {
            // The field is looked up on the class two levels above getClass(), so a subclass of
            // CustomBehavior would look one level lower.
            parentScroller = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            parentScroller.setAccessible(true);
            parentScroller.set(this, mScroller);
        } catch (Exception e) {
            // Any failure, such as a missing field or an access error, is swallowed.
            return;
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
            if (mScroller != null) {
                // computeScrollOffset is true while a fling is still running, so only a fling in
                // progress is aborted before the new scroll is handled.
                if (mScroller.computeScrollOffset()) {
                    mScroller.abortAnimation();
                }
            }
        // A non-touch (fling) scroll that arrives while the offset is zero is stopped on the
        // target before the parent behavior handles it.
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        final int action=ev.getActionMasked();
        return super.onTouchEvent(parent, child, ev);
    }
}
