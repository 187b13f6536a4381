package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of the shelf and book-city rows ending in a "more" label: dragging the strip
 * left past its end and letting go beyond the label's width starts the "more" page through the
 * listener, as does a tap on the label. Written from its callers (hideMoreText, setOnStartActivity).
 */
public class CYStickyNavLayouts extends LinearLayout {

    public interface OnStartActivityListener {
        void onStart();
    }

    private final TextView mMoreText;
    private final int mTouchSlop;
    private OnStartActivityListener mOnStartActivity;
    private float mDownX;

    public CYStickyNavLayouts(Context context) {
        this(context, null);
    }

    public CYStickyNavLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMoreText = new TextView(context);
        mMoreText.setText("查看更多");
        mMoreText.setOnClickListener(v -> start());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mMoreText);
    }

    public void hideMoreText() {
        mMoreText.setVisibility(View.GONE);
    }

    public void setOnStartActivity(OnStartActivityListener onStartActivity) {
        mOnStartActivity = onStartActivity;
    }

    private void start() {
        if (mOnStartActivity != null) {
            mOnStartActivity.onStart();
        }
    }

    /** The drag is the strip's only while no child can scroll further to the right. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return mDownX - ev.getX() > mTouchSlop && !childCanScrollRight();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = Math.max(0, mDownX - ev.getX());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) (pulled / 2), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled / 2 > Math.max(mMoreText.getWidth(), mTouchSlop)) {
                    start();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean childCanScrollRight() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollHorizontally(1)) {
                return true;
            }
        }
        return false;
    }
}
