/*
 * Describes a guide highlight: its shape, corner round and radius, optional extra options, and the
 * rectangle it covers for a given target view.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

public interface HighLight {

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    int getRound();

    float getRadius();

    Shape getShape();

    /**
     * May return null when no options are set.
     */
    @Nullable
    HighlightOptions getOptions();

    RectF getRectF(View targetView);

}
