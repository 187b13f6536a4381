/*
 * Base for sideways page turns. It keeps two TextPageView children and decides from the finger
 * whether a drag or tap turns to the next or previous page, asking the listener once per gesture
 * whether that page exists. Subclasses draw the turn in drawMove and the settled state in
 * drawStatic. On release the scroller is started; scrollAnim feeds its positions back as touch
 * points until it reaches its final point. Then onDraw draws the static state and reports the
 * visible page through onShowPage.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.animation

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TextPageView

/**
 *
 * 水平翻页动画基类
 */
abstract class HorizonPageAnim(
    w: Int, h: Int, marginWidth: Int, marginHeight: Int,
    context: Context,
    listener: PageAnimation.OnPageChangeListener
) :
    PageAnimation(w, h, marginWidth, marginHeight, context, listener) {

    constructor(w: Int, h: Int, view: Context, listener: PageAnimation.OnPageChangeListener) :
        this(w, h, 0, 0, view, listener)

    /**
     * The same two views are reused for every turn; changePage swaps these references.
     */
    protected var curTextPage: TextPageView = TextPageView.create(context)
    protected var nextTextPage: TextPageView = TextPageView.create(context)

    /**
     * Stays set after a cancelled animation until the next touch down, which swaps the pages via
     * changePage.
     */
    protected var isCancel = false //是否取消翻页

    private var isMove = false //判断是否移动了
    private var isNext = false //是否下一页
    /**
     * Set when the listener reports no page in the drag direction; release then starts no
     * animation.
     */
    private var noNext = false //判断有没有下一页
    /**
     * The last drag position; both still 0 marks the first move past the slop, where the direction
     * is chosen.
     */
    private var mMoveX = 0
    private var mMoveY = 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each page view is sized to the full screen.
        addView(curTextPage, screenWidth, screenHeight)
        addView(nextTextPage, screenWidth, screenHeight)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycle()
    }

    override fun recycle() {
        super.recycle()
        curTextPage.recycle()
        nextTextPage.recycle()
        removeView(curTextPage)
        removeView(nextTextPage)
    }

    /**
     * Swaps only the references, so whatever each view already shows moves with it.
     */
    override fun changePage() {
        val temp = curTextPage
        curTextPage = nextTextPage
        nextTextPage = temp
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                // Clearing isCancel here keeps handleTouchEvent from swapping the pages a second
                // time for the same down.
                MotionEvent.ACTION_DOWN -> if (isCancel) {
                    changePage()
                    isCancel = false
                    invalidate()
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun handleTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        setTouchPoint(x.toFloat(), y.toFloat())

        when (event.action) {
            // Resets all per-gesture state and stops any running animation, so a new gesture
            // starts from a still page.
            MotionEvent.ACTION_DOWN -> {
                mMoveX = 0
                mMoveY = 0
                isMove = false
                noNext = false
                isNext = false
                isRunning = false
                if (isCancel) {
                    changePage()
                }
                isCancel = false
                setStartPoint(x.toFloat(), y.toFloat())
                abortAnim()
            }
            MotionEvent.ACTION_MOVE -> {
                val slop =
                    ViewConfiguration.get(context).scaledTouchSlop

                if (!isMove) {
                    // A drag counts only past twice the system touch slop. For example, a slop of
                    // 8 px needs more than 16 px of horizontal travel; vertical travel is ignored.
                    isMove = Math.abs(startX - x) > slop * 2
                }

                //如果移动了，则进行处理
                if (isMove) {
                    if (mMoveX == 0 && mMoveY == 0) { //第一次创建
                        // A rightward first move means the previous page; otherwise it is the next
                        // page.
                        if (x - startX > 0) { //上一页滑动
                            isNext = false
                            val hasPrev = listener.hasPrev(true)
                            direction = Direction.PRE
                            if (!hasPrev) {
                                noNext = true
                                // Returning here skips updating mMoveX, so the next move asks the
                                // listener again.
                                return true
                            }
                        } else { //下一页滑动
                            isNext = true
                            val hasNext = listener.hasNext(true)
                            direction = Direction.NEXT
                            if (!hasNext) {
                                noNext = true
                                return true
                            }
                        }
                    } else {
                        // Moving back against the chosen direction marks the turn cancelled, for
                        // example rightward during a next turn; moving on clears it.
                        isCancel = if (isNext) x - mMoveX > 0 else x - mMoveX < 0
                    }
                    mMoveX = x
                    mMoveY = y
                    isRunning = true
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!isMove) {
                    // A tap in the right half turns forward. With a width of 1080, x = 540 counts
                    // as next.
                    isNext = x >= screenWidth / 2
                    if (isNext) {
                        val hasNext = listener.hasNext(true)
                        direction = Direction.NEXT
                        if (!hasNext) {
                            return true
                        }
                    } else {
                        val hasPrev = listener.hasPrev(true)
                        direction = Direction.PRE
                        if (!hasPrev) {
                            return true
                        }
                    }
                }
                // The listener hears of the cancel before the return animation starts.
                if (isCancel) {
                    listener.pageCancel(true)
                }
                if (!noNext) {
                    startAnim()
                }
            }
        }
        return true

    }

    open fun drawAnimationPage() {
      // do nothing
    }

    protected override fun onDraw(canvas: Canvas) {
        // While running, both children are hidden and the subclass draws them onto the canvas
        // itself.
        if (isRunning) {
            curTextPage.visibility = View.INVISIBLE
            nextTextPage.visibility = View.INVISIBLE
            drawMove(canvas)
        } else {
            drawStatic()
            direction = Direction.NONE
            // nextTextPage wins when both are visible.
            if (nextTextPage.visibility == View.VISIBLE) {
                listener.onShowPage(nextTextPage.txtPage)
            } else if (curTextPage.visibility == View.VISIBLE) {
                listener.onShowPage(curTextPage.txtPage)
            }
        }
    }

    abstract fun drawMove(canvas: Canvas)

    abstract fun drawStatic()

    override fun scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            val x = mScroller.currX
            val y = mScroller.currY
            setTouchPoint(x.toFloat(), y.toFloat())
            // Reaching the scroller's final point ends the run, so the next draw takes the static
            // branch.
            if (mScroller.finalX == x
                && mScroller.finalY == y
            ) {
                isRunning = false
            }
            invalidate()
        }
    }

    override fun abortAnim() {
        if (!mScroller.isFinished) {
            mScroller.abortAnimation()
            isRunning = false
            // Jumps the touch point to where the interrupted animation would have ended.
            setTouchPoint(
                mScroller.finalX.toFloat(),
                mScroller.finalY.toFloat()
            )
            invalidate()
        }
    }

    /**
     * The same view as nextPage.
     */
    override val backgroundPage: TextPageView
        get() {
            return nextTextPage
        }

    override val nextPage: TextPageView
        get() {
            return nextTextPage
        }

    override val currentPage: TextPageView
        get() {
            return curTextPage
        }

    companion object {

        private const val TAG = "HorizonPageAnim"
    }
}
