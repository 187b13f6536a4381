/*
 * Draws a white 270-degree arc that turns while running. start sets the flag and shows the view.
 * Each onDraw draws the arc and schedules the next frame. release clears the flag, so the next
 * draw paints nothing and stops scheduling.
 */
package com.renmelio.ksgb.fastread.doudou.view.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's loading mark: an arc that turns from start() until release().
 */
public class ENDownloadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    /**
     * Start angle of the arc in degrees, kept in 0..350 in steps of 10.
     */
    private float angle;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        running = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * Leaves the view visible; it only stops the drawing and the frame loop.
     */
    public void release() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        // Inset by 6 so the 6-pixel stroke is not clipped at the edges.
        oval.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(oval, angle, 270, false, paint);
        angle = (angle + 10) % 360;
        // At 30 ms a frame and 10 degrees each, one full turn takes 36 frames, about 1.1 seconds.
        postInvalidateDelayed(30);
    }
}
