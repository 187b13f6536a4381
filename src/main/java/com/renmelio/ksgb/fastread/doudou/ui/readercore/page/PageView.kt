/*
 * Hosts the page-turn animation view of a reader and turns raw touches into page turns, taps,
 * center taps and long presses for text selection. Once sized, it builds a PageAnimation child for
 * the chosen PageMode. It hands the animation's page-change callbacks to a lazily created
 * PageLoader, which decides whether a previous or next page exists and draws pages. Touches pass
 * through onInterceptTouchEvent and then onTouchEvent, which consult the TouchListener on each
 * down and forward moves and lifts to the animation. Selection popups in any descendant
 * implementing SelectTextListener take priority over page turns.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import com.renmelio.ksgb.fastread.doudou.ui.readercore.animation.SimulationPageAnim
import com.renmelio.ksgb.fastread.doudou.ui.readercore.animation.SlidePageAnim
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool
import com.renmelio.ksgb.fastread.doudou.ui.readercore.animation.CoverPageAnim
import com.renmelio.ksgb.fastread.doudou.ui.readercore.animation.HorizonPageAnim
import com.renmelio.ksgb.fastread.doudou.ui.readercore.animation.NonePageAnim
import com.renmelio.ksgb.fastread.doudou.ui.readercore.animation.PageAnimation
import com.renmelio.ksgb.fastread.doudou.ui.readercore.animation.ScrollPageAnim
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ViewGroupForeachKt

import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

class PageView : FrameLayout {
    
    /**
     * Down position, used to test later moves against the touch slop.
     */
    private var mStartX = 0
    private var mStartY = 0
    /**
     * Becomes true once a move exceeds the slop, and stays true until the next down.
     */
    private var isMove = false
    /**
     * Set only in onSizeChanged; the drawCurPage and drawNextPage calls do nothing until then.
     */
    var isPrepare = false
        private set
    private var mViewWidth = 0 // 当前View的宽
    private var mViewHeight = 0 // 当前View的高
    /**
     * Set by the delayed long-press task; once true, the current gesture no longer turns pages.
     */
    private var isLongClick = false
    private var mCenterRect: RectF? = null
    private var mTouchListener: TouchListener? = null
    private var mPageMode = PageMode.SIMULATION
    /**
     * Result of TouchListener.onTouch at each down; while false, every other event in the gesture
     * is consumed and ignored.
     */
    private var canTouch = true
    /**
     * Result of TouchListener.shouldIntercept at each intercepted down; while false, onTouchEvent
     * returns false at once.
     */
    private var canTouchIntercept = true

    /**
     * Set only by setPageMode once the size is known; onTouchEvent and computeScroll dereference
     * it with !!, so it must exist before touches or drawing arrive.
     */
    private var mPageAnim: PageAnimation? = null
    //长按事件
    private val longClick = AtomicReference<Disposable>()
    private var mPageLoader: PageLoader? = null

    val nextPage: TextPageView?
        get() = mPageAnim?.nextPage


    val backgroundPage: TextPageView?
        get() = mPageAnim?.backgroundPage

    /**
     * False when no animation has been built yet.
     */
    val isRunning: Boolean
        get() = if (mPageAnim == null) false else mPageAnim!!.isRunning

    constructor(context: Context) : this(context, null) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()

    }

    private fun init() {
    }

    /**
     * 确定宽高
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Stores the drawing bounds in the shared PageStyle.rect. Clearing mCenterRect makes the
        // next tap rebuild the center area for the new size.
        getDrawingRect(PageStyle.rect)
        mViewWidth = w
        mViewHeight = h
        mCenterRect = null
        LogUtils.logd("reader onSizeChanged")
        isPrepare = true
        // If the loader is created after this, getPageLoader calls prepareDisplay itself. So the
        // size reaches the loader whichever comes first.
        mPageLoader?.prepareDisplay(w, h)
    }

    /**
     * 设置翻页模式
     */
    fun setPageMode(pageMode: PageMode) {
        mPageMode = pageMode
        // Before the first layout only the mode is stored; no animation view is built until this
        // is called again with a known size.
        if (mViewWidth == 0 || mViewHeight == 0) return
        // Removes the old animation view before the old animation is recycled and replaced. Only
        // one animation child exists at a time.
        removeAllViews()
        LogUtils.logd("回收 mPageAnim:$mPageAnim")
        // 重新设置了 PageAnim 需要回收原有的
        mPageAnim?.recycle()
        // 实例化 PageAnim
        when (mPageMode) {
            PageMode.SIMULATION -> mPageAnim =
                    SimulationPageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.COVER -> mPageAnim =
                    CoverPageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.SLIDE -> mPageAnim =
                    SlidePageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.NONE -> mPageAnim =
                    NonePageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.SCROLL -> mPageAnim =
                    ScrollPageAnim(
                        mViewWidth,
                        mViewHeight, 0, 0, context, mPageAnimListener
                    )
        }
        LogUtils.logd("新 mPageAnim:$mPageAnim")
        // 重新添加 View
        addView(mPageAnim, -1, -1)

        // Layout is requested after this call returns, so the new child gets measured in the next
        // pass.
        post { requestLayout() }
    }

    /**
     * 向前翻阅
     */
    fun autoPrevPage(fiveChapterShowTimeEnd: Boolean, duration: Int): Boolean {
        startPageAnim(PageAnimation.Direction.PRE, fiveChapterShowTimeEnd, duration)
        return true
    }

    //自动翻阅下一页
    fun autoNextPage(fiveChapterShowTimeEnd: Boolean, duration: Int): Boolean {
        startPageAnim(PageAnimation.Direction.NEXT, fiveChapterShowTimeEnd, duration)
        return true
    }


    /**
     * Fakes a tap at a bottom corner so the animation runs as if touched there. For a 1080x1920
     * view, NEXT starts at (1080, 1920) and PRE at (0, 1920). Any running animation is aborted
     * first. The loader is asked for the page with isAutoPage false only in scroll mode, and the
     * method returns before animating when there is no such page. Without a TouchListener it does
     * nothing.
     */
    private fun startPageAnim(direction: PageAnimation.Direction, fiveChapterShowTimeEnd: Boolean, duration: Int) {
        if (mTouchListener == null) return
        //停止当前动画
        abortAnimation()
        //初始化动画
        when (direction) {
            PageAnimation.Direction.NEXT -> {
                val x = mViewWidth
                val y = mViewHeight
                mPageAnim!!.setStartPoint(x.toFloat(), y.toFloat())
                mPageAnim!!.setTouchPoint(x.toFloat(), y.toFloat())
                //这里重置触摸点的位置，避免 x，y 的值干扰 
                val hasNext = hasNextPage(fiveChapterShowTimeEnd, mPageAnim !is ScrollPageAnim)
                mPageAnim!!.direction = direction
                if (!hasNext) {
                    return
                }
            }
            PageAnimation.Direction.PRE -> {
                val x = 0
                val y = mViewHeight
                //初始化起始点
                mPageAnim!!.setStartPoint(x.toFloat(), y.toFloat())
                //设置点击点
                mPageAnim!!.setTouchPoint(x.toFloat(), y.toFloat())
                mPageAnim!!.direction = direction

                val hasPre = hasPrevPage(fiveChapterShowTimeEnd, mPageAnim !is ScrollPageAnim)
                if (!hasPre) {
                    return
                }
            }
            else -> {}
        }
        (mPageAnim as? HorizonPageAnim)?.drawAnimationPage()
        mPageAnim!!.startAnim(duration)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A cancelled gesture drops any pending long-press task; DisposableHelper.set disposes the
        // previously stored Disposable.
        if (event.action == MotionEvent.ACTION_CANCEL) {
            DisposableHelper.set(longClick, null)
        }
        //章节展示时间未结束前，不允许操作
        if (event.action == MotionEvent.ACTION_DOWN) {
            mPageLoader?.checkFiveChapterShowTimeEnd()
        }
        // While the loader reports that the show time has not ended, every event is consumed and
        // nothing else happens.
        if (mPageLoader != null && !mPageLoader!!.fiveChapterShowTimeEnd) {
            return true
        }
        if (!canTouchIntercept) {
            return false
        }
        super.onTouchEvent(event)
        // A down always passes this check, so canTouch is recomputed at the start of each gesture.
        if (!canTouch && event.action != MotionEvent.ACTION_DOWN) {
            if (event.action == MotionEvent.ACTION_UP) {
                DisposableHelper.set(longClick, null)
            }
            return true
        }

        val x = event.x.toInt()
        val y = event.y.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //重置
                mStartX = x
                mStartY = y
                isMove = false
                // Both mTouchListener and mPageAnim must be set by the time a down arrives.
                canTouch = mTouchListener!!.onTouch()
                mPageAnim!!.handleTouchEvent(event)
                //处理按下事件
                isLongClick = false
                // Schedules the long press after the system long-press timeout, to run on the main
                // thread. Moving past the slop, lifting or cancelling first disposes it, so
                // onLongClick never runs for that gesture.
                DisposableHelper.set(longClick, ThreadPool.submit(AndroidSchedulers.mainThread(), {
                    LogUtils.logd("触发长按事件")
                    isLongClick = true
                    onLongClick(this@PageView, x, y)
                }, ViewConfiguration.getLongPressTimeout().toLong()))
            }
            MotionEvent.ACTION_MOVE -> {
                // 判断是否大于最小滑动值。
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (!isMove) {
                    isMove = abs(event.x - mStartX) > slop || abs(event.y - mStartY) > slop
                }

                // 如果滑动了，则进入滑动模式。
                if (isMove && !isLongClick) {
                    DisposableHelper.set(longClick, null)
                    if (!isShowSelect()) {
                        mPageAnim!!.handleTouchEvent(event)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                DisposableHelper.set(longClick, null)
                // A lift that ends a long press only cancels the pending task; it neither turns
                // the page nor counts as a tap.
                if (isLongClick) return true
                if (!isMove) {
                    // A tap is tried in order: close an open selection, then a child's click
                    // handler, then the center area. Only a tap that none of these take reaches
                    // the animation below.
                    if (dismissSelectTxtPop(this, x, y)) {
                        return true
                    }
                    if (onClick(this, x, y)) {
                        return true
                    }
                    // 中间区域
                    if (mCenterRect == null) {
                        // This is the middle three fifths on each axis, built at the first tap
                        // after each size change; for 1080x1920 it is (216, 384, 864, 1536).
                        mCenterRect = RectF((mViewWidth / 5).toFloat(), (mViewHeight / 5).toFloat(), (mViewWidth * 4 / 5).toFloat(), (mViewHeight * 4 / 5).toFloat())
                    }
                    if (mCenterRect!!.contains(x.toFloat(), y.toFloat())) {
                        if (mTouchListener != null) {
                            mTouchListener!!.center()
                        }
                        return true
                    }
                }
                // A lift after a drag, or a tap outside the center, is forwarded to the animation,
                // unless a selection is showing.
                if (!isShowSelect()) {
                    //处理抬起事件
                    mPageAnim!!.handleTouchEvent(event)
                }
            }
        }
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x.toInt()
                mStartY = ev.y.toInt()
                isMove = false
                isLongClick = false
                // Asks the listener at each down whether this gesture may be handled here. On
                // false, the gesture is intercepted and onTouchEvent then returns false for it.
                canTouchIntercept = mTouchListener!!.shouldIntercept()
                if (!canTouchIntercept) {
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (!isMove) {
                    isMove = abs(mStartX - ev.x) > slop || abs(mStartY - ev.y) > slop
                }
                if (isMove) {
                    // Once the drag passes the slop, the move is rewritten as a down and handled
                    // here. onTouchEvent then resets the start point, calls onTouch, feeds a down
                    // to the animation and schedules a long press from this point. Returning true
                    // makes the rest of the gesture come straight to onTouchEvent.
                    ev.action = MotionEvent.ACTION_DOWN
                    onTouchEvent(ev)
                    return true
                }
            }
        }
        // During a long press the gesture is left to the children, so the selection views keep
        // receiving it.
        return !isLongClick && super.onInterceptTouchEvent(ev)
    }


    /**
     * 是否存在上一页
     */
    private fun hasPrevPage(fiveChapterShowTimeEnd: Boolean, isAutoPage: Boolean = true, curTxtPage: TxtPage? = null): Boolean {
        // Both page checks and pageCancel need a PageLoader, which only getPageLoader creates.
        return mPageLoader!!.prev(fiveChapterShowTimeEnd, isAutoPage, curTxtPage)
    }

    /**
     * 是否存在下一页
     */
    private fun hasNextPage(fiveChapterShowTimeEnd: Boolean, isAutoPage: Boolean = true, curTxtPage: TxtPage? = null): Boolean {
        return mPageLoader!!.next(fiveChapterShowTimeEnd, isAutoPage, curTxtPage)
    }

    /**
     * 取消下一页的效果
     */
    private fun pageCancel(fiveChapterShowTimeEnd: Boolean) {
        mPageLoader!!.pageCancel(fiveChapterShowTimeEnd)
    }

    override fun computeScroll() {
        //进行滑动
        mPageAnim!!.scrollAnim()
        super.computeScroll()
    }

    //停止动画
    fun abortAnimation() {
        mPageAnim?.abortAnim()
    }

    fun setTouchListener(mTouchListener: TouchListener) {
        this.mTouchListener = mTouchListener
    }

    fun drawNextPage() {
        if (!isPrepare) {
            return
        }
        // Changes the page in the animation, then draws the loader's next page into its nextPage
        // view as a non-update.
        mPageAnim?.changePage()
        val pageLoader = mPageLoader!!
        nextPage?.let { pageLoader.drawPage(it, false) }
    }

    /**
     * 设置背景
     */
    fun setPageStyle(pageStyle: PageStyle) {
        //设置背景
        pageStyle.setBackground(this)
        // The casts let a missing animation pass null through instead of failing.
        pageStyle.setBackground(mPageAnim?.backgroundPage as View?)
        pageStyle.setBackground(mPageAnim?.currentPage as View?)
        pageStyle.setBackground(mPageAnim?.nextPage as View?)
        when {
            mPageAnim is ScrollPageAnim -> {
                // In scroll mode the current page is also laid out again with the loader's style.
                mPageAnim?.currentPage?.let { textPageView ->
                    textPageView.setTexts(textPageView.txtPage, mPageLoader?.pageStyle)
                }
            }
        }
    }

    fun drawCurPage(isUpdate: Boolean) {
        LogUtils.logd("isPrepare:$isPrepare isUpdate:$isUpdate ")
        if (!isPrepare) {
            return
        }
        // 非更新时重置滚动翻页
        if (!isUpdate && mPageAnim is ScrollPageAnim) {
            (mPageAnim as ScrollPageAnim).reset()
        }
        val pageLoader = mPageLoader!!
        // The page is drawn into nextPage, the same view drawNextPage uses.
        nextPage?.let {
            pageLoader.drawPage(it, isUpdate)
            LogUtils.logd("drawCurPage")
        }
    }

    fun recycle(){
        mPageAnim?.recycle()
    }

    fun getPageLoader(bookId: String): PageLoader {
        // Creates the loader once per view and returns the same instance on later calls, whatever
        // bookId is passed then.
        mPageLoader?.let { return it }
        mPageLoader = NetPageLoader(this, bookId)
        // A view that is already sized gives the loader its size now; otherwise onSizeChanged
        // will.
        if (mViewWidth != 0 || mViewHeight != 0) {

            mPageLoader!!.prepareDisplay(mViewWidth, mViewHeight)
        }
        return mPageLoader!!
    }

    /**
     * The empty body ignores children's requests, so this view keeps being asked to intercept
     * every gesture.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    /**
     * Searches the whole subtree and returns true if any SelectTextListener is showing a
     * selection. A view matching SelectTextListener is not searched further, even if it is also a
     * ViewGroup.
     */
    private fun isShowSelect(group: ViewGroup = this): Boolean {
        var resume = false
        ViewGroupForeachKt.foreach(group) { child, _ ->
            when (child) {
                is SelectTextListener -> if (child.isShowSelect()) {
                    resume = true
                }
                is ViewGroup -> if (isShowSelect(child)) {
                    resume = true
                }
            }
        }
        return resume
    }

    private val mTouchFrame: Rect = Rect()

    /**
     * Dismisses every showing selection in the subtree, wherever the tap landed, and returns true
     * if at least one was dismissed.
     */
    private fun dismissSelectTxtPop(group: ViewGroup, x: Int, y: Int): Boolean {
        var resume = false
        ViewGroupForeachKt.foreach(group) { child, _ ->
            inRangeOfView(child, x, y)
            when (child) {
                is SelectTextListener -> {
                    val view = child as SelectTextListener
                    if (view.isShowSelect()) {
                        view.dismiss()
                        resume = true
                    }
                }
                is ViewGroup -> if (dismissSelectTxtPop(child, x, y)) {
                    resume = true
                }
            }
        }
        return resume
    }

    private fun onClick(group: ViewGroup, x: Int, y: Int): Boolean {
        var resume = false
        ViewGroupForeachKt.foreach(group) { child, _ ->
            val inRange = inRangeOfView(child, x, y)
            when {
                // mTouchFrame still holds this child's hit rect from inRangeOfView, so x and y
                // become child-local before the listener or nested group sees them. A tap at (500,
                // 800) on a child whose left is 100 and top is 200 arrives as (400, 600).
                inRange && child is SelectTextListener -> if ((child as SelectTextListener).onClick(x - mTouchFrame.left, y - mTouchFrame.top)) {
                    resume = true
                }
                inRange && child is ViewGroup -> if (onClick(child, x - mTouchFrame.left, y - mTouchFrame.top)) {
                    resume = true
                }
            }
        }
        return resume
    }

    /**
     * A listener under the press gets the long click in local coordinates, and a listener outside
     * it is dismissed. A group is searched further only when the press lands on it.
     */
    private fun onLongClick(group: ViewGroup, x: Int, y: Int) {
        ViewGroupForeachKt.foreach(group) { child, _ ->
            val inRange = inRangeOfView(child, x, y)
            when (child) {
                is SelectTextListener -> {
                    when (inRange) {
                        true -> (child as SelectTextListener).onLongClick(x - child.left, y - child.top)
                        else -> child.dismiss()
                    }
                }
                is ViewGroup -> if (inRange) {
                    onLongClick(child, x - child.left, y - child.top)
                }
            }
        }
    }

    /**
     * Writes the child's hit rect, in this group's coordinates, into the shared mTouchFrame, which
     * onClick then reads. A view that is not VISIBLE is never hit and leaves the frame unchanged.
     */
    private fun inRangeOfView(view: View, x: Int, y: Int): Boolean = mTouchFrame.run {
        if (view.visibility != View.VISIBLE) {
            return@run false
        }
        view.getHitRect(mTouchFrame)
        return@run contains(x, y)
    }

    private val mPageAnimListener: PageAnimation.OnPageChangeListener = object : PageAnimation.OnPageChangeListener {
        private var lastTxtPage: TxtPage? = null

        // Both checks pass no isAutoPage value, so the default true is sent to the loader.
        override fun hasPrev(contentPageChangeWhenFiveChapterShowTimeEnd: Boolean, txtPage: TxtPage?): Boolean {
            return hasPrevPage(contentPageChangeWhenFiveChapterShowTimeEnd, curTxtPage = txtPage)
        }

        override fun hasNext(contentPageChangeWhenFiveChapterShowTimeEnd: Boolean, txtPage: TxtPage?): Boolean {
            return hasNextPage(contentPageChangeWhenFiveChapterShowTimeEnd, curTxtPage = txtPage)
        }

        override fun pageCancel(contentPageChangeWhenFiveChapterShowTimeEnd: Boolean) {
            this@PageView.pageCancel(contentPageChangeWhenFiveChapterShowTimeEnd)
        }

        override fun onShowPage(txtPage: TxtPage?) {
            LogUtils.logd("current:$txtPage last:$lastTxtPage")
            if (txtPage == null) {
                return
            }
            // The loader is not told again about a page with the same chapterIndex, position and
            // contentType as the last one. If chapter 3 position 5 is shown twice in a row, only
            // the first reaches onShowPage.
            if (lastTxtPage != null && lastTxtPage!!.chapterIndex == txtPage.chapterIndex
                    && lastTxtPage!!.position == txtPage.position && lastTxtPage!!.contentType == txtPage.contentType) {
                return
            }
            lastTxtPage = TxtPageKt.copy(txtPage)
            
            mPageLoader?.onShowPage(txtPage)
        }
    }

    /**
     * onTouch decides canTouch and shouldIntercept decides canTouchIntercept, both at each down.
     * center is called for an untouched tap inside the middle area.
     */
    interface TouchListener {
        fun onTouch(): Boolean

        fun center()

        fun shouldIntercept(): Boolean
    }

    override fun toString(): String {
        return "PageView(mPageAnim=$mPageAnim, mPageLoader=$mPageLoader) ${super.toString()}"
    }

    /**
     * The click and long-click callbacks receive coordinates relative to the implementing view.
     * dismiss is called to close an open selection, and also for a long press that lands
     * elsewhere.
     */
    interface SelectTextListener {
        fun onLongClick(x: Int, y: Int)

        fun onClick(x: Int, y: Int): Boolean

        fun isShowSelect(): Boolean

        fun dismiss()
    }

    companion object {
        private const val TAG = "BookPageWidget"
    }
}
