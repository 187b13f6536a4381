/*
 * LinearLayoutManager whose smooth scrolls use ScrollerWithSpeed, which centres the target item in
 * the RecyclerView at a fixed speed per pixel. Horizontal scrolling is allowed only while
 * scrollEnabled is true and the base manager allows it.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义LinearLayoutManager, 可调节RecyclerView平滑滚动的速度
 */

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    //当前RecyclerView 是否可横向滚动
    private boolean scrollEnabled = true;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is created on each call, and startSmoothScroll replaces any scroll still
        // running.
        RecyclerView.SmoothScroller smoothScroller = new ScrollerWithSpeed(recyclerView.getContext());
        //设置即将滚动到的位置
        smoothScroller.setTargetPosition(position);
        //执行速度慢的滑动
        startSmoothScroll(smoothScroller);
        Log.d("ScrollData", "position:" + position + "|state:" + state);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Clearing scrollEnabled blocks horizontal scrolling, both dragging and smooth scrolls,
        // without changing the orientation.
        return scrollEnabled && super.canScrollHorizontally();
    }

    protected ScrollSpeedLinearLayoutManger() {
        super(null);
    }

    private class ScrollerWithSpeed extends LinearSmoothScroller {

        ScrollerWithSpeed(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager so the scroll direction follows its layout.
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * Centres the item in the box whatever snapPreference is; e.g. box 0 to 1080 and item 1080
         * to 2160 give 540 minus 1620 = -1080, moving the item one full page to the left.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // 将 item 的中心对齐到容器的中心
            int snapPos = boxStart + (boxEnd - boxStart)/2;
            int itemCenterPos = viewStart + (viewEnd - viewStart)/2;
            int result = snapPos - itemCenterPos;

            Log.d("calculateDtToFit", "viewStart:" + viewStart
                    + "|viewEnd:" + viewEnd
                    + "|boxStart:" + boxStart
                    + "|boxEnd:" + boxEnd
                    + "|snapPreference:" + snapPreference
                    + "|result:" + result);
            return result;
        }


        /**
         * 滑动速度设置
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 0.1 ms per pixel, so LinearSmoothScroller's time for a 1080 px move is about 108 ms
            // before its deceleration stretch.
            return 0.1f;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
