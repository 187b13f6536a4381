/*
 * Hosts one page-turn animation view, chosen by PageMode, and connects touch gestures to that
 * animation and to a PageLoader that supplies and draws pages. onSizeChanged records the view
 * size, marks the view prepared and passes the size to the loader. setPageMode builds the
 * animation child only once both dimensions are known. Events pass through onInterceptTouchEvent
 * and then onTouchEvent: a down schedules a delayed long-press task, a move beyond touch slop
 * cancels that task and drives the animation, and a tap without movement goes first to selection
 * popups, then to child click handlers, then to the center area. The animation calls back through
 * mPageAnimListener to ask the loader for neighbouring pages and to report shown pages, with
 * repeats skipped.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renmelio.books.fastread.doudou.module.reader.animation.CoverPageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.HorizonPageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.NonePageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.PageAnimation
import com.renmelio.books.fastread.doudou.module.reader.animation.PageAnimation.Direction
import com.renmelio.books.fastread.doudou.module.reader.animation.PageAnimation.OnPageChangeListener
import com.renmelio.books.fastread.doudou.module.reader.animation.ScrollPageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.SimulationPageAnim
import com.renmelio.books.fastread.doudou.module.reader.animation.SlidePageAnim
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.util.foreach
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPageKt.copy

import java.util.concurrent.atomic.AtomicReference

import kotlin.math.abs

import sjj.alog.Log

class PageView : FrameLayout {
    /**
     * Turns true at the first onSizeChanged and stays true; drawCurPage and drawNextPage do
     * nothing until then.
     */
    var isPrepare = false
        private set
    /**
     * The start coordinates are written by the down handling in both onInterceptTouchEvent and
     * onTouchEvent, and both read them to measure movement against touch slop.
     */
    private var mStartX = 0
    private var mStartY = 0
    private var mViewWidth = 0
    private var mViewHeight = 0
    /**
     * Once set during a gesture it stays true until the next down resets it, so the slop test runs
     * only until the first time it passes.
     */
    private var isMove = false
    /**
     * Set by the delayed long-press task; while true, moves no longer drive the animation and the
     * up returns before any click handling.
     */
    private var isLongClick = false
    private var mPageMode = PageMode.SIMULATION

    //是否ui已渲染完成
    private var canTouch = true
    /**
     * Holds the answer of TouchListener.shouldIntercept from the last intercepted down; while
     * false, onTouchEvent returns false for every event.
     */
    private var canTouchIntercept = true

    private var mPageLoader: PageLoader? = null
    private var mTouchListener: TouchListener? = null
    private var mPageAnim: PageAnimation? = null
    /**
     * Built on the first tap after each size change, because onSizeChanged sets it back to null.
     */
    private var mCenterRect: RectF? = null
    /**
     * DisposableHelper.set disposes whatever it held before storing the new value, so setting null
     * cancels a pending long press and scheduling a new one cancels the old one.
     */
    private val longClick: AtomicReference<Disposable> = AtomicReference()

    private val mPageAnimListener: OnPageChangeListener =
        object : OnPageChangeListener {
            // Identity of the last page passed to the loader, compared by chapter, position and
            // content type only.
            private var lastTxtPage: TxtPage? = null

            override fun hasPrev(fromUserFlip: Boolean, page: TxtPage?): Boolean {
                return hasPrevPage(fromUserFlip, page = page)
            }

            override fun hasNext(fromUserFlip: Boolean, page: TxtPage?): Boolean {
                return hasNextPage(fromUserFlip, page = page)
            }

            override fun pageCancel(isCancel: Boolean) {
                this@PageView.pageCancel(isCancel)
            }

            override fun onShowPage(page: TxtPage?) {
                Log.e("current:${page} last:${lastTxtPage}")
                if (page == null) return
                // The same page is reported again if chapterIndex, position and contentType all
                // match, for example chapter 3 position 5 twice; the loader is then not notified a
                // second time.
                if (null != lastTxtPage
                    && page.chapterIndex == lastTxtPage?.chapterIndex
                    && page.position == lastTxtPage?.position
                    && page.contentType == lastTxtPage?.contentType
                ) {
                    return
                }
                lastTxtPage = copy(page)

                mPageLoader?.onShowPage(page)
            }
        }

    /*处理点击冲突的*/
    private val mTouchFrame = Rect()

    constructor(context: Context) : this(context, null) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    /**
     * The page view that drawCurPage and drawNextPage hand to the loader for drawing.
     */
    val nextPage: TextPageView?
        get() = mPageAnim?.nextPage

    // 忽略子视图的禁止拦截请求
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    val backgroundPage: TextPageView?
        get() = mPageAnim?.backgroundPage

    /**
     * False when no animation has been created yet.
     */
    val isRunning: Boolean
        get() = if (mPageAnim == null) false else mPageAnim!!.isRunning

    private fun init() {
    }

    /**
     * Fills the shared PageStyle.rect with this view's drawing rectangle, so every size change
     * also updates that shared rectangle.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        getDrawingRect(PageStyle.rect)
        mViewWidth = w
        mViewHeight = h
        mCenterRect = null
        Log.d("reader onSizeChanged")
        isPrepare = true
        mPageLoader?.prepareDisplay(w, h)
    }

    /**
     * Stores the mode first. If the size is still zero it returns without creating an animation,
     * so computeScroll and touch handling, which dereference mPageAnim with !!, require a call
     * after layout.
     */
    fun setPageMode(pageMode: PageMode) {
        mPageMode = pageMode
        if (mViewWidth == 0 || mViewHeight == 0) return
        removeAllViews()
        Log.d("回收 mPageAnim:$mPageAnim")
        mPageAnim?.recycle()
        when (mPageMode) {
            PageMode.SIMULATION -> mPageAnim = SimulationPageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.COVER -> mPageAnim = CoverPageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.SLIDE -> mPageAnim = SlidePageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.NONE -> mPageAnim = NonePageAnim(mViewWidth, mViewHeight, context, mPageAnimListener)
            PageMode.SCROLL -> mPageAnim = ScrollPageAnim(mViewWidth, mViewHeight, 0, 0, context, mPageAnimListener)
            else -> {
            }
        }
        Log.d("新 mPageAnim:$mPageAnim")
        // The animation object is also the View added as this layout's only child, filling the
        // whole page.
        addView(mPageAnim as View?, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        post(Runnable { requestLayout() })
    }

    //以下几个函数都是关于翻页方式的抽象

    fun autoPrevPage(fromUserFlip: Boolean, duration: Int): Boolean {
        // Returns true even when no previous page exists and nothing animates.
        startPageAnim(Direction.PRE,fromUserFlip,duration)
        return true
    }

    fun autoNextPage(fromUserFlip: Boolean, duration: Int): Boolean {
        startPageAnim(Direction.NEXT,fromUserFlip,duration)
        return true
    }

    /**
     * Places the start and touch points at a bottom corner before asking the loader for a page.
     * For 1080x1920, NEXT uses (1080,1920) and PRE uses (0,1920). needLoad is false only for
     * ScrollPageAnim. Nothing happens if no TouchListener is set or the loader reports no page.
     */
    private fun startPageAnim(direction: Direction,fromUserFlip:Boolean,duration:Int) {
        if (mTouchListener == null) return
        abortAnimation()
        if (direction == Direction.NEXT) {
            val x = mViewWidth.toFloat()
            val y = mViewHeight.toFloat()

            //初始化动画
            mPageAnim!!.setStartPoint(x, y)
            mPageAnim!!.setTouchPoint(x, y)
            val hasNext = hasNextPage(fromUserFlip, mPageAnim !is ScrollPageAnim)
            mPageAnim!!.direction = direction

            if (!hasNext) {
                return
            }
        } else {
            val x = 0f
            val y = mViewHeight.toFloat()
            //初始化动画
            mPageAnim!!.setStartPoint(x, y)
            mPageAnim!!.setTouchPoint(x, y)
            mPageAnim!!.direction = direction

            val hasPrev= hasPrevPage(fromUserFlip, mPageAnim !is ScrollPageAnim)

            if (!hasPrev) {
                return
            }
        }

        // Horizontal animations must draw their animation page before startAnim runs.
        if(mPageAnim is HorizonPageAnim){
            (mPageAnim as HorizonPageAnim).drawAnimationPage()
        }
        mPageAnim!!.startAnim(duration)
    }

    /**
     * Gates run in a fixed order: cancel, chapter-time check, intercept permission, then canTouch.
     * Past them, every path returns true and the result of super.onTouchEvent is ignored.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture must not fire a long press later.
            io.reactivex.internal.disposables.DisposableHelper.set(longClick, null)
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The loader rechecks its time limit on each down. While fiveChapterShowTimeEnd is
            // false, every event is consumed with no effect.
            mPageLoader?.checkFiveChapterShowTimeEnd()
        }
        if (mPageLoader != null && !mPageLoader!!.fiveChapterShowTimeEnd) {
            return true
        }

        if (!canTouchIntercept) {
            //如果不允许拦截，不经过OnTouchEvent
            return false
        }

        super.onTouchEvent(event)
        // view未渲染完成不可点击
        if((!canTouch) && event.action != MotionEvent.ACTION_DOWN) {
            // Even when the rest of the gesture is blocked, the pending long press is cancelled
            // when the finger lifts.
            if (event.action == MotionEvent.ACTION_UP) {
                io.reactivex.internal.disposables.DisposableHelper.set(longClick, null)
            }
            return  true
        }
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = x
                mStartY = y
                isMove = false
                // The listener decides on each down whether the remaining events of the gesture
                // get handled.
                canTouch = mTouchListener!!.onTouch()
                mPageAnim!!.handleTouchEvent(event)
                isLongClick = false
                // Runs on the main thread after the system long-press timeout, using the down
                // coordinates captured here, unless a move, up or cancel disposes it first.
                val task = ThreadPool.submit(
                    AndroidSchedulers.mainThread(),
                    Runnable {
                        Log.d("触发长按事件")
                        this@PageView.isLongClick = true
                        this@PageView.onLongClick(this@PageView, x, y)
                    },
                    ViewConfiguration.getLongPressTimeout().toLong()
                )
                io.reactivex.internal.disposables.DisposableHelper.set(longClick, task)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isMove) {
                    val slop = ViewConfiguration.get(context).scaledTouchSlop
                    isMove = abs(event.x - mStartX) > slop || abs(event.y - mStartY) > slop
                }
                // After a long press fires, moves neither cancel anything nor drive the animation,
                // so the selection can be dragged.
                if (isMove && !isLongClick) {
                    io.reactivex.internal.disposables.DisposableHelper.set(longClick, null)
                    // While a selection popup is visible, the page does not follow the finger.
                    if (!isShowSelect()) {
                        mPageAnim!!.handleTouchEvent(event)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                io.reactivex.internal.disposables.DisposableHelper.set(longClick, null)
                // The long press already consumed this gesture, so no click or page turn follows.
                if (isLongClick) return true
                // 判断是否点击了文字
                if (!isMove) {
                    // Dismissing a visible selection popup takes priority over any click, and the
                    // tap is then consumed.
                    if (dismissSelectTxtPop(this, x, y)) {
                        return true
                    }
                    if (onClick(this, x, y)) {
                        return true
                    }
                    // The center area is the middle three fifths of each side, built at the first
                    // tap after each size change. For example, 1080x1920 gives (216,384)-(864,1536).
                    if (mCenterRect == null) {
                        mCenterRect = RectF(
                            (mViewWidth / 5).toFloat(),
                            (mViewHeight / 5).toFloat(),
                            (mViewWidth * 4 / 5).toFloat(),
                            (mViewHeight * 4 / 5).toFloat()
                        )
                    }
                    //中间区域
                    if (mCenterRect!!.contains(x.toFloat(), y.toFloat())) {
                        // The center tap is consumed even without a listener.
                        if (mTouchListener != null) {
                            mTouchListener!!.center()
                        }
                        return true
                    }
                }
                // Lifts after a drag, or taps outside the center area, go to the animation so it
                // can finish or cancel the flip.
                if (!isShowSelect()) {
                    mPageAnim!!.handleTouchEvent(event)
                }
            }
            else -> {}
        }
        return true
    }

    /**
     * Decides whether this view takes the gesture from its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x.toInt()
                mStartY = ev.y.toInt()
                isMove = false
                isLongClick = false
                // When the listener refuses, returning true routes the gesture here, and
                // onTouchEvent then returns false for it.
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
                    // The first move beyond slop is rewritten as a down and handled as one, so
                    // onTouchEvent starts the gesture from this point and schedules its long press
                    // here.
                    ev.action = MotionEvent.ACTION_DOWN
                    onTouchEvent(ev)
                    return true
                }
            }
            else -> {}
        }
        // After a long press fires, events are left to the children so the selection view keeps
        // receiving them.
        return if (isLongClick) false else super.onInterceptTouchEvent(ev)
    }

    /**
     * mPageLoader must already exist, normally through getPageLoader, before any animation
     * callback or page turn reaches these helpers.
     */
    private fun hasPrevPage(
        fromUserFlip: Boolean,
        needLoad: Boolean = true,
        page: TxtPage? = null
    ): Boolean {
        return mPageLoader!!.prev(fromUserFlip, needLoad, page)
    }

    private fun hasNextPage(
        fromUserFlip: Boolean,
        needLoad: Boolean = true,
        page: TxtPage? = null
    ): Boolean {
        return mPageLoader!!.next(fromUserFlip, needLoad, page)
    }

    private fun pageCancel(isCancel: Boolean) {
        mPageLoader!!.pageCancel(isCancel)
    }

    /**
     * Called during drawing to advance the running animation, so mPageAnim must exist by then.
     */
    override fun computeScroll() {
        //进行滑动
        mPageAnim!!.scrollAnim()
        super.computeScroll()
    }

    fun abortAnimation() {
        if (mPageAnim == null) return
        mPageAnim!!.abortAnim()
    }

    fun setTouchListener(mTouchListener: TouchListener) {
        this.mTouchListener = mTouchListener
    }

    /**
     * changePage runs first, then the page returned by nextPage is drawn with isUpdate false.
     */
    fun drawNextPage() {
        if (!isPrepare) return
        //释放获取的下一页
        mPageAnim?.changePage()
        val loader = mPageLoader!!
        val page = nextPage ?: return
        loader.drawPage(page, false)
    }

    /**
     * Applies the style background to this view and to each animation page. In scroll mode, the
     * current page's text is set again with the loader's style.
     */
    fun setPageStyle(pageStyle: PageStyle) {
        pageStyle.setBackground(this)
        pageStyle.setBackground(mPageAnim?.backgroundPage)
        pageStyle.setBackground(mPageAnim?.currentPage)
        pageStyle.setBackground(mPageAnim?.nextPage)
        if (mPageAnim is ScrollPageAnim) {
            val currentPage = mPageAnim?.currentPage
            currentPage?.setTexts(
                currentPage.txtPage,
                mPageLoader?.pageStyle
            )
        }
    }

    fun drawCurPage(isUpdate: Boolean) {
        Log.d("isPrepare:" + isPrepare + " isUpdate:" + isUpdate + " ")
        if (!isPrepare) return

        // A full redraw in scroll mode first resets the scroll animation; an update keeps its
        // position.
        if (!isUpdate && mPageAnim is ScrollPageAnim) {
            (mPageAnim as ScrollPageAnim).reset()
        }
        val loader = mPageLoader!!
        val page = nextPage ?: return
        loader.drawPage(page, isUpdate)
        Log.d("drawCurPage")
    }

    fun recycle() {
        if (mPageAnim != null) mPageAnim!!.recycle()
    }

    /**
     * Creates the loader once. Later calls return the same instance and ignore bookId. If the size
     * is already known, the display is prepared immediately, because onSizeChanged may already
     * have run.
     */
    fun getPageLoader(bookId: String): PageLoader {
        if (mPageLoader != null) return mPageLoader!!
        mPageLoader = NetPageLoader(this,bookId)
        if (mViewWidth != 0 || mViewHeight != 0) {
            mPageLoader!!.prepareDisplay(mViewWidth, mViewHeight)
        }
        return mPageLoader!!
    }

    //是否有处于可见的选择文字弹窗
    private fun isShowSelect(group: ViewGroup = this): Boolean {
        var resume = false
        foreach(group) { childView, _ ->
            if (childView is SelectTextListener) {
                if (childView.isShowSelect) {
                    resume = true
                }
            } else if (childView is ViewGroup && isShowSelect(childView)) {
                resume = true
            }
        }
        return resume
    }

    /**
     * Dismisses every showing selection popup in the tree, wherever the tap landed, and reports
     * whether any was dismissed.
     */
    private fun dismissSelectTxtPop(group: ViewGroup, x: Int, y: Int): Boolean {
        var resume = false
        foreach(group) { childView, index ->
            inRangeOfView(childView, x, y)
            if (childView is SelectTextListener) {
                val selectTxtLayout = childView as SelectTextListener?
                if (selectTxtLayout!!.isShowSelect) {
                    selectTxtLayout.dismiss() // 关闭已显示的选择菜单，不继续分发事件
                    resume = true
                }
            } else if (childView is ViewGroup && dismissSelectTxtPop(childView, x, y)) {
                resume = true
            }
        }
        return resume
    }

    /**
     * Offers the tap to visible children under it, converting coordinates with mTouchFrame.
     * inRangeOfView has just set mTouchFrame to that child's hit rectangle. For a child whose top
     * is 100, a tap at (50,300) arrives as (50,200).
     */
    private fun onClick(group: ViewGroup, x: Int, y: Int): Boolean {
        var resume = false
        foreach(group) { childView, i ->
            val inRangeOfView = inRangeOfView(childView, x, y)
            if (inRangeOfView && childView is SelectTextListener) {
                val selectTxtLayout = childView as SelectTextListener?
                if (selectTxtLayout!!.onClick(x - mTouchFrame.left, y - mTouchFrame.top)) {
                    resume = true
                }
            }
            else if (inRangeOfView && childView is ViewGroup && onClick(childView,x - mTouchFrame.left, y - mTouchFrame.top)
            ) {
                resume = true
            }
        }
        return resume
    }

    /**
     * A SelectTextListener under the press gets the long press in its own coordinates; one
     * elsewhere at the same level is dismissed. Nested groups are searched only when they contain
     * the point.
     */
    private fun onLongClick(group: ViewGroup, x: Int, y: Int) {
        foreach(group) { childView, _ ->
            val inRangeOfView = inRangeOfView(childView, x, y)
            if (childView is SelectTextListener) {
                val selectTxtLayout = childView as SelectTextListener
                if (inRangeOfView) {
                    selectTxtLayout.onLongClick(
                        x - childView.left,
                        y - childView.top
                    )
                } else {
                    selectTxtLayout.dismiss()
                }
            }
            else if (inRangeOfView && childView is ViewGroup) {
                onLongClick(childView, x - childView.left, y - childView.top)
            }
        }
    }

    /**
     * Writes the child's hit rectangle, in parent coordinates, into the shared mTouchFrame as a
     * side effect that onClick reads afterwards. A child that is not VISIBLE is never hit.
     */
    private fun inRangeOfView(view: View, x: Int, y: Int): Boolean {
        val frame = mTouchFrame
        return if (view.visibility == VISIBLE) {
            view.getHitRect(frame)
            frame.contains(x, y)
        } else {
            false
        }
    }

    /**
     * Must be set before touch events arrive, because the down handling calls it with !!.
     */
    interface TouchListener {
        /**
         * 点击中心区域
         */
        fun center()

        /**
         * 是否允许本视图处理触摸事件
         *
         * @return false : 本视图拦截事件但不处理
         */
        fun shouldIntercept(): Boolean

        /**
         * 按下时调用，返回是否允许后续的触摸处理
         */
        fun onTouch(): Boolean
    }

    /**
     * Implemented by child views that show text selection; this view finds them by walking its
     * child tree recursively.
     */
    interface SelectTextListener {
        /**
         * 是否显示选择界面
         */
        val isShowSelect: Boolean

        /**
         * 处理单击
         *
         * @param x 单击位置，相对于自身layout的左上角
         * @param y 单击位置，相对于自身layout的左上角
         * @return true:处理完成，需要拦截点击事件
         */
        fun onClick(x: Int, y: Int): Boolean

        /**
         * 处理长按事件
         *
         * @param x 长按位置，相对于自身layout的左上角
         * @param y 长按位置，相对于自身layout的左上角
         */
        fun onLongClick(x: Int, y: Int)

        /**
         * 关闭选择菜单
         */
        fun dismiss()
    }

    override fun toString(): String {
        return "PageView(mPageAnim=$mPageAnim, mPageLoader=$mPageLoader) ${super.toString()}"
    }

    companion object {
        private const val TAG = "BookPageWidget"
    }
}
