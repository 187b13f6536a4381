/*
 * Draws its image clipped to the largest circle centred in the view and, when the border width is
 * above zero, strokes a ring in the border colour over it.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a circle, with an optional border ring.
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws but rebuilt in every onDraw, since the view size can change.
     */
    private final Path mClip = new Path();
    private int mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side, so a 100x80 view gets a centred circle of radius
        // 40.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        // The clip is restored before the border is drawn, so the ring is drawn outside the clip
        // state.
        canvas.restore();
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so the radius shrinks by half the width to keep the
            // ring inside: radius 40 and width 4 draw at 38, covering 36 to 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
