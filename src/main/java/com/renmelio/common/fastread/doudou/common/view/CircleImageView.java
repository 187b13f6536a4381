/*
 * Clips the image to an oval that fills the view's bounds, so it is a circle only when width
 * equals height; CENTER_CROP fills that oval without stretching.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** An image cut to a circle (user heads, round covers). */
public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The oval spans from 0,0 to the view's width and height, and setClipToOutline keeps
        // drawing inside it.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
