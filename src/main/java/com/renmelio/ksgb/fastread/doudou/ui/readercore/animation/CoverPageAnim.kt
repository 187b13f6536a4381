package com.renmelio.ksgb.fastread.doudou.ui.readercore.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Cover turn: the page on top slides off to the left (next) or the previous page slides in over
 * the current one from the left (previous), with a shadow along its edge.
 */
open class CoverPageAnim(w: Int, h: Int, context: Context, listener: OnPageChangeListener) :
    HorizonPageAnim(w, h, context, listener) {

    private val shadow = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(0x66111111, 0x00000000)
    )

    /** How far the moving page has travelled: negative to the left, positive to the right. */
    protected val offsetX: Float
        get() = if (direction == Direction.NEXT) minOf(0f, touchX - startX) else maxOf(0f, touchX - startX)

    override fun drawStatic() {
        curTextPage.visibility = if (isCancel) View.VISIBLE else View.INVISIBLE
        nextTextPage.visibility = if (isCancel) View.INVISIBLE else View.VISIBLE
    }

    override fun drawMove(canvas: Canvas) {
        if (direction == Direction.NEXT) {
            // the new page lies still underneath, the old one moves off over it
            nextTextPage.draw(canvas)
            drawMoving(canvas, curTextPage, screenWidth + offsetX)
        } else {
            curTextPage.draw(canvas)
            drawMoving(canvas, nextTextPage, offsetX)
        }
    }

    private fun drawMoving(canvas: Canvas, page: View, right: Float) {
        canvas.save()
        canvas.translate(right - screenWidth, 0f)
        page.draw(canvas)
        canvas.restore()
        shadow.setBounds(right.toInt(), 0, right.toInt() + 30, screenHeight)
        shadow.draw(canvas)
    }

    override fun startAnim(duration: Int) {
        // The page finishes the way it was going: off the screen, or back when the turn is
        // cancelled.
        val dx = when {
            isCancel -> -offsetX
            direction == Direction.NEXT -> -(screenWidth + offsetX)
            else -> screenWidth - offsetX
        }
        mScroller.startScroll(touchX.toInt(), touchY.toInt(), dx.toInt(), 0, duration)
        super.startAnim(duration)
    }
}
