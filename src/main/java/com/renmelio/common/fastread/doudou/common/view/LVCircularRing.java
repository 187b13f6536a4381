/*
 * Draws a spinning ring: a full circle in mViewColor with a 100-degree arc in mBarColor over it,
 * whose start angle an animator moves once round each second while running. Both colours are ARGB
 * ints, and their setters redraw at once.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading ring: a circle in the view colour with an arc in the bar colour turning round it.
 */
public class LVCircularRing extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mViewColor = 0x64FFFFFF;
    private int mBarColor = 0xFFFF6A3C;
    private float mStartAngle;
    private ValueAnimator mAnimator;

    public LVCircularRing(Context context) {
        this(context, null);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setViewColor(int color) {
        mViewColor = color;
        invalidate();
    }

    public void setBarColor(int color) {
        mBarColor = color;
        invalidate();
    }

    public void startAnim() {
        stopAnim();
        // Stopping first keeps only one animator driving mStartAngle; the linear 0 to 360 repeat
        // gives an even speed.
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mStartAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopAnim() {
        // Cancelling leaves mStartAngle as it was, so the arc stays where it stopped.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side and the oval is inset by it: a 100 by 80 view
        // gets stroke 8 and an oval from 8,8 to 92,72.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(mViewColor);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(mBarColor);
        canvas.drawArc(mRect, mStartAngle, 100, false, mPaint);
    }
}
