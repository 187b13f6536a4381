/*
 * Turns pages without any motion: during a drag it draws the target page, or the current page once
 * the turn is cancelled, and starting the animation only redraws.
 */
package com.renmelio.books.fastread.doudou.module.reader.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class NonePageAnim extends HorizonPageAnim {
    public NonePageAnim(int w, int h, Context ctx, PageAnimation.OnPageChangeListener listener) {
        super(w, h, ctx, listener);
    }

    @Override
    public void drawStatic() {
        getCurTextPage().setVisibility(isCancel() ? View.VISIBLE : View.INVISIBLE);
        getNextTextPage().setVisibility(isCancel() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void drawMove(Canvas canvas) {
        if (isCancel()) {
            getCurTextPage().draw(canvas);
        } else {
            getNextTextPage().draw(canvas);
        }
    }

    /**
     * Unlike CoverPageAnim, this neither starts the scroller nor calls the base startAnim, and the
     * argument is unused.
     */
    @Override
    public void startAnim(int direction) {
        invalidate();
    }
}
