/*
 * A SwipeRefreshLayout for nested scrolling content. It leaves mostly horizontal drags to its
 * children and swallows exceptions thrown by its own touch handling. When deciding whether a pull
 * down may start a refresh, it can check an explicitly set ViewGroup instead of its default child.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {


    private ViewGroup viewGroup;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Position of the last ACTION_DOWN. Each later move is measured from this point.
     */
    private float mDownPosX;
    private float mDownPosY;

    /**
     * 横向滑动大于纵向滑动时不拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;

                break;
            case MotionEvent.ACTION_MOVE: {
                final float deltaX = Math.abs(x - mDownPosX);
                final float deltaY = Math.abs(y - mDownPosY);
                // Example: a down at (100,100) and a move to (130,110) give deltaX 30 and deltaY
                // 10, so the gesture is left to the child, for example a horizontal pager.
                if (deltaX > deltaY) {
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 忽略父类触摸处理中抛出的异常
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean canTouch = false;

        try {
            canTouch = super.onTouchEvent(event);
        } catch (Exception e) {
        }
        return canTouch;
    }

    /**
     * 判断子视图是否还能向上滚动
     */
    @Override
    public boolean canChildScrollUp() {
        // A pull down starts a refresh only once the child is scrolled to its top.
        if (viewGroup != null) {
            return viewGroup.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
