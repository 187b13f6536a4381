/*
 * Adapts a generic reader page view to this reader's page and style types. The base class calls
 * these overrides to get the current style, apply its background and tip colour, and add a page's
 * text and ad children as child views. It also reads each page's title, position and
 * full-screen-ad flag through them. Content edges and tip positions come from the shared
 * DisPlayParams instance, so every page lays out against the same bounds.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.renmelio.books.fastread.doudou.module.reader.page.BaseTextPageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils

/**
 * One page of B's reader on screen: D's BaseTextPageView on B's TxtPage and PageStyle.
 */
class TextPageView(context: Context) : BaseTextPageView<TxtPage, PageStyle>(context) {

    init {
        // Sizes the tip text at 12dp using the system density: at density 3 this is 12 * 3 + 0.5 =
        // 36.5, which truncates to 36px.
        tipPaint.textSize = DisplayUtils.dpToPx(12).toFloat()
    }

    override fun currentStyle(): PageStyle = PageStyles.getCurrentPageStyle()

    override fun applyStyle(style: PageStyle) {
        style.setBackground(this)
        tipPaint.color = style.tipTextColor
    }

    override fun addPageViews(page: TxtPage) {
        // Each textViews entry is a factory that builds a new text view from the page, and each
        // view is placed using its own height and top margin.
        page.textViews.forEach { create ->
            val texts = create(page)
            placeChild(texts, texts.viewHeight, texts.topMargin)
        }
        // Each ad group is placed before it is asked to load. It is then given the page to draw
        // its content, but only if it has an onDrawContent callback.
        page.adView.forEach { group ->
            placeChild(group, group.viewHeight, group.topMargin)
            group.tryLoadAd()
            group.onDrawContent?.invoke(page)
        }
    }

    /**
     * Only Texts children are recycled here. Any other child gets false and is not recycled.
     */
    override fun recycleChild(child: View): Boolean {
        if (child !is Texts) return false
        child.recycle()
        return true
    }

    override fun titleOf(page: TxtPage): String? = page.title

    override fun positionOf(page: TxtPage): Int = page.position

    override fun isFullScreenAd(page: TxtPage): Boolean = page.isFullScreenAd

    override fun contentEdges(): IntArray = DisPlayParams.INSTANCE.let {
        // The edges are returned in the order top, bottom, left, right.
        intArrayOf(it.contentTopEdge, it.contentBottomEdge, it.contentLeftEdge, it.contentRightEdge)
    }

    override fun topTipY(paint: Paint): Float = DisPlayParams.INSTANCE.getTopTipTopEdge(paint)

    override fun bottomTipY(paint: Paint): Float = DisPlayParams.INSTANCE.getBottomTipTop(paint)

    companion object {
        @JvmStatic
        fun create(context: Context): TextPageView = TextPageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            visibility = View.VISIBLE
        }
    }
}
