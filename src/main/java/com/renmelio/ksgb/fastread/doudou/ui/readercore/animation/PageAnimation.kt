/*
 * A base FrameLayout for reader page-turn animations. Subclasses supply the current, next and
 * background page views, touch handling, page switching and a per-frame scrollAnim step. Touch
 * input moves through setStartPoint and setTouchPoint into shared coordinates. startAnim and the
 * drawing cycle then call computeScroll, which drives scrollAnim. Page availability and state go
 * out through OnPageChangeListener.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.animation

import android.content.Context
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.Scroller

import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TextPageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage

/**
 * desc   : 翻页动画管理基类
 */
abstract class PageAnimation @JvmOverloads constructor(protected var screenWidth: Int, protected var screenHeight: Int, protected var marginWidth: Int, protected var marginHeight: Int,
                                                       context: Context, protected var listener: OnPageChangeListener)
    : FrameLayout(context) {

    enum class Direction {
        NONE, NEXT, PRE
    }

    //是否在运行
    var isRunning = false
        protected set
    open var direction = Direction.NONE //方向
    protected var viewWidth: Int// 内容展示区域的宽
    protected var viewHeight: Int// 内容展示区域的高

    protected var startX = 0f
    protected var startY = 0f

    protected var touchX = 0f
    protected var touchY = 0f
    protected var lastX = 0f
    protected var lastY = 0f

    protected var mScroller: Scroller

    open fun recycle() {}

    abstract fun scrollAnim()

    abstract fun abortAnim()

    abstract val currentPage: TextPageView

    abstract val nextPage: TextPageView

    abstract val backgroundPage: TextPageView

    abstract fun handleTouchEvent(event: MotionEvent): Boolean

    abstract fun changePage()

    init {

        // The content area is the screen minus a margin on each side, so a width of 1080 with a
        // marginWidth of 20 gives 1040.
        viewWidth = screenWidth - marginWidth * 2
        viewHeight = screenHeight - marginHeight * 2

        mScroller = Scroller(context, LinearInterpolator())
        // FrameLayout skips onDraw by default, so clearing this flag lets subclasses draw pages.
        setWillNotDraw(false)
    }

    constructor(screenWidth: Int, screenHeight: Int, context: Context,
                listener: OnPageChangeListener) : this(screenWidth, screenHeight, 0, 0, context, listener) {
    }

    open fun setStartPoint(x: Float, y: Float) {
        startX = x
        startY = y
        // Resetting last to the start point makes the first movement delta measure from
        // touch-down.
        lastX = startX
        lastY = startY
    }

    open fun setTouchPoint(x: Float, y: Float) {
        // The old touch point is kept so subclasses can measure the step between two moves.
        lastX = touchX
        lastY = touchY
        touchX = x
        touchY = y
    }

    /**
     * 开启动画
     */
    open fun startAnim(duration: Int = 400) {
        // Here duration is unused: the base class only marks running and invalidates, so the next
        // draw reaches computeScroll.
        isRunning = true
        invalidate()
    }

    override fun computeScroll() {
        scrollAnim()
        super.computeScroll()
    }

    override fun toString(): String {
        return "PageAnimation(backgroundPage=$backgroundPage, nextBitmap=$nextPage) ${super.toString()}"
    }

    /**
     * 对外的接口，用于翻页状态回调
     */
    interface OnPageChangeListener {

        fun hasPrev(animated: Boolean, page: TxtPage? = null): Boolean

        fun hasNext(animated: Boolean, page: TxtPage? = null): Boolean

        fun pageCancel(isCancel: Boolean) //cancel pager
        fun onShowPage(page: TxtPage?)
    }
}
