/*
 * Builds the Texts view for one text page. Invoked with a TxtPage, it obtains a Texts placed below
 * the content already laid out. It then copies the loader's text, selection setting, paragraph
 * index, gravity, paint size and paint color into it. Finally it wires selection and comment
 * listeners, which read this action's fields when the user acts.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import android.text.TextPaint
import android.util.TypedValue
import com.jaeger.library.Paragraph

internal class CreateTextsAction(
    val loader: PageLoader,
    val viewHeight: Int,
    val remainHeight: Int,
    val text: CharSequence,
    val textStart: Int,
    val paragraphIndex: List<Paragraph>?,
    val gravity: Int,
    val textPaint: TextPaint,
    val chapter: TxtChapter,
    val completeText:CharSequence
) : Function1<TxtPage, Texts> {

    override fun invoke(page: TxtPage): Texts {
        // The top offset is the used content height plus the top edge: contentHeight 1800,
        // remainHeight 600 and contentTopEdge 40 give 1800 - 600 + 40 = 1240.
        val texts = Texts.obtain(
            loader.context, viewHeight, loader.disPlayParams.contentHeight - remainHeight + loader.disPlayParams.contentTopEdge,
            loader.pageStyle
        )
        loader.setText(texts, text, page)
        texts.enableShowSelectMenu = loader.enableShowSelectMenu
        texts.textStart = textStart
        texts.paragraphIndex = paragraphIndex
        texts.gravity = gravity
        // The paint size is already in pixels, so the size is set with the pixel unit to avoid
        // scaling it a second time.
        texts.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.textSize)
        texts.setTextColor(textPaint.color)
        texts.setLineSpacing(
            loader.disPlayParams.lineSpacingExtra,
            loader.disPlayParams.lineSpacingMultiplier
        ) // 行间距
        // The left edge is used on both sides, and the vertical padding is kept.
        texts.setPadding(
            loader.disPlayParams.contentLeftEdge, texts.paddingTop,
            loader.disPlayParams.contentLeftEdge, texts.paddingBottom
        )
        texts.setOnSelectListener(CreateTextsSelectListener(this))
        texts.setOnCommentListener(CreateTextsCommentListener(this))
        return texts
    }
}
