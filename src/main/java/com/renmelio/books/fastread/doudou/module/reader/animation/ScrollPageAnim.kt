/*
 * Drives a vertically scrolling reader page made of two stacked TextPageView children (next and
 * current) plus a background page. Touch moves, and afterwards the scroller's fling or tap scroll,
 * feed a vertical delta into scroll, which shifts both pages through per-view ViewOffsetHelper
 * objects. When the leading page would cross the top edge and the listener confirms another page,
 * the other page is placed one content height away. Reversing direction swaps the two page
 * references, so "next" is always the leading page. After each draw, the page held in next is
 * reported to the listener when its chapter or position changes.
 */
package com.renmelio.books.fastread.doudou.module.reader.animation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import androidx.core.view.ViewCompat
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration

import com.renmelio.books.fastread.doudou.module.reader.page.DisPlayParams
import com.renmelio.books.fastread.doudou.module.reader.page.TextPageView
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPage
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPageKt.copy
import sjj.alog.Log

@SuppressLint("ViewConstructor")
class ScrollPageAnim(w: Int, h: Int, marginWidth: Int, marginHeight: Int, view: Context, listener: PageAnimation.OnPageChangeListener) : PageAnimation(w, h, marginWidth, marginHeight, view, listener) {

    companion object {
        private const val TAG = "ScrollAnimation"

        // 默认速度
        private var VELOCITY_DURATION = 1000
    }

    // 是否移动了
    private var isMove: Boolean = false
    // 加速度检测器用户获取用户的速度
    private var mVelocity: VelocityTracker? = null

    /**
     * Copy of the last page reported through onShowPage, compared on each draw to avoid repeated
     * reports.
     */
    private var lastTxtPage: TxtPage? = null

    override val backgroundPage: TextPageView = TextPageView.create(context)

    // 方向改变时交换当前页和下一页
    override var direction: PageAnimation.Direction = PageAnimation.Direction.NONE
        set(value) {
            // Keep the old value so a change from one real direction to the other can be detected
            // after assignment.
            val tempDirection: PageAnimation.Direction = field

            field = value

            // Starting from NONE never swaps; only a NEXT to PRE flip or the reverse does, so the
            // page ahead in the new direction becomes next.
            if (tempDirection != PageAnimation.Direction.NONE && tempDirection != direction) {
                changePage()
            }
        }

    override val nextPage: TextPageView
        get() = next
    override val currentPage: TextPageView
        get() = current

    private var next = TextPageView.create(context)
    private var current = TextPageView.create(context)

    /**
     * Set again on detach so the pages are repositioned relative to each other on the next layout
     * after reattaching.
     */
    private var isFirstLayout = true
    private var fromUserFlip = false

    init {
        isFirstLayout = true
        backgroundPage.setClipHeaderFooter(true)
        next.setClipContent(true)
        current.setClipContent(true)

    }

    /**
     * Always consumes the event; the velocity tracker lives from the first event until UP or
     * CANCEL recycles it.
     */
    override fun handleTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain()
        }
        mVelocity!!.addMovement(event)

        setTouchPoint(x.toFloat(), y.toFloat())

        when (event.action) {
            // A new press stops any running scroller so the finger takes over from the current
            // offsets.
            MotionEvent.ACTION_DOWN -> {
                isRunning = false
                isMove = false
                setStartPoint(x.toFloat(), y.toFloat())

                // 记录第一次的位置
                // 取消下一页的动画
                abortAnim()
            }
            MotionEvent.ACTION_MOVE -> {

                mVelocity!!.computeCurrentVelocity(VELOCITY_DURATION)
                // 判断是否移动了
                isRunning = true

                fromUserFlip = true
                val dy = touchY - lastY

                // Once the vertical distance from the press exceeds the system touch slop, isMove
                // stays true until UP or CANCEL, so small jitter before that never scrolls.
                if (!isMove) {
                    val distanceFromStart = Math.abs(touchY - startY)
                    isMove = distanceFromStart > ViewConfiguration.get(context).scaledTouchSlop
                }
                if (isMove) {
                    scroll(dy)
                }

            }
            MotionEvent.ACTION_UP -> {
                isRunning = false
                isMove = false
                // Called while mVelocity is still set, so startAnim takes the fling branch with
                // the measured speed.
                startAnim()
                mVelocity!!.recycle()
                mVelocity = null
            }
            MotionEvent.ACTION_CANCEL -> try {
                isMove = false
                mVelocity!!.recycle()
                mVelocity = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Negative dy (finger moving up) means NEXT, positive means PRE; setting direction may swap
     * next and current before the offsets below are read.
     */
    private fun scroll(dy: Float): Boolean {
        if (dy == 0f) {
            return false
        }

        direction = if (dy < 0) {
            PageAnimation.Direction.NEXT
        } else {
            PageAnimation.Direction.PRE
        }

        if (direction == PageAnimation.Direction.NEXT) {
            // Where the leading page's top would land after this step; a negative value in NEXT
            // means it would move above the top edge.
            val sumTop: Float = (getOffsetHelper(next).offsetTop.toFloat() + dy)
            if (sumTop < 0) {
                Log.e("内容从下往上滑动，当前页面 ${next.txtPage}")
                // Without a following page nothing moves, which stops scrolling at the end of the
                // content.
                if (listener.hasNext(true, next.txtPage)) {
                    Log.e("下一页： ${next.txtPage}")
                    getOffsetHelper(current).setTopAndBottomOffset(dy)

                    val helper = getOffsetHelper(next)
                    // Place next one content height below current, e.g. current at -1790 with
                    // content edges 100 and 1900 puts next at 10.
                    val nextTop = getOffsetHelper(current).offsetTop + helper.contentBottomEdge - helper.contentTopEdge
                    helper.setOffsetTop(nextTop)
                }
            } else {
                // While the leading page has not crossed the edge, both pages move together by the
                // same delta.
                getOffsetHelper(current).setTopAndBottomOffset(dy)
                getOffsetHelper(next).setTopAndBottomOffset(dy)
            }
        } else {
            val sumTop: Float = (getOffsetHelper(next).offsetTop.toFloat() + dy)
            if (sumTop > 0) {
                Log.e("内容从上往下滑动，当前页面 ${next.txtPage}")
                if (listener.hasPrev(true, next.txtPage)) {
                    Log.e("上一页： ${next.txtPage}")
                    getOffsetHelper(current).setTopAndBottomOffset(dy)

                    val helper = getOffsetHelper(next)
                    // Mirror of the NEXT case: next is put one content height above current.
                    val nextTop = getOffsetHelper(current).offsetTop + helper.contentTopEdge - helper.contentBottomEdge
                    helper.setOffsetTop(nextTop)
                }
            } else {
                getOffsetHelper(current).setTopAndBottomOffset(dy)
                getOffsetHelper(next).setTopAndBottomOffset(dy)
            }
        }
        return false
    }

    /**
     * Only the references are swapped; each view keeps its own offset helper in its tag, so the
     * offsets travel with the views.
     */
    override fun changePage() {
        val bitmap = next
        next = current
        current = bitmap
    }

    @Synchronized
    override fun startAnim(dray: Int) {
        // Without a tracker this is a tap turn: right half scrolls up by one content height, left
        // half scrolls down, e.g. edges 100 and 1900 give -1800 or +1800.
        if (mVelocity == null) {
            if (touchX > screenWidth / 2) {
                mScroller.startScroll(touchX.toInt(), touchY.toInt(), 0, -(DisPlayParams.INSTANCE.contentBottomEdge - DisPlayParams.INSTANCE.contentTopEdge), dray)
            } else {
                mScroller.startScroll(touchX.toInt(), touchY.toInt(), 0, DisPlayParams.INSTANCE.contentBottomEdge - DisPlayParams.INSTANCE.contentTopEdge, dray)
            }
        } else {
            // Fling on the y axis only, unbounded, starting from the last touch y with the tracked
            // velocity.
            mScroller.fling(0, touchY.toInt(), 0, mVelocity!!.yVelocity.toInt(), 0, 0,
                    -Integer.MAX_VALUE, Integer.MAX_VALUE)
        }
        isRunning = true
        super.startAnim(dray)

    }

    /**
     * 滚动动画
     */
    override fun scrollAnim() {
        // Each frame turns the scroller's new y into a delta against lastY and runs it through the
        // same scroll path as a finger move.
        if (mScroller.computeScrollOffset()) {
            val x: Int = mScroller.currX
            val y: Int = mScroller.currY
            setTouchPoint(x.toFloat(), y.toFloat())
            if (scroll(touchY - lastY)) {
                return
            }
            // The animation stops once the scroller reaches its final point; invalidate keeps
            // frames coming until then.
            if (mScroller.finalX == x && mScroller.finalY == y) {
                isRunning = false
            }
            fromUserFlip = true
            invalidate()
        }
    }

    override fun abortAnim() {
        if (!mScroller.isFinished) {
            mScroller.abortAnimation()
            isRunning = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Children are added in this order: next, current, then the background page.
        addView(next, screenWidth, screenHeight)
        addView(current, screenWidth, screenHeight)
        addView(backgroundPage, screenWidth, screenHeight)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isFirstLayout = true
        recycle()
    }

    /**
     * Releases all three page views and removes them from this container.
     */
    override fun recycle() {
        super.recycle()
        backgroundPage.recycle()
        next.recycle()
        current.recycle()
        removeView(backgroundPage)
        removeView(next)
        removeView(current)
    }

    /**
     * Returns next to zero offset and shifts current by the same amount, keeping the gap between
     * the two pages unchanged.
     */
    fun reset() {
        Log.e("next offsetTop :${getOffsetHelper(next).offsetTop}  current offsetTop :${getOffsetHelper(current).offsetTop}")
        val sumOffsetTop = getOffsetHelper(next).offsetTop
        getOffsetHelper(next).reset()
        getOffsetHelper(current).setTopAndBottomOffset(-sumOffsetTop)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Re-apply stored offsets after layout, since a layout pass places children back at their
        // laid-out positions.
        getOffsetHelper(next).onViewLayout()
        getOffsetHelper(current).onViewLayout()
        if (isFirstLayout) {
            isFirstLayout = false
            // On first layout current starts at zero offset and is then placed one content height
            // away from next.
            getOffsetHelper(current).reset()

            val nextOffset = getOffsetHelper(next)
            val sumOffsetTop =
                    if (nextOffset.offsetTop >= 0) {
                        // If next sits at or below the top, current goes above it, e.g. next at
                        // 200 with content height 1800 puts current at -1600; otherwise current
                        // goes below next.
                        nextOffset.contentTopEdge - nextOffset.contentBottomEdge + nextOffset.offsetTop
                    } else {
                        nextOffset.contentBottomEdge - nextOffset.contentTopEdge + nextOffset.offsetTop
                    }
            getOffsetHelper(current).setTopAndBottomOffset(sumOffsetTop)
        }
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // Runs on every draw, so the listener learns which page is visible while scrolling, not
        // only when an animation ends.
        onAnimationEnd(next)
    }

    private val onAnimationEnd: (pageView: TextPageView) -> Unit = {
        val txtPage: TxtPage? = it.txtPage
        val lastPage: TxtPage? = lastTxtPage
        when {
            // A page from a different chapter, or the first page seen, is always reported.
            txtPage != null && (lastPage == null || txtPage.chapterIndex != lastPage.chapterIndex) -> {
                lastTxtPage = copy(txtPage)
                listener.onShowPage(txtPage)
            }
            // Same position as the last report means nothing to do.
            txtPage?.position == lastPage?.position -> {

            }
            else -> {
                lastTxtPage = copy(txtPage)
                listener.onShowPage(txtPage)
            }
        }

    }

    /**
     * Creates the helper once per view and caches it in the view's tag under the material
     * view_offset_helper id, so later calls reuse its state.
     */
    private fun getOffsetHelper(view: TextPageView): ViewOffsetHelper {
        val tag: Any? = view.getTag(com.google.android.material.R.id.view_offset_helper)
        val offsetHelper: ViewOffsetHelper
        if (tag is ViewOffsetHelper) {
            offsetHelper = tag
        } else {
            offsetHelper = ViewOffsetHelper(view)
            view.setTag(com.google.android.material.R.id.view_offset_helper, offsetHelper)
        }
        return offsetHelper
    }

    /**
     * Tracks a view's intended vertical offset from its laid-out top and moves the view to match.
     */
    private class ViewOffsetHelper(private val mView: TextPageView) {
        var contentBottomEdge: Int = 0
            private set

        var contentTopEdge: Int = 0
            private set

        var layoutTop: Int = 0
            private set

        var layoutBottom: Int = 0
            private set

        var offsetTop: Int = 0
            private set


        /**
         * Records the laid-out bounds and the content edges from DisPlayParams, then restores the
         * stored offset.
         */
        fun onViewLayout() {
            // Now grab the intended layout
            layoutTop = mView.top
            layoutBottom = mView.bottom
            contentTopEdge = DisPlayParams.INSTANCE.contentTopEdge
            contentBottomEdge = DisPlayParams.INSTANCE.contentBottomEdge

            updateOffsets()
        }

        /**
         * Moves the view by layoutTop minus offsetTop and clears the stored offset; with layoutTop
         * 0 this returns the view to its laid-out top.
         */
        fun reset() {
            ViewCompat.offsetTopAndBottom(mView, layoutTop - offsetTop)

            // Now let's clear out the offset
            offsetTop = 0
        }

        /**
         * Moves the view by the difference between the wanted offset and its current distance from
         * layoutTop, so its top ends at layoutTop plus offsetTop.
         */
        private fun updateOffsets() {
            // We need to make sure that we maintain any previous offsets, even if the layout
            // bounds have changed.
            ViewCompat.offsetTopAndBottom(mView, offsetTop - (mView.top - layoutTop))
        }

        /**
         * Returns true only when the offset actually changed; an equal value moves nothing.
         */
        fun setOffsetTop(offsetTop: Int): Boolean {
            if (this.offsetTop != offsetTop) {
                this.offsetTop = offsetTop
                updateOffsets()
                return true
            }
            return false
        }

        fun setTopAndBottomOffset(offset: Int): Boolean {
            return setOffsetTop(offsetTop + offset)
        }

        /**
         * The float delta is truncated toward zero, e.g. -2.7 moves by -2, and the remainder is
         * dropped.
         */
        fun setTopAndBottomOffset(offset: Float): Boolean {
            return setTopAndBottomOffset(offset.toInt())
        }

    }

}
