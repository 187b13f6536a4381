/*
 * Builds the Texts view for one page of a chapter when the page list asks for it. It copies this
 * page's text, start offset, paragraph index, alignment and paint settings into a Texts obtained
 * for the loader's context. The view's comment listener keeps a reference to this lambda, so these
 * fields also serve later comment actions.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import android.text.TextPaint
import android.util.TypedValue
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Paragraph

/**
 * 调用于列表创建文本页面回调
 */
class TextCreateLambda(
    val loader: PageLoader,  //阅读器
    private val viewHeight: Int,  //内容高度
    private val remainHeight: Int,  //底部剩余高度
    val text: CharSequence,  //文本内容
    val textStart: Int,
    val paragraphIndex: List<Paragraph>?,  //段落索引
    private val gravity: Int,  //文字对齐
    private val textPaint: TextPaint,  //绘制文字
    val chapter: TxtChapter,
    val completeText: CharSequence,  //完整段落
    ) : (TxtPage) -> Texts {
    override fun invoke(page: TxtPage): Texts {
        return Texts.obtain(
            loader.context,
            viewHeight,
            loader.disPlayParams.contentHeight - remainHeight + loader.disPlayParams.contentTopEdge,
            loader.pageStyle
        ).apply {
            loader.run {
                setText(this@apply, this@TextCreateLambda.text)
                this@apply.enableShowSelectMenu = this.enableShowSelectMenu
            }
            this.textStart = this@TextCreateLambda.textStart
            paragraphIndex = this@TextCreateLambda.paragraphIndex
            this.gravity = this@TextCreateLambda.gravity
            // Pixel units copy textPaint's size unchanged, without density scaling.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@TextCreateLambda.textPaint.textSize)
            setTextColor(this@TextCreateLambda.textPaint.color)
            setLineSpacing(
                loader.disPlayParams.lineSpacingExtra,
                loader.disPlayParams.lineSpacingMultiplier
            )
            // Only the left and right padding change, both set to contentLeftEdge. Top and bottom
            // keep the view's current padding.
            setPadding(
                loader.disPlayParams.contentLeftEdge,
                paddingTop,
                loader.disPlayParams.contentLeftEdge,
                paddingBottom
            )
            setOnSelectListener(TextSelectNoopListener)
            setOnCommentListener(TextCommentListener(this@TextCreateLambda))
        }
    }
}
