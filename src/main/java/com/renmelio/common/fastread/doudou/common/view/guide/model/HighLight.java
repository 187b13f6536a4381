package com.renmelio.common.fastread.doudou.common.view.guide.model;

import android.graphics.RectF;
import android.view.View;

/** A place on the screen that a guide page points at: a view or a fixed rectangle. */
public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    public final View view;
    public final RectF rectF;
    public final Shape shape;
    public final int round;
    public final int padding;

    HighLight(View view, RectF rectF, Shape shape, int round, int padding) {
        this.view = view;
        this.rectF = rectF;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }
}
