/*
 * Provides the shared base view for page-turn animations. The constructor stores the screen size
 * and margins, derives the inner page size, and creates a linear Scroller. Touch input flows
 * through setStartPoint and then repeated setTouchPoint calls, which keep the previous point in
 * lastX/lastY. startAnim flags the animation as running and invalidates the view, and each later
 * redraw calls computeScroll, which hands the frame to the subclass's scrollAnim. Subclasses
 * supply the three page views, touch handling and page switching, and consult the listener.
 */
package com.renmelio.books.fastread.doudou.module.reader.animation

import android.content.Context
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import com.renmelio.books.fastread.doudou.module.reader.page.TextPageView
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPage

/**
 * 翻页动画的基类，子类负责具体的绘制与滑动逻辑
 */
abstract class PageAnimation : FrameLayout {

    /*********************  滑动参数  */
    // 触摸的第一个点的x坐标
    protected var startX = 0f
    // 触摸的第一个点的y坐标
    protected var startY = 0f

    // 手指滑动的x、y轴的点
    protected var touchX = 0f
    protected var touchY = 0f

    // 记录上一次移动的x、y
    protected var lastX = 0f
    protected var lastY = 0f

    /********************* 用户参数设置  */
    // 自定义的本地边界
    protected var marginWidth: Int = 0
    protected var marginHeight: Int = 0

    protected var listener: OnPageChangeListener

    var isRunning = false
        protected set

    // 滑动的方向: NONE-无效，NEXT-下一页，PRE-前一页
    open var direction: Direction = Direction.NONE

    /********************* 杂七杂八的参数  */
    // 屏幕的宽和高
    protected var screenWidth: Int = 0
    protected var screenHeight: Int = 0
    // 整个View的宽和高  (减去边距的) 根据自定义的边距计算出来的页面的宽高
    protected var viewWidth: Int = 0
    protected var viewHeight: Int = 0
    // 驱动翻页动画的滚动器
    protected var mScroller: Scroller

    abstract val currentPage: TextPageView

    abstract val nextPage: TextPageView

    abstract val backgroundPage: TextPageView

    constructor(w: Int, h: Int, paddingLeft: Int, paddingTop: Int, context: Context, listener: OnPageChangeListener) : super(context) {
        screenWidth = w
        screenHeight = h
        marginWidth = paddingLeft
        marginHeight = paddingTop
        this.listener = listener
        // Margins are removed from both sides, so a 1080-wide screen with paddingLeft 40 gives a
        // viewWidth of 1000.
        viewWidth = screenWidth - marginWidth * 2
        viewHeight = screenHeight - marginHeight * 2
        mScroller = Scroller(context, LinearInterpolator())
        // 允许绘制，使 onDraw 被调用
        setWillNotDraw(false)
    }

    constructor(w: Int, h: Int, context: Context, listener: OnPageChangeListener) : this(w, h, 0, 0, context, listener)

    /**
     * 手动设置手指触碰了屏幕
     */
    open fun setStartPoint(x: Float, y: Float) {
        startX = x
        startY = y
        // Until the first move arrives, the last point equals the start point.
        lastX = startX
        lastY = startY
    }

    open fun setTouchPoint(x: Float, y: Float) {
        // The old touch point becomes the last point before it is replaced, so lastX/lastY trail
        // touchX/touchY by one call.
        lastX = touchX
        lastY = touchY
        touchX = x
        touchY = y
    }

    /**
     * 释放资源，子类按需实现
     */
    open fun recycle() {
    }

    abstract fun handleTouchEvent(event: MotionEvent): Boolean

    /**
     * Only sets the running flag and requests a redraw so that computeScroll begins firing;
     * starting mScroller is left to overrides.
     */
    open fun startAnim(duration: Int = 400) {
        isRunning = true
        invalidate()
    }

    abstract fun abortAnim()

    abstract fun scrollAnim()

    /**
     * The framework calls this during each draw pass, so each call advances the animation by one
     * frame.
     */
    override fun computeScroll() {
        //进行模拟动画
        scrollAnim()
        super.computeScroll()
    }

    abstract fun changePage()

    enum class Direction {
        NONE, NEXT, PRE
    }

    interface OnPageChangeListener {

        /**
         * 是否有下一页
         */
        fun hasNext(fromUserFlip: Boolean, txtPage: TxtPage? = null): Boolean

        /**
         * 是否有前一页
         */
        fun hasPrev(fromUserFlip: Boolean, txtPage: TxtPage? = null): Boolean

        /**
         * 取消翻页
         */
        fun pageCancel(fromUserFlip: Boolean)

        /**
         * 页面展示时回调
         */
        fun onShowPage(txtPage: TxtPage?)
    }

    override fun toString(): String {
        // Reads the abstract page getters, so it depends on the subclass having its pages ready.
        return "PageAnimation(backgroundPage=$backgroundPage, nextBitmap=$nextPage) ${super.toString()}"
    }
}
