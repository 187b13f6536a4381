/*
 * Sets the view to alpha 0 and 90% scale, then animates it to full size and opacity over duration
 * milliseconds, 200 by default.
 */
package com.renmelio.ksgb.fastread.doudou.view.global.dialog;

import android.view.View;

/**
 * Entrance of B's dialogs: the content grows from 90% and fades in.
 */
public class DoubleSelectAnimation {
    private long duration = 200;

    public DoubleSelectAnimation duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View view) {
        // A null view does nothing.
        if (view == null) {
            return;
        }
        // The start state is set before animate(); otherwise the animation would begin from the
        // view's current look.
        view.setAlpha(0f);
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration).start();
    }
}
