package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import android.view.animation.Interpolator;

/**
 * A jump: the value rises to the animation's end value at half time and falls back to its start,
 * so the view hops once and lands where it was.
 */
public class JumpInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
