package com.renmelio.books.fastread.doudou.module.reader.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import android.widget.FrameLayout

/**
 * One page on screen, shared by D's and B's TextPageView (each on its own page type P and style
 * type S): the views of a page (its Texts, made by the page's text lambdas, and its ad or card
 * groups) placed at their top margins, with the chapter title above and the page number, time and
 * battery below. The page animations move these views; the loader fills them
 * (BasePageLoader.drawPage). In scroll mode the content pages clip to the content area and a
 * background page draws only the header and footer bands over them.
 */
abstract class BaseTextPageView<P : Any, S : Any>(context: Context) : FrameLayout(context) {
    var txtPage: P? = null
        private set
    lateinit var pageStyle: S
        private set

    /** Pages in the page's chapter, for the "n/m" tip; 0 hides it. */
    var pageCount = 0
    var time: String = ""
    var battery = 0
    /** Shown in the middle while the page has no content (loading, error). */
    var statusText: String? = null
        set(value) {
            field = value
            invalidate()
        }
    private var clipHeaderFooter = false
    private var clipContent = false
    protected val tipPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    init {
        setWillNotDraw(false)
    }

    /** The current reading style, for a page shown without one. */
    protected abstract fun currentStyle(): S

    /** Sets the style's background on this view and its tip colour on tipPaint. */
    protected abstract fun applyStyle(style: S)

    /** Adds the page's views (placeChild), asking its ad groups for their ads. */
    protected abstract fun addPageViews(page: P)

    /** Gives a child back to its pool; false for a child that is only removed. */
    protected abstract fun recycleChild(child: View): Boolean

    protected abstract fun titleOf(page: P): String?

    protected abstract fun positionOf(page: P): Int

    protected abstract fun isFullScreenAd(page: P): Boolean

    /** The display params' content edges: top, bottom, left, right. */
    protected abstract fun contentEdges(): IntArray

    protected abstract fun topTipY(paint: Paint): Float

    protected abstract fun bottomTipY(paint: Paint): Float

    fun setClipHeaderFooter(clip: Boolean) {
        clipHeaderFooter = clip
        invalidate()
    }

    fun setClipContent(clip: Boolean) {
        clipContent = clip
        invalidate()
    }

    /** Shows the page; a null page leaves the view empty (only background and tips). */
    fun setTexts(txtPage: P?, style: S?) {
        clear()
        this.txtPage = txtPage
        pageStyle = style ?: currentStyle()
        applyStyle(pageStyle)
        if (txtPage != null && !clipHeaderFooter) addPageViews(txtPage)
        invalidate()
    }

    /** Places a view of the page at its height and top margin. */
    protected fun placeChild(view: View, viewHeight: Int, topMargin: Int) {
        (view.parent as? FrameLayout)?.removeView(view)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, viewHeight).also { it.topMargin = topMargin })
    }

    /** Empties the view; its Texts go back to their pool, ad groups stay with their page. */
    private fun clear() {
        for (i in childCount - 1 downTo 0) {
            if (!recycleChild(getChildAt(i))) removeViewAt(i)
        }
    }

    fun recycle() {
        clear()
        txtPage = null
    }

    override fun draw(canvas: Canvas) {
        val edges = contentEdges()
        val top = edges[0].toFloat()
        val bottom = edges[1].toFloat()
        when {
            clipHeaderFooter -> {
                canvas.save()
                canvas.clipOutRect(0f, top, width.toFloat(), bottom)
                super.draw(canvas)
                canvas.restore()
                drawTips(canvas)
            }
            clipContent -> {
                canvas.save()
                canvas.clipRect(0f, top, width.toFloat(), bottom)
                super.draw(canvas)
                canvas.restore()
            }
            else -> {
                super.draw(canvas)
                drawTips(canvas)
            }
        }
    }

    private fun drawTips(canvas: Canvas) {
        statusText?.let {
            canvas.drawText(it, (width - tipPaint.measureText(it)) / 2, height / 2f, tipPaint)
        }
        val page = txtPage ?: return
        if (isFullScreenAd(page)) return
        val edges = contentEdges()
        val left = edges[2].toFloat()
        titleOf(page)?.let {
            canvas.drawText(it, left, topTipY(tipPaint), tipPaint)
        }
        val y = bottomTipY(tipPaint)
        if (time.isNotEmpty()) canvas.drawText("$time  ${battery}%", left, y, tipPaint)
        if (pageCount > 0) {
            val progress = "${positionOf(page) + 1}/$pageCount"
            canvas.drawText(progress, edges[3] - tipPaint.measureText(progress), y, tipPaint)
        }
    }

    override fun toString(): String = "${javaClass.simpleName}(txtPage=$txtPage) ${super.toString()}"
}
