package com.renmelio.ksgb.fastread.doudou.ui.readercore.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path

/**
 * Simulated page turn: the turning page is cut along a fold line that follows the finger, so the
 * page underneath shows through the turned corner.
 */
class SimulationPageAnim(w: Int, h: Int, context: Context, listener: OnPageChangeListener) :
    CoverPageAnim(w, h, context, listener) {

    private val fold = Path()

    override fun drawMove(canvas: Canvas) {
        val under = if (direction == Direction.NEXT) nextTextPage else curTextPage
        val turning = if (direction == Direction.NEXT) curTextPage else nextTextPage
        // the fold runs from the top edge to the bottom edge, leaning with the finger's height
        val x = if (direction == Direction.NEXT) screenWidth + offsetX else offsetX
        val lean = (screenHeight - touchY).coerceIn(0f, screenHeight.toFloat()) / 4
        under.draw(canvas)
        fold.reset()
        fold.moveTo(0f, 0f)
        fold.lineTo(x + lean, 0f)
        fold.lineTo(x - lean, screenHeight.toFloat())
        fold.lineTo(0f, screenHeight.toFloat())
        fold.close()
        canvas.save()
        canvas.clipPath(fold)
        turning.draw(canvas)
        canvas.restore()
    }
}
