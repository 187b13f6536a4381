/*
 * Spins its image around its centre without end from the moment it is attached to a window until
 * stopAnim clears the animation.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A spinner that turns while it is on screen.
 */
public class LoadingView extends AppCompatImageView {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pivots given as 0.5 relative to the view's own size put the rotation centre at the
        // middle of the view.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        // Infinite repeats with a linear interpolator give one full turn per second at constant
        // speed, with no easing between turns.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        // The animation restarts on every attach, so a view that is detached and attached again
        // spins even after stopAnim.
        startAnimation(anim);
    }

    public void stopAnim() {
        clearAnimation();
    }
}
