/*
 * Draws its image clipped to a rounded rectangle with a 6 dp radius, scaled with center-crop. The
 * clip path is rebuilt from the current width and height on every draw, so it follows any resize.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Banner page image with rounded corners, filling its page.
 */
public class BannerRoundImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final float radius;

    public BannerRoundImageView(Context context) {
        super(context);
        // The 6 dp radius in pixels; at density 3.0 it is 18 px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
