package com.renmelio.books.fastread.doudou.module.reader.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import android.widget.FrameLayout
import com.renmelio.books.fastread.doudou.module.reader.utils.PageStyles
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils

/**
 * One page on screen: the views of a TxtPage (its Texts, made by the page's text lambdas, and its
 * ad or card groups) placed at their top margins, with the chapter title above and the page
 * number, time and battery below. The page animations move these views; the loader fills them
 * (PageLoader.drawPage). In scroll mode the content pages clip to the content area and a
 * background page draws only the header and footer bands over them.
 */
class TextPageView(context: Context) : FrameLayout(context) {
    var txtPage: TxtPage? = null
        private set
    var pageStyle: PageStyle = PageStyle.def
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
    private val tipPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = DisplayUtils.dpToPx(12).toFloat()
    }

    init {
        setWillNotDraw(false)
    }

    fun setClipHeaderFooter(clip: Boolean) {
        clipHeaderFooter = clip
        invalidate()
    }

    fun setClipContent(clip: Boolean) {
        clipContent = clip
        invalidate()
    }

    /**
     * Shows the page: each text lambda makes its Texts, each ad group is placed and asked for its
     * ad. A null page leaves the view empty (only background and tips).
     */
    fun setTexts(txtPage: TxtPage?, style: PageStyle?) {
        clear()
        this.txtPage = txtPage
        pageStyle = style ?: PageStyles.getCurrentPageStyle()
        pageStyle.setBackground(this)
        tipPaint.color = pageStyle.tipTextColor
        if (txtPage != null && !clipHeaderFooter) {
            txtPage.textViews.forEach { create ->
                val texts = create(txtPage) ?: return@forEach
                texts.setTxtPage(txtPage)
                (texts.parent as? FrameLayout)?.removeView(texts)
                addView(texts, LayoutParams(LayoutParams.MATCH_PARENT, texts.viewHeight).also { it.topMargin = texts.topMargin })
            }
            txtPage.adView.forEach { group ->
                (group.parent as? FrameLayout)?.removeView(group)
                addView(group, LayoutParams(LayoutParams.MATCH_PARENT, group.viewHeight).also { it.topMargin = group.topMargin })
                group.tryLoadAd()
                group.onDrawContent?.invoke(txtPage)
            }
        }
        invalidate()
    }

    /** Empties the view; its Texts go back to their pool, ad groups stay with their page. */
    private fun clear() {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child is Texts) child.recycle() else removeViewAt(i)
        }
    }

    fun recycle() {
        clear()
        txtPage = null
    }

    override fun draw(canvas: Canvas) {
        val top = DisPlayParams.INSTANCE.contentTopEdge.toFloat()
        val bottom = DisPlayParams.INSTANCE.contentBottomEdge.toFloat()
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
        if (page.isFullScreenAd) return
        val params = DisPlayParams.INSTANCE
        val left = params.contentLeftEdge.toFloat()
        page.title?.let {
            canvas.drawText(it, left, params.getTopTipTopEdge(tipPaint), tipPaint)
        }
        val y = params.getBottomTipTop(tipPaint)
        if (time.isNotEmpty()) canvas.drawText("$time  ${battery}%", left, y, tipPaint)
        if (pageCount > 0) {
            val progress = "${page.position + 1}/$pageCount"
            canvas.drawText(progress, params.contentRightEdge - tipPaint.measureText(progress), y, tipPaint)
        }
    }

    override fun toString(): String = "TextPageView(txtPage=$txtPage) ${super.toString()}"

    companion object {
        @JvmStatic
        fun create(context: Context): TextPageView = TextPageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            visibility = View.VISIBLE
        }
    }
}
