/*
 * Receives the canvas and the highlight rectangle so extra drawing can be done over a highlight.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {

    void onHighlightDrew(Canvas canvas, RectF rectF);
}
