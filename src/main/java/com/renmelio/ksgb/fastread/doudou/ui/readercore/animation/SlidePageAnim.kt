package com.renmelio.ksgb.fastread.doudou.ui.readercore.animation

import android.content.Context
import android.graphics.Canvas

/**
 * Slide turn: both pages move together, the old one going out on one side as the new one comes in
 * on the other.
 */
class SlidePageAnim(w: Int, h: Int, context: Context, listener: OnPageChangeListener) :
    CoverPageAnim(w, h, context, listener) {

    override fun drawMove(canvas: Canvas) {
        val dx = offsetX
        canvas.save()
        canvas.translate(dx, 0f)
        curTextPage.draw(canvas)
        canvas.restore()
        canvas.save()
        canvas.translate(if (direction == Direction.NEXT) screenWidth + dx else dx - screenWidth, 0f)
        nextTextPage.draw(canvas)
        canvas.restore()
    }
}
