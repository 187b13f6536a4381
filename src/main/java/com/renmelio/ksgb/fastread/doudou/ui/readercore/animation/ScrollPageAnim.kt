/*
 * Scrolls text pages vertically: two stacked TextPageView instances, current and next, are shifted
 * up and down, and a third background page sits on top clipped to the header and footer. Touch
 * moves and scroller frames both feed a vertical delta into scroll. When next would cross its
 * layout top, scroll asks the listener whether a page exists and, if so, places next one content
 * height away from current. Each view's offset lives in a ViewOffsetHelper kept in the view's tag,
 * so onLayout can reapply it. After every draw, the page held by next is reported to the listener
 * when its chapter or position changes.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.animation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.core.view.ViewCompat
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.DisPlayParams
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TextPageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPageKt.copy

@SuppressLint("ViewConstructor")
class ScrollPageAnim(width: Int, height: Int, marginWidth: Int, marginHeight: Int, view: Context, listener: OnPageChangeListener) :
        PageAnimation(width, height, marginWidth, marginHeight, view, listener) {

    companion object {
        private const val TAG = "ScrollAnimation"
        /**
         * Passed to computeCurrentVelocity, so yVelocity is measured in pixels per second.
         */
        private var VELOCITY_DURATION = 1000
    }

    /**
     * Becomes true once the finger has moved more than the touch slop from startY; it gates scroll
     * and is cleared on down, up and cancel.
     */
    private var isMove: Boolean = false

    private var fromUserFlip = false
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel; startAnim uses its
     * null state to choose between a fixed one-page scroll and a fling.
     */
    private var mVelocity: VelocityTracker? = null

    override val backgroundPage: TextPageView = TextPageView.create(context)

    /**
     * Reversing from one real direction to the other swaps next and current, for example NEXT to
     * PRE. Leaving NONE or setting the same direction again does not swap.
     */
    override var direction: Direction = Direction.NONE
        /**
         * 设置翻页的方向
         */
        set(value) {
            val oldDirection = field
            field = value
            if (oldDirection !== Direction.NONE && oldDirection !== value) {
                changePage()
            }
        }

    override val nextPage: TextPageView
        get() = next
    override val currentPage: TextPageView
        get() = current
    /**
     * 当前的页面
     */
    private var next: TextPageView = TextPageView.create(context)

    /**
     * 下一页的页面
     */
    private var current: TextPageView = TextPageView.create(context)

    private var isFirstLayout = true

    init {
        backgroundPage.setClipHeaderFooter(true)// 背景需要剪切头尾
        next.setClipContent(true)// 下一页需要剪切边距
        current.setClipContent(true)// 当前页需要剪切边距
    }

    /**
     * Every event is added to the velocity tracker and consumed, because the method always returns
     * true.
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
            MotionEvent.ACTION_DOWN -> {
                isRunning = false
                isMove = false
                setStartPoint(x.toFloat(), y.toFloat())//设置起点
                abortAnim()//停止动画
            }
            MotionEvent.ACTION_MOVE -> {
                // Velocity is recomputed on each move, so ACTION_UP flings with the value from the
                // last move.
                mVelocity!!.computeCurrentVelocity(VELOCITY_DURATION)

                isRunning = true
                fromUserFlip = true
                val dy = touchY - lastY

                if (!isMove) {
                    // The slop test uses the total distance from the down point, not the per-event
                    // delta.
                    isMove = Math.abs(touchY - startY) > ViewConfiguration.get(context).scaledTouchSlop
                }
                if (isMove) {
                    scroll(dy)
                }
            }
            // Cancel drops the tracker without starting an animation, so the pages stay where the
            // finger left them.
            MotionEvent.ACTION_CANCEL -> {
                try {
                    isMove = false
                    mVelocity!!.recycle()
                    mVelocity = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MotionEvent.ACTION_UP -> {
                isRunning = false
                isMove = false
                // startAnim must run before the tracker is recycled; otherwise it would see null
                // and scroll one whole page instead of flinging.
                startAnim()//开启动画
                mVelocity!!.recycle()
                mVelocity = null
            }
            else -> {
            }
        }

        return true
    }

    /**
     * 翻页滑动
     */
    private fun scroll(dy: Float): Boolean {
        if (dy == 0f) return false
        //设置翻页的方向
        direction = if (dy < 0) {
            Direction.NEXT
        } else {
            Direction.PRE
        }
        // 上下滑动，表示进入下一页或者上一页，需要进行页面切换
        if (direction == Direction.NEXT) {
            if (getOffsetHelper(next).getOffsetTop() + dy < 0) {
                LogUtils.loge( "内容从下往上滑动，当前页面 ${next.txtPage}" )
                if (listener.hasNext(true, next.txtPage)) {
                    // 有新的页面
                    LogUtils.loge( "下一页： ${next.txtPage}" )
                    getOffsetHelper(current).setTopAndBottomOffset(dy)
                    val offsetHelper = getOffsetHelper(next)
                    offsetHelper.setOffsetTop(
                            getOffsetHelper(current).getOffsetTop() + offsetHelper.contentBottomEdge - offsetHelper.contentTopEdge)
                }
            } else {
                getOffsetHelper(current).setTopAndBottomOffset(dy)
                getOffsetHelper(next).setTopAndBottomOffset(dy)
            }
        } else {
            if (getOffsetHelper(next).getOffsetTop() + dy > 0) {
                LogUtils.loge( "内容从上往下滑动，当前页面 ${next.txtPage}" )
                if (listener.hasPrev(true, next.txtPage)) {
                    LogUtils.loge( "上一页： ${next.txtPage}" )
                    // 有前一页需要进行切换
                    getOffsetHelper(current).setTopAndBottomOffset(dy)
                    val offsetHelper = getOffsetHelper(next)
                    offsetHelper.setOffsetTop(
                            getOffsetHelper(current).getOffsetTop() + offsetHelper.contentTopEdge - offsetHelper.contentBottomEdge)
                }
            } else {
                getOffsetHelper(current).setTopAndBottomOffset(dy)
                getOffsetHelper(next).setTopAndBottomOffset(dy)
            }
        }

        return false
    }

    /**
     * Only the references are swapped; each view keeps its own offset helper and position.
     */
    override fun changePage() {
        val temp: TextPageView = next
        next = current
        current = temp
    }


    /**
     * 开启动画
     */
    @Synchronized
    override fun startAnim(duration: Int) {
        if (mVelocity == null) {
            if (touchX > screenWidth / 2) {
                mScroller.startScroll(
                        touchX.toInt(),
                        touchY.toInt(),
                        0,
                        -(DisPlayParams.INSTANCE.contentBottomEdge - DisPlayParams.INSTANCE.contentTopEdge),
                        duration
                )
            } else {
                mScroller.startScroll(
                        touchX.toInt(), touchY.toInt(), 0,
                        DisPlayParams.INSTANCE.contentBottomEdge - DisPlayParams.INSTANCE.contentTopEdge,
                        duration
                )
            }
        } else {
            mScroller.fling(
                    0, touchY.toInt(),
                    0, mVelocity!!.yVelocity.toInt(),
                    0, 0,
                    -Int.MAX_VALUE, Int.MAX_VALUE
            )
        }

        isRunning = true

        super.startAnim(duration)

    }

    /**
     * 动画
     */
    override fun scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            val x = mScroller.currX
            val y = mScroller.currY

            setTouchPoint(x.toFloat(), y.toFloat())
            scroll(touchY - lastY)

            if (mScroller.finalX == x && mScroller.finalY == y) {
                isRunning = false
            }
            fromUserFlip = true
            invalidate()
        }
    }

    /**
     * 中断动画
     */
    override fun abortAnim() {
        // isRunning is cleared only when an animation was actually stopped.
        if (!mScroller.isFinished) {
            mScroller.abortAnimation()
            isRunning = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Children added later draw on top, so backgroundPage is drawn above both scrolling pages.
        this.addView(next, screenWidth, screenHeight)
        this.addView(current, screenWidth, screenHeight)
        this.addView(backgroundPage, screenWidth, screenHeight)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resetting the flag makes the next layout after a reattach realign current against next.
        isFirstLayout = true
        recycle()
    }

    /**
     * Removes the views that onAttachedToWindow adds, so a later reattach does not add them twice.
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
     * Moves next back to its layout position and shifts current by the same amount, keeping their
     * spacing. Example: next at -300 and current at 700 become 0 and 1000.
     */
    fun reset() {
        LogUtils.loge( "next offsetTop :${getOffsetHelper(next).getOffsetTop()}  current offsetTop :${getOffsetHelper(current).getOffsetTop()}" )
        val offsetTop = getOffsetHelper(next).getOffsetTop()
        getOffsetHelper(next).reset()
        getOffsetHelper(current).setTopAndBottomOffset(-offsetTop)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout puts the views back at their layout top, so the stored offsets are reapplied
        // here.
        getOffsetHelper(next).onViewLayout()
        getOffsetHelper(current).onViewLayout()
        if (isFirstLayout) {
            // 首次加载，如果有内容的，向上偏移
            isFirstLayout = false
            getOffsetHelper(current).reset()
            // If next's offset is 0 or more, current goes one content height above next; otherwise
            // it goes one content height below, plus next's offset. Example: height 1000 and next
            // at 0 gives current -1000.
            val offset = if (getOffsetHelper(next).getOffsetTop() >= 0)// 向下滑动
                getOffsetHelper(next).contentTopEdge - getOffsetHelper(next).contentBottomEdge
            else
                getOffsetHelper(next).contentBottomEdge - getOffsetHelper(next).contentTopEdge
            getOffsetHelper(current).setTopAndBottomOffset(offset + getOffsetHelper(next).getOffsetTop())
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Runs after every draw, so the visible page is reported even while scrolling.
        onAnimationEnd(next)
    }


    /**
     * Holds copy(txtPage) of the last reported page and is compared by chapterIndex and position.
     */
    private var lastTxtPage: TxtPage? = null

    /**
     * 当上下滑动结束后，切换当前显示的记录
     */
    private val onAnimationEnd = { textPageView: TextPageView ->
        val txtPage = textPageView.txtPage
        val lastTxtPage = lastTxtPage
        if (txtPage != null && (lastTxtPage == null || txtPage.chapterIndex != lastTxtPage.chapterIndex)) {
            // 不同章节，切换记录
            val copy = copy(txtPage)
            this.lastTxtPage = copy
            listener.onShowPage(txtPage)
        } else {
            // 相同章节
            if (txtPage?.position != lastTxtPage?.position) {
                // 不同页码
                val copy = copy(txtPage)
                this.lastTxtPage = copy
                listener.onShowPage(txtPage)
            }
        }
    }


    /**
     * The helper is created once per view and cached under the view_offset_helper tag, so its
     * offset stays with the view when next and current swap.
     */
    private fun getOffsetHelper(view: TextPageView): ViewOffsetHelper {
        var viewOffsetHelper = view.getTag(R.id.view_offset_helper)
        if (viewOffsetHelper is ViewOffsetHelper) {
            return viewOffsetHelper
        } else {
            viewOffsetHelper = ViewOffsetHelper(view)
            view.setTag(R.id.view_offset_helper, viewOffsetHelper)
            return viewOffsetHelper
        }
    }

    private class ViewOffsetHelper(private val mView: TextPageView) {
        /**
         * 内容顶部边界
         */
        var contentTopEdge: Int = 0
            private set
        /**
         * 内容底部边界
         */
        var contentBottomEdge: Int = 0
            private set
        /**
         * 布局正确的top
         */
        var layoutTop: Int = 0
            private set
        /**
         * 布局正确的bottom
         */
        var layoutBottom: Int = 0
            private set
        /**
         * The wanted displacement of the view from layoutTop; the view's real top can drift from
         * it until updateOffsets runs.
         */
        private var offsetTop: Int = 0

        fun onViewLayout() {
            layoutTop = mView.top
            layoutBottom = mView.bottom

            contentTopEdge = DisPlayParams.INSTANCE.contentTopEdge
            contentBottomEdge = DisPlayParams.INSTANCE.contentBottomEdge

            updateOffsets()
        }

        fun reset() {
            // With layoutTop 0, this moves the view back by offsetTop and returns it to its layout
            // position.
            ViewCompat.offsetTopAndBottom(mView, layoutTop - offsetTop)
            offsetTop = 0
        }

        private fun updateOffsets() {
            // Moves the view by the gap between the wanted and actual offsets. Example: layoutTop
            // 0, top 200 and offsetTop 150 give a move of -50.
            ViewCompat.offsetTopAndBottom(mView, offsetTop - (mView.top - layoutTop))
        }

        fun getOffsetTop(): Int {
            return offsetTop
        }

        /**
         * Returns true only when the value changes; equal values leave the view untouched.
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
            return setOffsetTop(this.offsetTop + offset)
        }

        fun setTopAndBottomOffset(offset: Float): Boolean {
            // toInt truncates toward zero, so a delta of -0.7 becomes 0 and fractions of a pixel
            // are dropped.
            return setTopAndBottomOffset(offset.toInt())
        }
    }


}
